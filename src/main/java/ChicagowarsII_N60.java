import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It builds the screens on its first start and runs the frame loop: the canvases
 * advance one step per paint, so the loop only has to repaint the one shown.
 */
public final class ChicagowarsII_N60 extends MIDlet implements Runnable {
    Display display;
    MainCanvas mainCanvas;
    GameCanvas gameCanvas;
    HallOfFameCanvas hallOfFame;
    WorldScoreForm worldScoreForm;
    Player introPlayer;

    public final void startApp() {
        // startApp runs again after a pause, which keeps the screens and the loop as they are
        if (display != null) {
            return;
        }
        display = Display.getDisplay(this);
        // the menu paint reads gameCanvas.titleImage and cursorImage, so the game canvas comes first
        gameCanvas = new GameCanvas(this);
        mainCanvas = new MainCanvas(this);
        try {
            introPlayer = Manager.createPlayer(getClass().getResourceAsStream("/intro.mid"), "audio/midi");
        } catch (Exception exception) {
            System.out.println("Exception caught " + exception);
        }
        new Thread(this).start();
        display.setCurrent(mainCanvas);
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
    }

    /** The frame loop: repaints the canvas shown about every 100 ms. */
    public final void run() {
        while (true) {
            Displayable current = display.getCurrent();
            if (current instanceof Canvas) {
                ((Canvas) current).repaint();
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException exception) {
                return;
            }
        }
    }
}
