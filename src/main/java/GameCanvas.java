import java.util.Random;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game: a shooter at the bottom moves between columns and shoots up his column at the
 * gangster who appears at the top. Like MainCanvas it advances one step per paint, so the frame
 * loop's repaints step it only while it is shown, on the same thread as the keys.
 */
final class GameCanvas extends FullCanvas {
    static final int COLUMNS = 5;
    ChicagowarsII_N60 game;
    boolean soundEnabled = true;
    Image cursorImage,  titleImage;
    int gameStarted = 0;
    int gameOver = 0;
    int score = 0;
    int roundCounter = 0;
    /** 0: a new round begins on the next step; 1: the gangster is up and the time runs. */
    int roundState = 0;
    int level = 1;
    int shooterColumn,  gangsterColumn,  timeLeft;
    Random random = new Random();

    GameCanvas(ChicagowarsII_N60 game) {
        super();
        this.game = game;
        try {
            cursorImage = Image.createImage("/cursor.png");
            titleImage = Image.createImage("/title.png");
        } catch (Exception exception) {
            System.out.println("Exception caught " + exception);
        }
        reset();
    }

    final void reset() {
        shooterColumn = COLUMNS / 2;
        gangsterColumn = -1;
        timeLeft = 0;
    }

    final void step() {
        if (gameOver == 1) {
            return;
        }
        if (roundState == 0) {
            gangsterColumn = random.nextInt(COLUMNS);
            // the time limit shortens by 4 frames a level, down to one second
            timeLeft = Math.max(10, 44 - 4 * level);
            roundState = 1;
        } else if (--timeLeft <= 0) {
            gameOver = 1;
            endGame();
        }
    }

    /**
     * Leaves the canvas once at game over: a score that makes the local table asks for a name,
     * another score above 0 is offered to the world score, and else the world score is shown.
     */
    final void endGame() {
        ScoreStore.loadScores(ScoreStore.names, ScoreStore.scores);
        if (score > ScoreStore.scores[4]) {
            game.display.setCurrent(new ScoreNameForm(game));
            return;
        }
        game.mainCanvas.currentScreen = score > 0 ? "wannacompete" : "HOF";
        game.display.setCurrent(game.mainCanvas);
    }

    public final void paint(Graphics graphics) {
        step();
        int width = getWidth();
        int height = getHeight();
        int columnWidth = width / COLUMNS;
        graphics.setColor(0xC8C8A0);
        graphics.fillRect(0, 0, width, height);
        if (roundState == 1) {
            graphics.setColor(0x000000);
            graphics.fillRect(gangsterColumn * columnWidth + 6, 30, columnWidth - 12, 30);
            // the time left as a shrinking red bar under the gangster
            graphics.setColor(0xFF0000);
            graphics.fillRect(gangsterColumn * columnWidth + 6, 62, timeLeft / 2, 3);
        }
        graphics.setColor(0x0000C0);
        graphics.fillRect(shooterColumn * columnWidth + 6, height - 30, columnWidth - 12, 20);
        GameData.drawText(graphics, "Achko " + score + "  Daraja " + level, width / 2, 4, Graphics.TOP | Graphics.LEFT, 0, GameData.textFont);
    }

    /**
     * Same codes as MainCanvas: 4 / 6 and left / right move, 5 and select shoot, either soft key
     * pauses to the submenu.
     */
    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -3:
            case KEY_NUM4:
                if (shooterColumn > 0) {
                    shooterColumn--;
                }
                break;
            case -4:
            case KEY_NUM6:
                if (shooterColumn < COLUMNS - 1) {
                    shooterColumn++;
                }
                break;
            case -5:
            case KEY_NUM5:
                if (roundState == 1 && shooterColumn == gangsterColumn) {
                    score += 10 * level;
                    roundCounter++;
                    if (roundCounter % 10 == 0) {
                        level++;
                    }
                    roundState = 0;
                }
                break;
            case -6:
            case -7:
                game.mainCanvas.currentScreen = "submenu";
                game.mainCanvas.selectedIndex = 0;
                game.display.setCurrent(game.mainCanvas);
                break;
        }
    }
}
