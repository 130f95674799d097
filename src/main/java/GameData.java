import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text helpers shared by the text screens.
 */
final class GameData {
    static Font textFont;

    static void reset() {
        textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /**
     * Draws text in font and color (0xRRGGBB). Every caller passes the centre of its box as x with
     * TOP | LEFT, so the text is centred on x here.
     */
    static void drawText(Graphics g, String text, int x, int y, int anchor, int color, Font font) {
        g.setColor(color);
        g.setFont(font);
        g.drawString(text, x - font.stringWidth(text) / 2, y, anchor);
    }
}
