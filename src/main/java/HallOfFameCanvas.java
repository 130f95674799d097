import java.io.InputStreamReader;
import java.util.Vector;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;

/**
 * The world score table from the game's web site. A new one is built each time, so its lines
 * start empty; the download runs on its own thread, off the thread that delivers keys.
 */
final class HallOfFameCanvas extends FullCanvas implements Runnable {
    ChicagowarsII_N60 game;
    /** One "name score" line per entry, highest first as the server sends them. */
    Vector lines = new Vector();
    /** "Kuting" while loading, "Aloqa yo'q" when the connection fails, null once loaded. */
    String status = "Kuting";

    HallOfFameCanvas(ChicagowarsII_N60 game) {
        super();
        this.game = game;
        new Thread(this).start();
    }

    public final void run() {
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open("http://gamesite.example/?series=60");
            InputStreamReader in = new InputStreamReader(connection.openInputStream(), "UTF-8");
            StringBuffer line = new StringBuffer();
            for (int c = in.read(); c != -1; c = in.read()) {
                if (c == '\n') {
                    lines.addElement(line.toString());
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            in.close();
            status = null;
        } catch (Exception exception) {
            System.out.println("Exception caught " + exception);
            status = "Aloqa yo'q";
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception ignored) {
            }
        }
        repaint();
    }

    public final void paint(Graphics graphics) {
        int screenWidth = getWidth();
        int screenHeight = getHeight();
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.drawImage(game.mainCanvas.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(62, 13, 8);
        graphics.drawRoundRect(30, 55, 119, 18, 10, 10);
        graphics.setColor(184, 113, 33);
        graphics.fillRoundRect(32, 57, 117, 14, 10, 10);
        GameData.drawText(graphics, " Dunyo achkosi", screenWidth / 2, 60, Graphics.TOP | Graphics.LEFT, 0, GameData.textFont);
        if (status != null) {
            GameData.drawText(graphics, status, screenWidth / 2, 85, Graphics.TOP | Graphics.LEFT, 0, GameData.textFont);
        }
        // six lines fit between the title box and the "Orqa" box
        for (int index = 0; index < lines.size() && index < 6; index++) {
            GameData.drawText(graphics, (String) lines.elementAt(index), screenWidth / 2, 85 + (index * 15), Graphics.TOP | Graphics.LEFT, 0, GameData.textFont);
        }
        graphics.setColor(62, 13, 8);
        graphics.drawRoundRect(screenWidth - 58, screenHeight - 24, 35, 13, 10, 10);
        graphics.setColor(184, 113, 33);
        graphics.fillRoundRect(screenWidth - 57, screenHeight - 22, 33, 10, 10, 10);
        GameData.drawText(graphics, "Orqa", screenWidth - 40, screenHeight - 20, Graphics.TOP | Graphics.LEFT, 0, GameData.textFont);
    }

    public final void keyPressed(int keyCode) {
        if (keyCode == -7) {
            game.mainCanvas.currentScreen = "menu";
            game.display.setCurrent(game.mainCanvas);
        }
    }
}
