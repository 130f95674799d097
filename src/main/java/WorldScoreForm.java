/*
 * Collects a nickname and a country, both required, and an optional e-mail, then sends them with
 * the current score in an HTTP GET on a second thread. OK copies the fields to strings, starts
 * run, and removes OK so only one upload runs. run replaces the form's items with a progress text,
 * builds a query with encodeParam, and sends it. On success it returns to mainCanvas's menu; on
 * failure it leaves an "Aloqa yo'q" message with Back still attached. Back at any point nulls the
 * fields and returns to the menu.
 */
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class WorldScoreForm extends Form implements CommandListener, Runnable {
    ChicagowarsII_N60 game;
    TextField nameField,  emailField,  countryField;
    // read at OK for the upload thread, since Back nulls the fields while it may still run
    String nickname,  email,  country;
    Command okCommand,  backCommand;
    Thread uploadThread;
    HttpConnection connection;
    Alert alert;

    WorldScoreForm(ChicagowarsII_N60 game) {
        super("Dunyo achkosi");
        this.game = game;

        alert = new Alert("Dunyo achkosi");
        alert.setString("Hech narsa kiritilmadi");
        alert.setType(AlertType.ERROR);
        alert.setTimeout(1000);

        nameField = new TextField("* ism:", "", 10, TextField.ANY);
        emailField = new TextField("E-mail:", "", 50, TextField.EMAILADDR);
        countryField = new TextField("* mamlakat:", "", 30, TextField.ANY);
        okCommand = new Command("OK", Command.OK, 1);
        backCommand = new Command("Ortga", Command.BACK, 2);
        append(nameField);
        append(emailField);
        append(countryField);
        addCommand(okCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            // Only name and country are checked, the fields starred in their labels; an empty
            // e-mail is sent as an empty value.
            if (nameField.getString().equals("") || countryField.getString().equals("")) {
                game.display.setCurrent(alert, this);
            } else {
                nickname = nameField.getString();
                email = emailField.getString();
                country = countryField.getString();

                uploadThread = new Thread(this);
                uploadThread.start();
                // Removing OK once the thread starts stops a second press from starting a second
                // upload.
                removeCommand(okCommand);
            }
        } else if (command == backCommand) {
            okCommand = null;
            backCommand = null;
            nameField = null;
            emailField = null;
            countryField = null;
            game.mainCanvas.currentScreen = "menu";
            game.mainCanvas.selectedIndex = 0;
            game.display.setCurrent(game.mainCanvas);
        }
    }

    public final void run() {
        try {
            System.out.println(size());
            // Items are deleted from the end until none are left, then the progress text and a
            // summary of what is sent replace them.
            while (size() > 0) {
                delete(size() - 1);
            }
            append("\nQo'shilmoqda...");
            append("\nIsm " + nickname + "\nAchko " + this.game.gameCanvas.score + "\nE-mail " + email + "\nMamlakat " + country + "\n");

            // Spaces in the nickname become underscores before encoding; e-mail and country are
            // encoded as typed. The score is read from gameCanvas at this moment, not when OK was
            // pressed, and series is always 60.
            String url = "http://gamesite.example/?name=" + encodeParam(nickname.replace(' ', '_')) + "&score=" + game.gameCanvas.score + "&series=60&email=" + encodeParam(email) + "&country=" + encodeParam(country);
            connection = (HttpConnection) Connector.open(url);
            System.out.println("Connection accepted " + connection);
            // Under HttpConnection the request is only sent when a call like getResponseCode moves
            // the connection out of its setup state; unlike getLength, it throws when the
            // connection fails. The response body is never read.
            connection.getResponseCode();
            while (size() > 0) {
                delete(size() - 1);
            }
            removeCommand(okCommand);
            okCommand = null;
            backCommand = null;
            nameField = null;
            emailField = null;
            countryField = null;
            // Unlike the Back path, selectedIndex is left unchanged, so the menu shows whatever
            // row was last selected.
            game.mainCanvas.currentScreen = "menu";
            game.display.setCurrent(game.mainCanvas);
        } catch (Exception exception) {
            System.out.println("Exception caught " + exception);
            exception.printStackTrace();
            // The failure path empties the form and leaves only the message. OK was already
            // removed, so Back is the way out.
            while (1 <= size()) {
                delete(size() - 1);
            }
            append("Aloqa yo'q\n");
        } finally {
            // The connection is closed on success and failure alike, and an error from close is
            // ignored so it cannot replace the outcome.
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Percent-encodes the UTF-8 bytes of value, keeping letters, digits and - _ . ~ as they are.
     * For example, "a b" becomes "a%20b" and "é" (bytes C3 A9) becomes "%C3%A9". If UTF-8 is not
     * supported it falls back to the platform's default encoding.
     */
    private static String encodeParam(String value) {
        byte[] bytes;
        try {
            bytes = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = value.getBytes();
        }
        String hex = "0123456789ABCDEF";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns the signed byte into 0 to 255, so byte -61 becomes 195 (0xC3). Then c
            // >> 4 gives 12 ('C') and c & 0x0f gives 3 ('3').
            int c = bytes[i] & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == '~') {
                sb.append((char) c);
            } else {
                sb.append('%');
                sb.append(hex.charAt(c >> 4));
                sb.append(hex.charAt(c & 0x0f));
            }
        }
        return sb.toString();
    }
}
