/*
 * Walks the MainCanvas screens through paint and keyPressed on the event thread: the loading bar
 * into the intro and the menu, cursor wrap, the text screens and the sound row. The sound test
 * swaps the MIDlet's intro player for a proxy to see whether the intro starts it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

/** Start, menu, text screens and the sound row, through the MIDlet's own MainCanvas. */
public class StartTest {
    static final ChicagowarsII_N60 game = Emulator.start();
    static final MainCanvas canvas = game.mainCanvas;
    static final Graphics g = Image.createImage(176, 208).getGraphics();

    @Test
    public void loadingBarFillsThenIntroThenMenuAndTheCursorWraps() throws Exception {
        Emulator.serially(new Runnable() {
            public void run() {
                assertEquals(canvas, game.display.getCurrent());
                canvas.currentScreen = "Kuting";
                canvas.loadProgress = 0;
                // Each paint adds 5 to loadProgress, so 20 paints reach 100 while the loading
                // screen stays; the 21st moves on to intro.
                for (int paint = 1; paint <= 20; paint++) {
                    canvas.paint(g);
                    assertEquals(5 * paint, canvas.loadProgress);
                    assertEquals("Kuting", canvas.currentScreen);
                }
                canvas.paint(g);
                assertEquals("intro", canvas.currentScreen);
                canvas.paint(g);
                canvas.keyPressed(53);
                assertEquals("menu", canvas.currentScreen);

                canvas.selectedIndex = 0;
                // -1 and -2 move up and down, as do 50 and 56 from the 2 and 8 keys; the six rows,
                // 0 to 5, wrap at both ends.
                canvas.keyPressed(-1);
                assertEquals(5, canvas.selectedIndex);
                canvas.keyPressed(56);
                assertEquals(0, canvas.selectedIndex);
                canvas.keyPressed(-2);
                canvas.keyPressed(50);
                assertEquals(0, canvas.selectedIndex);
            }
        });
    }

    @Test
    public void aSlowLoaderHoldsTheLoadingScreenAgainstTheBarAndTheRightSoftKey() throws Exception {
        Emulator.serially(new Runnable() {
            public void run() {
                // a second canvas whose loader thread has not run yet, 20 paints in
                MainCanvas slow = new MainCanvas(game);
                // A full bar and the right soft key alone do not leave the loading screen while
                // the load has not finished.
                slow.loadProgress = 100;
                slow.paint(g);
                slow.keyPressed(-7);
                slow.paint(g);
                assertEquals("Kuting", slow.currentScreen);
                // Calling run here finishes the load on this thread, and the next paint moves on
                // to intro.
                slow.run();
                slow.paint(g);
                assertEquals("intro", slow.currentScreen);
                slow.paint(g);
            }
        });
    }

    @Test
    public void instructionsAndAboutGoBackWithTheRightSoftKey() throws Exception {
        Emulator.serially(new Runnable() {
            public void run() {
                canvas.currentScreen = "menu";
                canvas.selectedIndex = 1;
                // -5 selects like 5: row 1 opens the instructions and row 4 the about screen, and
                // -7 returns from each to the menu.
                canvas.keyPressed(-5);
                assertEquals("instruction", canvas.currentScreen);
                canvas.paint(g);
                canvas.keyPressed(-7);
                assertEquals("menu", canvas.currentScreen);
                canvas.selectedIndex = 4;
                canvas.keyPressed(-5);
                assertEquals("about", canvas.currentScreen);
                canvas.paint(g);
                canvas.keyPressed(-7);
                assertEquals("menu", canvas.currentScreen);
            }
        });
    }

    @Test
    public void soundRowTurnsTheIntroMusicOffAndOn() throws Exception {
        final Vector calls = new Vector();
        // The proxy records the name of each call made on the player and returns null.
        game.introPlayer = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.addElement(method.getName());
                        return null;
                    }
                });
        Emulator.serially(new Runnable() {
            public void run() {
                canvas.currentScreen = "menu";
                canvas.selectedIndex = 2;
                // 5 on row 2 turns sound off: the label changes, soundOn drops to 0 and the game
                // canvas is told too.
                canvas.keyPressed(53);
                assertEquals("Ovoz yo'q", canvas.menuItems[2]);
                assertEquals(0, canvas.soundOn);
                assertFalse(game.gameCanvas.soundEnabled);
                canvas.currentScreen = "intro";
                // With sound off, the intro paint never calls start on the player.
                canvas.paint(g);
                assertFalse(calls.contains("start"));

                canvas.currentScreen = "menu";
                canvas.keyPressed(53);
                assertEquals("Ovoz bor", canvas.menuItems[2]);
                assertEquals(1, canvas.soundOn);
                assertTrue(game.gameCanvas.soundEnabled);
                canvas.currentScreen = "intro";
                // Turned back on, the intro paint calls start.
                canvas.paint(g);
                assertTrue(calls.contains("start"));
                // Leaves the canvas on the menu for whichever test runs next.
                canvas.currentScreen = "menu";
            }
        });
    }
}
