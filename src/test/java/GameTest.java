/*
 * Drives GameCanvas and MainCanvas on the emulator's event thread, advancing frames by painting
 * into an offscreen image and sending raw key codes. A switch of screen ends its serially block,
 * and a later block checks it. The tests share one MIDlet and the static score table, so each
 * first sets the fields it relies on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The game canvas as the MIDlet joins it to MainCanvas: play, rounds and levels, game over, pause. */
public class GameTest {
    static final ChicagowarsII_N60 game = Emulator.start();
    static final MainCanvas menu = game.mainCanvas;
    static final GameCanvas play = game.gameCanvas;
    static final Graphics g = Image.createImage(176, 208).getGraphics();

    /** Menu row 0 with 5, as the player starts, continues or plays again. */
    static void pressRowZero() throws Exception {
        Emulator.serially(new Runnable() {
            public void run() {
                menu.currentScreen = "menu";
                menu.selectedIndex = 0;
                // 53 is the 5 key; on menu row 0 it starts or resumes play.
                menu.keyPressed(53);
            }
        });
    }

    /** The next frame brings a gangster; the shooter walks to his column and shoots. */
    static void hit() {
        if (play.roundState == 0) {
            // One paint runs step, which picks a column in 0 to 4 and sets roundState to 1, so the
            // walks below always end on that column.
            play.paint(g);
        }
        while (play.shooterColumn < play.gangsterColumn) {
            // 54 and 52 are the 6 and 4 keys, moving the shooter one column right or left.
            play.keyPressed(54);
        }
        while (play.shooterColumn > play.gangsterColumn) {
            play.keyPressed(52);
        }
        play.keyPressed(53);
    }

    /** Frames until the gangster left alone ends the game; returns how many it took. */
    static int runOut() {
        // Each paint takes one from timeLeft; a fresh level 2 round takes 37 frames: one to set
        // 36, then 36 down to 0.
        int frames = 0;
        while (play.gameOver == 0) {
            play.paint(g);
            frames++;
        }
        return frames;
    }

    @Test
    public void playShootsTheGangsterInHisColumnOnly() throws Exception {
        pressRowZero();
        Emulator.serially(new Runnable() {
            public void run() {
                assertEquals(play, game.display.getCurrent());
                assertEquals(1, play.gameStarted);
                play.paint(g);
                assertEquals(1, play.roundState);
                // The next column over, wrapping 4 to 0, so the shot misses and neither score nor
                // round changes.
                play.shooterColumn = (play.gangsterColumn + 1) % GameCanvas.COLUMNS;
                int score = play.score;
                play.keyPressed(53);
                assertEquals(score, play.score);
                assertEquals(1, play.roundState);
                int rounds = play.roundCounter;
                hit();
                assertEquals(score + 10 * play.level, play.score);
                assertEquals(rounds + 1, play.roundCounter);
                assertEquals(0, play.roundState);
            }
        });
    }

    @Test
    public void tenRoundsRaiseTheLevelAndShortenTheTimeThenGameOverLeadsOnByScore() throws Exception {
        pressRowZero();
        Emulator.serially(new Runnable() {
            public void run() {
                play.level = 1;
                play.roundCounter = 0;
                play.score = 0;
                play.roundState = 0;
                play.paint(g);
                // At level 1 a round gets max(10, 44 - 4) = 40 frames.
                int levelOneTime = play.timeLeft;
                for (int round = 0; round < 10; round++) {
                    assertEquals(1, play.level);
                    hit();
                }
                // The tenth hit makes roundCounter 10, a multiple of 10, so level rises to 2; ten
                // hits of 10 each give 100.
                assertEquals(2, play.level);
                assertEquals(100, play.score);
                play.paint(g);
                // Level 2 gives 44 - 8 = 36 frames, below the 40 of level 1.
                assertTrue(play.timeLeft < levelOneTime);

                // an empty local table takes any score above 0: the name form
                runOut();
                assertEquals(1, play.gameOver);
            }
        });
        Emulator.serially(new Runnable() {
            public void run() {
                assertTrue(game.display.getCurrent() instanceof ScoreNameForm);
                // gameOver is 1, so step returns and endGame does not run again.
                play.paint(g);
            }
        });
        Emulator.serially(new Runnable() {
            public void run() {
                // the game left its canvas once: another frame changes nothing
                assertTrue(game.display.getCurrent() instanceof ScoreNameForm);
                // Five stored scores of 900 put 900 in slot 4, so neither 50 nor 0 beats it;
                // endGame reloads this table before comparing.
                ScoreStore.storeScores(new String[] {"a", "b", "c", "d", "e", ""}, new int[] {900, 900, 900, 900, 900, 0});
                play.gameOver = 0;
                play.roundState = 0;
                play.score = 50;
                runOut();
                assertEquals("wannacompete", menu.currentScreen);
                play.gameOver = 0;
                play.roundState = 0;
                play.score = 0;
                runOut();
                assertEquals("HOF", menu.currentScreen);
            }
        });
        Emulator.serially(new Runnable() {
            public void run() {
                assertEquals(menu, game.display.getCurrent());
            }
        });
    }

    @Test
    public void pauseThenContinueNewGameAndMenu() throws Exception {
        pressRowZero();
        final int[] round = new int[1];
        Emulator.serially(new Runnable() {
            public void run() {
                play.gameOver = 0;
                play.roundState = 0;
                play.level = 3;
                play.score = 70;
                play.paint(g);
                round[0] = play.gangsterColumn;
                // -6 is a soft key, which pauses to the submenu with its cursor on row 0.
                play.keyPressed(-6);
                assertEquals("submenu", menu.currentScreen);
                assertEquals(0, menu.selectedIndex);
            }
        });
        Emulator.serially(new Runnable() {
            public void run() {
                assertEquals(menu, game.display.getCurrent());
                menu.keyPressed(53);
                // Continuing returns to the same round: the gangster keeps his column and the
                // round stays up.
                assertEquals(round[0], play.gangsterColumn);
                assertEquals(1, play.roundState);
                play.keyPressed(-7);
                // 56 is the 8 key, moving the submenu cursor down to row 1, and 5 starts a new
                // game there.
                menu.keyPressed(56);
                menu.keyPressed(53);
                // Starting anew stores the level 3 that the stopped game had reached and resets
                // level, score, round and game over.
                assertEquals(3, ScoreStore.savedLevel);
                assertEquals(1, play.level);
                assertEquals(0, play.score);
                assertEquals(0, play.roundState);
                assertEquals(0, play.gameOver);
            }
        });
        Emulator.serially(new Runnable() {
            public void run() {
                assertEquals(play, game.display.getCurrent());
                play.keyPressed(-6);
                menu.keyPressed(-1);
                menu.keyPressed(-1);
                menu.keyPressed(-5);
                assertEquals("menu", menu.currentScreen);
                assertEquals(0, menu.selectedIndex);
            }
        });
    }

    @Test
    public void rowZeroContinuesARunningGameAndPlaysAgainAfterGameOver() throws Exception {
        pressRowZero();
        Emulator.serially(new Runnable() {
            public void run() {
                play.gameOver = 0;
                play.score = 40;
                play.roundCounter = 4;
                play.keyPressed(-6);
                menu.currentScreen = "menu";
                menu.paint(g);
                // With a game paused and not over, row 0 reads Davomidan, and 5 resumes the game
                // with its score.
                assertEquals("Davomidan", menu.menuItems[0]);
                menu.keyPressed(53);
                assertEquals(40, play.score);
                runOut();
                menu.currentScreen = "menu";
                menu.paint(g);
                // After game over row 0 reads Takror, and 5 starts a new game with score, rounds
                // and game over cleared.
                assertEquals("Takror", menu.menuItems[0]);
                menu.keyPressed(53);
                assertEquals(0, play.score);
                assertEquals(0, play.roundCounter);
                assertEquals(0, play.gameOver);
            }
        });
    }
}
