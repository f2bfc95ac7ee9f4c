/*
 * Exercises StartMidlet's score submission and score table against a separate JVM running
 * stubs/ScoreServer.java, reached through the HTTP proxy properties. start takes a free port,
 * launches that process with its output sent to target/score-server.log, starts the MIDlet and
 * waits until the port accepts connections; stop kills the process. submit goes from the score
 * screen through the name form to one of three options, and rows polls the table fields until they
 * match with no request running. The tests run in name order because the second reads what the
 * first stored locally and on the server, and then kills the server to get the failure alert.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

/** StartMidlet jobs 10 and 11 against the score server stand-in (stubs/ScoreServer.java). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScoreTest {
    static StartMidlet m;
    static DisplayAccess da;
    static Process server;
    /**
     * Top y of the name field: 85 plus the heights of the large bold and small fonts. The name tap
     * and the option buttons are measured from it.
     */
    static int nameTop;

    @BeforeClass
    public static void start() throws Exception {
        // Binding port 0 gets a free port from the OS; the socket is closed again so the child
        // process can bind that port.
        ServerSocket free = new ServerSocket(0);
        String port = "" + free.getLocalPort();
        free.close();
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java", port)
                .redirectErrorStream(true).redirectOutput(new File("target/score-server.log")).start();
        // Java's HTTP client sends requests through the proxy set here, which is the local
        // server's port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        m = (StartMidlet) Emulator.start("app.StartMidlet", 240, 400);
        Emulator.await(m, MainCanvas.class);
        da = MIDletBridge.getMIDletAccess(m).getDisplayAccess();
        nameTop = 85 + AppResources.fontLargeBold.getHeight() + AppResources.fontSmall.getHeight();
        // Waits up to 20 s for the server to accept a connection. If it never does, the loop
        // simply ends and later assertions fail.
        for (int i = 0; i < 200; i++) {
            try {
                new Socket("127.0.0.1", Integer.parseInt(port)).close();
                break;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stop() {
        server.destroy();
    }

    /** Press, let paint hit-test the point, release. */
    static void tap(GameCanvas2 s, int x, int y) {
        s.pointerPressed(x, y);
        s.serviceRepaints();
        s.pointerReleased(x, y);
    }

    static void option(GameCanvas2 s, int i) {
        // Option buttons are 55 px apart, starting 75 px below the name field: 0 Local, 1 Global,
        // 2 Both, as the tests use them.
        tap(s, 120, nameTop + 75 + i * 55);
    }

    static String alert() throws Exception {
        Alert a = (Alert) Emulator.await(m, Alert.class);
        // Dismissing brings back the screen shown before the alert, which callers then await; the
        // alert text is returned for comparison.
        da.commandAction(Alert.DISMISS_COMMAND, a);
        return a.getString();
    }

    /** Types the name into the form and chooses Save. */
    static void save(Form f, String name) {
        ((TextField) f.get(0)).setString(name);
        // Searches the current screen's command UIs for the one labelled saveLabel and fires it on
        // the form; if none matches, nothing happens.
        Vector commands = da.getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            if (((CommandUI) commands.elementAt(i)).getCommand().getLabel().equals(AppResources.saveLabel)) {
                da.commandAction(((CommandUI) commands.elementAt(i)).getCommand(), f);
            }
        }
    }

    static GameCanvas2 submit(int score, String name, int option) throws Exception {
        m.controller.showScore(score);
        GameCanvas2 s = (GameCanvas2) Emulator.await(m, GameCanvas2.class);
        assertEquals(0, s.state);
        // Tapping 20 px into the name field opens the name form.
        tap(s, 120, nameTop + 20);
        save((Form) Emulator.await(m, Form.class), name);
        Emulator.await(m, GameCanvas2.class);
        option(s, option);
        return s;
    }

    /** The table's rows once no request is running, e.g. "Bob 5000, Cid 4321". */
    static String rows(GameCanvas2 s, String expected) throws Exception {
        String rows = "";
        // Rebuilds the rows every 50 ms, up to 200 times (10 s), until they equal expected. While
        // submitting is true the result is "busy", so a match only counts once the request has
        // finished; on timeout, the last value goes to the caller's assertion.
        for (int i = 0; i < 200 && !rows.equals(expected); i++) {
            Thread.sleep(50);
            String[] names = (String[]) Emulator.get(s, "names");
            String[] scores = (String[]) Emulator.get(s, "scores");
            rows = "";
            for (int j = 0; j < names.length; j++) {
                rows += (j > 0 ? ", " : "") + names[j] + " " + scores[j];
            }
            rows = Emulator.get(s, "submitting").equals(Boolean.TRUE) ? "busy" : rows;
        }
        return rows;
    }

    @Test
    public void a_submitLocalGlobalBoth() throws Exception {
        m.controller.showScore(700);
        GameCanvas2 s = (GameCanvas2) Emulator.await(m, GameCanvas2.class);
        // Picking an option before entering any name gives the name-required alert.
        option(s, 0);
        assertEquals(AppResources.nameRequiredMessage, alert());
        Emulator.await(m, GameCanvas2.class);
        tap(s, 120, nameTop + 20);
        Form f = (Form) Emulator.await(m, Form.class);
        // A blank name, then a name containing '#', each get their own alert, and the form comes
        // back after each.
        save(f, " ");
        assertEquals(AppResources.enterNameMessage, alert());
        Emulator.await(m, Form.class);
        save(f, "A#n");
        assertEquals(AppResources.invalidNameMessage, alert());
        Emulator.await(m, Form.class);
        save(f, "Ann");
        Emulator.await(m, GameCanvas2.class);
        option(s, 0); // Local
        assertEquals(1, s.state);
        assertEquals("Ann 700", rows(s, "Ann 700"));
        // A new ScoreStore reads the saved local table, showing that Local wrote to RMS.
        ScoreStore rms = new ScoreStore();
        assertEquals("Ann", rms.names[0]);
        assertEquals(700, rms.scores[0]);

        submit(5000, "Bob", 1); // Global
        assertEquals("Bob 5000", rows(s, "Bob 5000"));
        assertEquals(AppResources.scoreSubmittedMessage, alert());
        // Global alone leaves the local store at one entry.
        assertEquals(1, new ScoreStore().names.length);

        submit(4321, "Cid", 2); // Both
        assertEquals("Bob 5000, Cid 4321", rows(s, "Bob 5000, Cid 4321"));
        assertEquals(AppResources.scoreSubmittedMessage, alert());
        rms = new ScoreStore();
        // Both adds Cid after Ann in the local store.
        assertEquals("Cid", rms.names[1]);
        assertEquals(4321, rms.scores[1]);
    }

    @Test
    public void b_scoreScreenTabsAndBack() throws Exception {
        m.showScreen(m.controller);
        Emulator.await(m, MainCanvas.class);
        m.controller.pointerPressed(40, 340); // trophy
        m.controller.serviceRepaints();
        m.controller.pointerReleased(40, 340);
        GameCanvas2 s = (GameCanvas2) Emulator.await(m, GameCanvas2.class);
        assertEquals(1, s.state);
        // Tabs are centred vertically on the tab image, whose top is at y 30.
        int tabY = 30 + Assets.localSelectedImage.getHeight() / 2;
        tap(s, 20, tabY); // Local
        assertEquals("Cid 4321, Ann 700", rows(s, "Cid 4321, Ann 700"));
        tap(s, 180, tabY); // Global
        assertEquals("Bob 5000, Cid 4321", rows(s, "Bob 5000, Cid 4321"));

        // With the server gone, the next Global request fails and shows tryLaterMessage.
        server.destroy();
        server.waitFor();
        tap(s, 180, tabY);
        assertEquals(AppResources.tryLaterMessage, alert());
        Emulator.await(m, GameCanvas2.class);
        // The back button sits at the bottom left of the 400 px screen.
        tap(s, 10, 395); // Back
        assertTrue(Emulator.await(m, MainCanvas.class) instanceof MainCanvas);
    }
}
