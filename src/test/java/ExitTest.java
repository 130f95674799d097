/*
 * Runs Exit from the menu with a level set, then loads a second copy of ScoreStore so that its
 * static initializer reads the level back from the record store, as a fresh start would.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit saves the highest level reached, ends the MIDlet, and the next start reads the level back. */
public class ExitTest {
    @Test
    public void exitSavesTheLevelForTheNextStart() throws Exception {
        final ChicagowarsII_N60 game = Emulator.start();
        Emulator.serially(new Runnable() {
            public void run() {
                game.gameCanvas.level = 4;
                game.mainCanvas.currentScreen = "menu";
                game.mainCanvas.selectedIndex = 0;
                // Up from row 0 wraps the cursor to row 5, and 5 then picks that row, which the
                // test expects to end the MIDlet.
                game.mainCanvas.keyPressed(-1);
                game.mainCanvas.keyPressed(53);
            }
        });
        assertNotEquals(game, MIDletBridge.getCurrentMIDlet());

        // a new start loads ScoreStore afresh, so a loader of its own reads what it finds stored
        ClassLoader nextStart = new ClassLoader(ExitTest.class.getClassLoader()) {
            protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.equals("ScoreStore")) {
                    return super.loadClass(name, resolve);
                }
                try {
                    // The class bytes come from the parent, but defineClass makes a distinct class
                    // in this loader, so its statics start unset and loadLevel runs again.
                    InputStream in = getParent().getResourceAsStream("ScoreStore.class");
                    ByteArrayOutputStream code = new ByteArrayOutputStream();
                    for (int b = in.read(); b != -1; b = in.read()) {
                        code.write(b);
                    }
                    return defineClass(name, code.toByteArray(), 0, code.size());
                } catch (java.io.IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        };
        Field savedLevel = nextStart.loadClass("ScoreStore").getDeclaredField("savedLevel");
        // The field is package-private and this copy sits in another runtime package, so
        // reflection needs access switched on.
        savedLevel.setAccessible(true);
        assertEquals(4, savedLevel.getInt(null));
    }
}
