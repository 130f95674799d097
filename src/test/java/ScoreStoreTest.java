/*
 * Checks the score table's ranking and its round trip through the record store, then the menu's
 * top score screen and the name form, all against the one shared MIDlet. storedNames reads the
 * record into fresh arrays, so it shows what was written and not ScoreStore's static copy.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The local table in the record store, its screen and the name form. */
public class ScoreStoreTest {
    static final ChicagowarsII_N60 game = Emulator.start();
    static final MainCanvas menu = game.mainCanvas;

    static void storeTable() {
        System.arraycopy(new String[] {"a", "b", "c", "d", "e", ""}, 0, ScoreStore.names, 0, 6);
        // A full descending table with an empty slot 5 at 0, written through storeScores, which
        // leaves the order as it is.
        System.arraycopy(new int[] {50, 40, 30, 20, 10, 0}, 0, ScoreStore.scores, 0, 6);
        ScoreStore.storeScores(ScoreStore.names, ScoreStore.scores);
    }

    static String[] storedNames() {
        String[] names = new String[6];
        ScoreStore.loadScores(names, new int[6]);
        return names;
    }

    @Test
    public void aNewEntryTakesItsRankAndTheLowestDropsOut() {
        String[] names = {"a", "b", "c", "d", "e", "new"};
        // 35 in slot 5 moves past 10, 20 and 30 to index 2, leaving 10 in slot 5, outside the five
        // shown.
        int[] scores = {50, 40, 30, 20, 10, 35};
        ScoreStore.storeScores(names, scores);
        String[] loadedNames = new String[6];
        int[] loadedScores = new int[6];
        ScoreStore.loadScores(loadedNames, loadedScores);
        assertArrayEquals(new String[] {"a", "b", "new", "c", "d", "e"}, loadedNames);
        assertArrayEquals(new int[] {50, 40, 35, 30, 20, 10}, loadedScores);
    }

    @Test
    public void topScoresShowsTheStoredTableAndGoesBack() throws Exception {
        storeTable();
        // Spoils slot 0 in memory, so the checks after the paint show that the top score screen
        // reloaded the table from the store.
        ScoreStore.names[0] = "?";
        ScoreStore.scores[0] = -1;
        Emulator.serially(new Runnable() {
            public void run() {
                menu.currentScreen = "menu";
                menu.selectedIndex = 3;
                menu.keyPressed(53);
                assertEquals("topscore", menu.currentScreen);
                menu.paint(Image.createImage(176, 208).getGraphics());
                assertEquals("a", ScoreStore.names[0]);
                assertEquals(50, ScoreStore.scores[0]);
                menu.keyPressed(-7);
                assertEquals("menu", menu.currentScreen);
            }
        });
    }

    @Test
    public void nameFormAlertsOnAnEmptyNameStoresOnOkAndNothingOnBack() throws Exception {
        storeTable();
        ScoreStore.loadScores(ScoreStore.names, ScoreStore.scores);
        game.gameCanvas.score = 45;
        final ScoreNameForm form = new ScoreNameForm(game);
        Emulator.serially(new Runnable() {
            public void run() {
                // The form is shown in one block and used in the next, so it is the current screen
                // when OK is pressed.
                game.display.setCurrent(form);
            }
        });
        Emulator.serially(new Runnable() {
            public void run() {
                // With the name still empty, OK shows an alert and the stored table stays as it
                // was.
                form.commandAction(form.okCommand, form);
                assertTrue(game.display.getCurrent() instanceof Alert);
                assertEquals("a", storedNames()[0]);
                form.nameField.setString("Zed");
                form.commandAction(form.okCommand, form);
                // 45 ranks between 50 and 40, so Zed takes index 1 and e, at 10, drops to slot 5.
                assertArrayEquals(new String[] {"a", "Zed", "b", "c", "d", "e"}, storedNames());
                assertEquals("menu", menu.currentScreen);

                game.gameCanvas.score = 99;
                ScoreNameForm back = new ScoreNameForm(game);
                back.nameField.setString("Nobody");
                // Back leaves without storing, even with a score of 99 that would rank first.
                back.commandAction(back.backCommand, back);
                assertArrayEquals(new String[] {"a", "Zed", "b", "c", "d", "e"}, storedNames());
            }
        });
        Emulator.serially(new Runnable() {
            public void run() {
                assertEquals(menu, game.display.getCurrent());
            }
        });
    }
}
