/*
 * Walks StartMidlet's main menu, options overlay, help screen, mode select and level select by
 * taps and key codes, checking which screen is current and reading private fields through
 * Emulator.get. One emulator instance is shared; start passes it to use, which other tests can
 * call to drive the same helpers. tap calls the pointer handlers by reflection and repaints after
 * each call, since the menus hit-test during paint. command delivers a Command to the current
 * screen's listener. show waits for a screen type and fails with both the expected and the actual
 * screen named. The tests run in name order, and every test but the last returns to the main menu
 * for the next.
 */
package app;

import static app.Emulator.get;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.microemu.MIDletBridge;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** StartMidlet jobs 2-6: main menu, options, help, mode select and level select by touch. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartMenuTest {
    static StartMidlet m;
    /**
     * The MIDlet's controller. Its screenState is 1 on the main menu and 3 on settings, as the
     * tests read it.
     */
    static MainCanvas c;

    @BeforeClass
    public static void start() throws Exception {
        use((StartMidlet) Emulator.start("app.StartMidlet", 240, 400));
        assertSame(c, Emulator.await(m, MainCanvas.class));
    }

    /** Points the helpers below at a running StartMidlet. */
    static void use(StartMidlet midlet) {
        m = midlet;
        c = midlet.controller;
    }

    /** Press, let the canvas paint (menus hit-test in paint), release. */
    static void tap(Canvas d, int x, int y) throws Exception {
        // getMethod only finds public methods, so every canvas passed here must declare its
        // pointer handlers public.
        d.getClass().getMethod("pointerPressed", int.class, int.class).invoke(d, x, y);
        d.serviceRepaints();
        d.getClass().getMethod("pointerReleased", int.class, int.class).invoke(d, x, y);
        d.serviceRepaints();
    }

    /** A command as the emulator delivers it to the shown screen's listener. */
    static void command(Command cmd) {
        // Goes through DisplayAccess, so the command reaches the listener the app set on the
        // current displayable.
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(cmd, Emulator.current(m));
    }

    static Object overlay(String item) throws Exception {
        Object menu = get(c, "optionsMenu");
        String[] names = (String[]) get(menu, "names");
        // No bound: a name that is not in names ends in ArrayIndexOutOfBoundsException.
        for (int i = 0;; i++) {
            if (names[i].equals(item)) {
                // overlayImages is indexed in step with names.
                return ((Object[]) get(menu, "overlayImages"))[i];
            }
        }
    }

    static Displayable show(Class type) throws Exception {
        Displayable d = Emulator.await(m, type);
        assertTrue(type + " expected, got " + d, type.isInstance(d));
        return d;
    }

    static int state() throws Exception {
        return ((Integer) get(c, "screenState")).intValue();
    }

    @Test
    public void job2MainMenu() throws Exception {
        // Play opens mode select, whose back button is at (30, 95).
        tap(c, 120, 220); // play
        tap((Canvas) show(MenuCanvas.class), 30, 95); // back
        show(MainCanvas.class);
        assertEquals(1, state());
        tap(c, 120, 340); // settings
        assertEquals(3, state());
        tap(c, 30, 60); // back
        assertEquals(1, state());
        // The Free Apps spot at the top left leaves the main menu showing.
        tap(c, 25, 60); // Free Apps: nothing to show without ads
        assertSame(c, Emulator.current(m));
        tap(c, 200, 340); // quit
        assertEquals("Exit", show(Form.class).getTitle());
        command(new Command("Back", Command.BACK, 1));
        show(MainCanvas.class);
        tap(c, 40, 340); // trophy
        assertEquals(1, ((GameCanvas2) show(GameCanvas2.class)).state);
        m.showScreen(c);
        show(MainCanvas.class);
        // Two downs from the starting hover focus the first item; up from there wraps to the last
        // item, named exit.
        c.keyPressed(-2);
        c.keyPressed(-2); // first item
        c.keyPressed(-1); // up wraps to the last
        c.serviceRepaints();
        assertEquals("exit", ((ItemMenu) get(c, "mainMenu")).getHoveredName());
    }

    @Test
    public void job3Options() throws Exception {
        tap(c, 120, 340);
        assertTrue(c.soundOn && c.vibrationOn);
        // The overlay shows the image for what a tap would switch to, so with sound on it is the
        // off image.
        assertSame(Assets.sfxOffImage, overlay("sound"));
        tap(c, 120, 162);
        assertTrue(!c.soundOn);
        assertSame(Assets.sfxOnImage, overlay("sound"));
        tap(c, 120, 162);
        assertTrue(c.soundOn);
        assertSame(Assets.sfxOffImage, overlay("sound"));
        tap(c, 120, 198);
        assertTrue(!c.vibrationOn);
        assertSame(Assets.vibrationOnImage, overlay("vib"));
        tap(c, 120, 198);
        assertTrue(c.vibrationOn);
        assertSame(Assets.vibrationOffImage, overlay("vib"));

        tap(c, 120, 234); // about
        assertEquals("About", show(Alert.class).getTitle());
        command(Alert.DISMISS_COMMAND);
        show(MainCanvas.class);

        // reset: No keeps the reached level, Yes sets it back to 1
        c.reachedLevel = 7;
        tap(c, 120, 270);
        Alert reset = (Alert) show(Alert.class);
        assertEquals("Do You want to reset?", reset.getString());
        command(new Command("No", Command.BACK, 2));
        show(MainCanvas.class);
        assertEquals(7, c.reachedLevel);
        tap(c, 120, 270);
        show(Alert.class);
        command(new Command("Yes", Command.OK, 1));
        show(MainCanvas.class);
        assertEquals(1, c.reachedLevel);
        assertEquals(3, state());
        tap(c, 30, 60);
        assertEquals(1, state());
    }

    @Test
    public void job4Help() throws Exception {
        tap(c, 120, 340);
        tap(c, 210, 60); // options help
        HelpCanvas h = (HelpCanvas) show(HelpCanvas.class);
        assertEquals(0, ScrollingText.scrollOffset);
        // Help text is split on '#' into lines; the second line must start with "*Play".
        assertTrue(((String[]) get(get(h, "textView"), "lines"))[1].startsWith("*Play")); // nothing lost after "#"
        // "Tap # to start #" becomes two lines, with spaces trimmed and no empty line after the
        // final '#'.
        assertArrayEquals(new String[] {"Tap", "to start"}, (String[]) get(new ScrollingText("Tap # to start #", 240, 300), "lines"));
        // Dragging 50 px up, from y 300 to 250, moves scrollOffset from 0 to 25; each key press
        // then moves it by 25.
        h.pointerPressed(120, 300);
        h.pointerDragged(120, 250); // finger up scrolls on
        assertEquals(25, ScrollingText.scrollOffset);
        h.pointerReleased(120, 250);
        h.keyPressed(-2);
        assertEquals(50, ScrollingText.scrollOffset);
        h.keyPressed(-1);
        assertEquals(25, ScrollingText.scrollOffset);
        // Three more ups from 25 stay at 0, so the offset does not go below zero.
        for (int i = 0; i < 3; i++) {
            h.keyPressed(-1);
        }
        assertEquals(0, ScrollingText.scrollOffset);
        // Two hundred downs reach the end of the text; one more leaves the offset unchanged.
        for (int i = 0; i < 200; i++) {
            h.keyPressed(-2);
        }
        int end = ScrollingText.scrollOffset;
        h.keyPressed(-2);
        assertTrue(end > 100 && end == ScrollingText.scrollOffset); // stops at the end of the text
        // Help was opened from settings, so back returns to state 3.
        tap(h, 30, 385); // back
        show(MainCanvas.class);
        assertEquals(3, state());
        tap(c, 30, 60);

        tap(c, 120, 220);
        tap((Canvas) show(MenuCanvas.class), 210, 95); // mode select help
        show(HelpCanvas.class);
        // scrollOffset is static, yet it reads 0 again after being left at the end, so opening
        // help resets it.
        assertEquals(0, ScrollingText.scrollOffset);
        // The same HelpCanvas instance is shown again; back now returns to mode select, where help
        // was opened from.
        tap(h, 30, 385);
        MenuCanvas menu = (MenuCanvas) show(MenuCanvas.class);
        // By keys: two downs focus help, releasing fire (-5) opens it, and -6 on help goes back.
        menu.keyPressed(-2); // back
        menu.keyPressed(-2); // help
        menu.keyReleased(-5);
        show(HelpCanvas.class);
        h.keyPressed(-6);
        show(MenuCanvas.class);
        tap(menu, 30, 95);
        show(MainCanvas.class);
    }

    @Test
    public void job5Modes() throws Exception {
        tap(c, 120, 220);
        MenuCanvas menu = (MenuCanvas) show(MenuCanvas.class);
        LevelSelectCanvas ls = m.levelSelectScreen;
        for (int i = 1; i <= 5; i++) {
            // Mode rows are at y 80 + 42i + 16, from 138 for mode 1 to 306 for mode 5. Each opens
            // the shared level select on page i with levels (i-1)*20+1 to i*20; mode 3, for
            // example, shows 41 to 60.
            tap(menu, 120, 80 + 42 * i + 16);
            assertSame(ls, show(LevelSelectCanvas.class));
            assertEquals(i, ls.getPage());
            assertEquals((i - 1) * 20 + 1, ((Short) get(ls, "firstIndex")).intValue());
            assertEquals(i * 20, ((Short) get(ls, "lastIndex")).intValue());
            tap(ls, 30, 85); // back
            show(MenuCanvas.class);
        }
        menu.keyPressed(-2);
        menu.keyPressed(-2);
        menu.keyPressed(-2); // mode 1 focused by keys
        // A tap at y 385, below every row, opens nothing even with mode 1 focused by keys; the
        // sleep gives any screen change time to show.
        tap(menu, 120, 385); // a tap on nothing opens nothing
        Thread.sleep(500);
        assertSame(menu, Emulator.current(m));
        tap(menu, 30, 95);
        show(MainCanvas.class);
    }

    @Test
    public void job6Levels() throws Exception {
        // With reached level 13, tiles up to level 13 open.
        c.reachedLevel = 13;
        tap(c, 120, 220);
        tap((Canvas) show(MenuCanvas.class), 120, 138); // mode 1
        LevelSelectCanvas ls = (LevelSelectCanvas) show(LevelSelectCanvas.class);
        // paginated is true on levels 1-10 and false on 11-20.
        assertEquals(Boolean.TRUE, get(ls, "paginated"));
        tap(ls, 220, 330); // next: levels 11-20
        assertEquals(Boolean.FALSE, get(ls, "paginated"));
        tap(ls, 20, 330); // previous
        assertEquals(Boolean.TRUE, get(ls, "paginated"));
        tap(ls, 220, 330);
        short before = m.gameScreen.level;
        // Level 14 is the fourth tile of the second half (x 195) and is locked, so both the level
        // and the screen stay unchanged.
        tap(ls, 195, 138); // level 14, locked
        assertEquals(before, m.gameScreen.level);
        assertSame(ls, Emulator.current(m));
        tap(ls, 145, 138); // level 13
        show(GameScreen.class);
        // Opening a level starts it with three lives.
        assertEquals(13, m.gameScreen.level);
        assertEquals(3, m.gameScreen.livesLeft);
    }
}
