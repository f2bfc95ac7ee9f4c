package app;

import static app.Emulator.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Mymidlet jobs 1, 2, 5 (name form), 6, 7 and 8 by keys, and the name form and score table rules. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MymidletMenuTest {
    static final int UP = -1, DOWN = -2, FIRE = -5;
    static Mymidlet m;
    static GameCanvas c;

    @BeforeClass
    public static void start() throws Exception {
        use((Mymidlet) Emulator.start("app.Mymidlet", 240, 320));
    }

    /** Points the helpers below at a running Mymidlet. */
    static void use(Mymidlet midlet) {
        m = midlet;
        c = midlet.gameCanvas;
    }

    static Displayable show(Class type) throws Exception {
        Displayable d = Emulator.await(m, type);
        assertTrue(type + " expected, got " + d, type.isInstance(d));
        return d;
    }

    /**
     * The screen shown once the display has handled the switches queued so far (an alert's timer
     * from an earlier alert may dismiss it soon after).
     */
    static Displayable settled() throws InterruptedException {
        final Displayable[] shown = new Displayable[1];
        final CountDownLatch done = new CountDownLatch(1);
        m.display.callSerially(() -> {
            shown[0] = m.display.getCurrent();
            done.countDown();
        });
        done.await(10, TimeUnit.SECONDS);
        return shown[0];
    }

    /** A command as the emulator delivers it to the shown screen's listener. */
    static void command(Command cmd) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(cmd, Emulator.current(m));
    }

    /** The strings one paint of the canvas draws, each followed by '|'. */
    static String texts(Canvas canvas) throws Exception {
        final StringBuffer drawn = new StringBuffer();
        canvas.getClass().getMethod("paint", Graphics.class).invoke(canvas, new Graphics() {
            public void drawString(String s, int x, int y, int anchor) {
                drawn.append(s).append('|');
            }
            public void drawImage(Image i, int x, int y, int anchor) { }
            public void drawRect(int x, int y, int w, int h) { }
            public void fillRect(int x, int y, int w, int h) { }
            public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) { }
            public void setClip(int x, int y, int w, int h) { }
            public void setColor(int rgb) { }
            public void setColor(int r, int g, int b) { }
            public void setFont(Font f) { }
        });
        return drawn.toString();
    }

    static int state() {
        return c.screenState;
    }

    static int selected() throws Exception {
        return ((Integer) get(c, "selectedIndex")).intValue();
    }

    /** Moves the main menu selection down to the row, then fire. */
    static void choose(int row) throws Exception {
        show(GameCanvas.class);
        c.serviceRepaints(); // the first paint puts the selection on row 0
        for (int i = 0; i < 8 && selected() != row; i++) {
            c.keyPressed(DOWN);
        }
        c.keyPressed(FIRE);
    }

    /** Enters the name in the shown name form and presses Ok. */
    static void ok(String name) throws Exception {
        Form form = (Form) show(Form.class);
        ((TextField) get(c, "nameField")).setString(name);
        c.commandAction((Command) get(c, "okCommand"), form);
    }

    /** Opens the name form for the score as the game's Submit Score does, and enters the name. */
    static void submit(int score, String name) throws Exception {
        m.mainCanvas.score = score;
        c.showNameForm();
        ok(name);
    }

    /** The score table as the Score screen draws it. */
    static String table() throws Exception {
        choose(1);
        assertEquals(5, state());
        String t = texts(c);
        c.keyPressed(-7); // Back
        assertEquals(0, state());
        return t;
    }

    @Test
    public void job1SplashThenMenu() throws Exception {
        show(LoadingCanvas.class);
        assertSame(c, show(GameCanvas.class));
        assertEquals(0, state());
        assertEquals(7, m.splashCanvas.counter);
        // Shown again after a pause (from the Score screen), the splash hands on to the menu
        // without loading twice.
        GameImages world = m.images;
        choose(1);
        m.pauseApp();
        m.startApp();
        for (int i = 0; i < 100 && state() != 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, state());
        assertSame(c, show(GameCanvas.class));
        assertSame(world, m.images);
        assertEquals(7, m.splashCanvas.counter);
    }

    @Test
    public void job2MainMenu() throws Exception {
        assertEquals("Start|Score|Settings|About|Help|Exit|", texts(c));
        // All six rows lie on the screen.
        int last = UiLayout.startY + 35 + 5 * (UiLayout.topBarHeight + UiLayout.spacing - 3);
        assertTrue(UiLayout.startY + 35 >= 0 && last + UiLayout.topBarHeight <= 320);
        for (int i = 0; i < 8 && selected() != 0; i++) {
            c.keyPressed(UP);
        }
        c.keyPressed(UP); // from Start up to Exit
        assertEquals(5, selected());
        c.keyPressed(FIRE);
        assertEquals("Exit", show(Form.class).getTitle());
        command(new Command("Back", Command.BACK, 1));
        show(GameCanvas.class);
        choose(3);
        assertEquals("About", show(Alert.class).getTitle());
        command(Alert.DISMISS_COMMAND);
        show(GameCanvas.class);
        assertEquals(0, state());
    }

    @Test
    public void job5NameFormRules() throws Exception {
        String forbidden = "!@#$%^&*,;:|+~`/";
        m.mainCanvas.score = 30;
        c.showNameForm();
        Form form = (Form) show(Form.class);
        TextField name = (TextField) get(c, "nameField");
        for (int i = 0; i < forbidden.length(); i++) {
            name.setString("Al" + forbidden.charAt(i) + "x");
            c.commandAction((Command) get(c, "okCommand"), form);
            assertEquals("No special character allowed.", ((Alert) settled()).getString());
            assertEquals("", name.getString());
            command(Alert.DISMISS_COMMAND);
            assertSame(form, show(Form.class));
        }
        c.commandAction((Command) get(c, "cancelCommand"), form);
        assertTrue(table().startsWith("Name|Score||0||0|")); // nothing stored
        submit(30, "");
        show(GameCanvas.class);
        assertTrue(table().startsWith("Name|Score|NoName|30||0|"));
    }

    @Test
    public void job6ScoreKeepsFiveBest() throws Exception {
        int[] scores = {10, 50, 20, 40, 60, 5};
        for (int i = 0; i < scores.length; i++) {
            submit(scores[i], "P" + scores[i]);
            show(GameCanvas.class);
        }
        assertEquals("Name|Score|P60|60|P50|50|P40|40|NoName|30|P20|20|Back|", table());
    }

    @Test
    public void job7Settings() throws Exception {
        choose(2);
        assertEquals(2, state());
        assertEquals("Sound On|Back|", texts(c));
        c.keyPressed(FIRE);
        assertEquals("Sound Off|Back|", texts(c));
        assertEquals(0, GameCanvas.soundEnabled);
        assertEquals(0, m.mainCanvas.sound.state);
        c.keyPressed(FIRE);
        assertEquals("Sound On|Back|", texts(c));
        assertEquals(1, GameCanvas.soundEnabled);
        assertEquals(1, m.mainCanvas.sound.state);
        c.keyPressed(DOWN);
        c.keyPressed(FIRE); // Back
        assertEquals(0, state());
    }

    @Test
    public void job8Help() throws Exception {
        choose(4);
        assertEquals(3, state());
        TextWrapper help = (TextWrapper) get(c, "helpScroller");
        Font font = help.font;
        for (int i = 0; i < help.lines.size(); i++) {
            String line = (String) help.lines.elementAt(i);
            assertTrue(line, font.stringWidth(line) <= 200 || line.indexOf(' ') < 0);
        }
        String drawn = texts(c);
        assertTrue(drawn.startsWith("HELP|" + help.lines.elementAt(0) + "|") && drawn.endsWith("|Back|"));
        assertEquals(30, help.textY);
        c.keyPressed(UP);
        assertEquals(30, help.textY); // already at the top
        c.keyPressed(DOWN);
        assertEquals(20, help.textY);
        for (int i = 0; i < 100; i++) {
            c.keyPressed(DOWN);
        }
        int end = help.textY;
        assertTrue(end < 0 && end + help.getTextHeight() < 300 && end + help.getTextHeight() >= 290); // stops at the end
        c.keyPressed(UP);
        assertEquals(end + 10, help.textY);
        c.keyPressed(-7); // Back
        assertEquals(0, state());
    }
}
