/*
 * Asks for a player name of up to 8 characters, then stores it with game.gameCanvas.score in slot
 * 5 of ScoreStore's name and score arrays and saves the tables. OK with an empty name shows a
 * one-second error alert and returns to this form. OK with a name and Back both return to
 * mainCanvas on its menu with the cursor at row 0. Back stores nothing.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class ScoreNameForm extends Form implements CommandListener {
    ChicagowarsII_N60 game;
    TextField nameField;
    Command okCommand, backCommand;
    Alert alert;

    ScoreNameForm(ChicagowarsII_N60 game) {
        super("Achkolar");
        this.game = game;

        alert = new Alert("Achkolar");
        alert.setString("Ismingizni kiriting");
        alert.setType(AlertType.ERROR);
        alert.setTimeout(1000);

        nameField = new TextField("Ismingizni kiriting", "", 8, TextField.ANY);
        okCommand = new Command("OK", Command.OK, 1);
        backCommand = new Command("Ortga", Command.BACK, 1);

        append(nameField);
        addCommand(okCommand);
        addCommand(backCommand);

        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            if (nameField.getString().equals("")) {
                // setCurrent with a next screen shows the alert and then comes back to this form,
                // so the name can be entered again.
                game.display.setCurrent(alert, this);
            } else {
                // Slot 5 is written before storeScores. The score table paint in MainCanvas shows
                // every slot but the last of ScoreStore.scores.
                ScoreStore.scores[5] = game.gameCanvas.score;
                ScoreStore.names[5] = nameField.getString();
                ScoreStore.storeScores(ScoreStore.names, ScoreStore.scores);
                this.nameField = null;
                this.okCommand = null;
                game.display.setCurrent(game.mainCanvas);
                // The screen name and cursor are set so that the canvas, once shown, paints the
                // menu from row 0 whatever screen it was on before.
                game.mainCanvas.currentScreen = "menu";
                game.mainCanvas.selectedIndex = 0;
            }
        } else if (command == backCommand) {
            this.backCommand = null;
            this.okCommand = null;
            this.nameField = null;
            game.mainCanvas.currentScreen = "menu";
            game.mainCanvas.selectedIndex = 0;
            game.display.setCurrent(game.mainCanvas);
        }
    }
}
