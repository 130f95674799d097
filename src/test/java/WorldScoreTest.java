/*
 * Exercises the game's world-score form and hall-of-fame table against a score server started
 * inside this JVM, which the game reaches through the HTTP proxy system properties. Each test
 * first calls serverRunning to aim the proxy at the live server or at an unused port. It then acts
 * on game screens only inside Emulator.serially and reads the server's table directly to see what
 * arrived. The server and its entries outlive each test, so tests compare tables or pick out lines
 * rather than expect an empty table.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/**
 * Upload and world table through the stand-in score server, reached as the emulator reaches it:
 * through the JVM's proxy settings.
 */
public class WorldScoreTest {
    static final ChicagowarsII_N60 game = Emulator.start();
    static final MainCanvas menu = game.mainCanvas;
    /**
     * Zero until the first serverRunning call, which then starts the server once and keeps its
     * port here.
     */
    static int serverPort;

    /**
     * Binding port 0 lets the OS pick a free port; closing the socket at once leaves a port where
     * nothing listens.
     */
    static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    /** Points the game at the score server, started once, or at a port where none listens. */
    static void serverRunning(boolean running) throws Exception {
        if (serverPort == 0) {
            serverPort = freePort();
            ScoreServer.main(new String[] {"" + serverPort});
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        // An unused port makes every game request fail to connect, which drives the no-connection
        // paths.
        System.setProperty("http.proxyPort", "" + (running ? serverPort : freePort()));
    }

    static String serverTable() throws Exception {
        // With the proxy set, the request goes to the local server, which answers any request with
        // its whole table; this query carries no name, so it adds nothing.
        InputStream in = new URL("http://gamesite.example/?series=60").openStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            body.write(b);
        }
        // Decoding the collected bytes only at the end keeps multibyte UTF-8 characters whole.
        return body.toString("UTF-8");
    }

    /** "wannacompete" and the left soft key, as the player opens the form. */
    static WorldScoreForm openForm(final String name, final String country) throws Exception {
        Emulator.serially(new Runnable() {
            public void run() {
                menu.currentScreen = "wannacompete";
                menu.keyPressed(-6);
                game.worldScoreForm.nameField.setString(name);
                game.worldScoreForm.emailField.setString("ali@example.uz");
                game.worldScoreForm.countryField.setString(country);
            }
        });
        return game.worldScoreForm;
    }

    static void pressOk(final WorldScoreForm form) throws Exception {
        Emulator.serially(new Runnable() {
            public void run() {
                form.commandAction(form.okCommand, form);
            }
        });
        // uploadThread stays null when the form rejects the input; otherwise the join waits up to
        // ten seconds so the entry reaches the server before the test's assertions.
        if (form.uploadThread != null) {
            form.uploadThread.join(10000);
        }
    }

    static HallOfFameCanvas openHallOfFame() throws Exception {
        Emulator.serially(new Runnable() {
            public void run() {
                menu.currentScreen = "HOF";
                menu.keyPressed(-6);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        // Polls every 20 ms while status still holds the waiting text, for at most ten seconds,
        // then returns the canvas whether or not it finished.
        while ("Kuting".equals(game.hallOfFame.status) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return game.hallOfFame;
    }

    @Test
    public void uploadAlertsOnAnEmptyCountryThenSendsTheEntryAndReturnsToTheMenu() throws Exception {
        serverRunning(true);
        String before = serverTable();
        game.gameCanvas.score = 70;
        WorldScoreForm form = openForm("Ali Vali", "");
        pressOk(form);
        assertTrue(game.display.getCurrent() instanceof Alert);
        // No thread and an unchanged table show the empty country stopped the upload before any
        // request.
        assertNull(form.uploadThread);
        assertEquals(before, serverTable());
        form.countryField.setString("O'zbekiston");
        pressOk(form);
        // The server stores the decoded name as sent, so the underscore comes from the game's
        // request; the newline ties the match to a whole line.
        assertTrue(serverTable().contains("Ali_Vali 70\n"));
        Emulator.serially(new Runnable() {
            public void run() {
                assertEquals(menu, game.display.getCurrent());
                assertEquals("menu", menu.currentScreen);
            }
        });
    }

    @Test
    public void noConnectionSaysSoAndBackReturnsToTheMenu() throws Exception {
        serverRunning(false);
        final WorldScoreForm form = openForm("Ali", "UZ");
        pressOk(form);
        Emulator.serially(new Runnable() {
            public void run() {
                assertEquals("Aloqa yo'q\n", ((StringItem) form.get(0)).getText());
                form.commandAction(form.backCommand, form);
                assertEquals("menu", menu.currentScreen);
            }
        });
    }

    @Test
    public void hallOfFameListsTheServersTableHighestFirstAndGoesBack() throws Exception {
        serverRunning(true);
        serverTable();
        // The lower score is added first, so High at the head shows the server sorts. Entries from
        // other tests, such as 70, fall between 500 and 5.
        new URL("http://gamesite.example/?name=Low&score=5&country=UZ").openStream().close();
        new URL("http://gamesite.example/?name=High&score=500&country=UZ").openStream().close();
        final HallOfFameCanvas table = openHallOfFame();
        assertNull(table.status);
        assertEquals("High 500", table.lines.elementAt(0));
        assertEquals("Low 5", table.lines.lastElement());
        Emulator.serially(new Runnable() {
            public void run() {
                assertEquals(table, game.display.getCurrent());
                table.keyPressed(-7);
                assertEquals("menu", menu.currentScreen);
            }
        });
        serverRunning(false);
        assertEquals("Aloqa yo'q", openHallOfFame().status);
    }
}
