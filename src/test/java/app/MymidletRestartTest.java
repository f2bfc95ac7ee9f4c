/*
 * Checks that what the MIDlet saves on Exit comes back on a second start in the same JVM, using
 * file-backed RMS under a fresh temporary user.home. start launches the headless emulator and
 * polls until a new Mymidlet replaces the previous one, then points the play and menu helpers at
 * it. pick moves through the continue menu with DOWN until pauseIndex matches, then fires. The
 * test turns sound off and clears level 1, exits, restarts, and then checks the sound setting and
 * each row of the continue menu.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.nio.file.Files;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Mymidlet jobs 2 (Exit), 3 (continue menu), 7 (sound saved) and 9: what Exit saves comes back on the next start. */
public class MymidletRestartTest {
    /**
     * Key codes passed to keyPressed to move down a menu and to select.
     */
    static final int DOWN = -2, FIRE = -5;

    /** Starts the MIDlet with RMS in files under user.home, so a second start reads the first one's stores. */
    static Mymidlet start(MIDlet previous) throws Exception {
        Headless.main(new String[] {"--resizableDevice", "240", "320", "--rms", "file", "--appclassloader", "system", "app.Mymidlet"});
        // Polls up to 100 times at 50 ms, about five seconds, until the current MIDlet is a
        // Mymidlet other than previous. Passing null on the first start waits for any Mymidlet.
        for (int i = 0; i < 100 && (previous == MIDletBridge.getCurrentMIDlet() || !(MIDletBridge.getCurrentMIDlet() instanceof Mymidlet)); i++) {
            Thread.sleep(50);
        }
        Mymidlet m = (Mymidlet) MIDletBridge.getCurrentMIDlet();
        MymidletPlayTest.use(m);
        MymidletMenuTest.show(GameCanvas.class);
        return m;
    }

    /** Picks a row of the continue menu. */
    static void pick(int row) throws Exception {
        GameCanvas c = MymidletMenuTest.c;
        assertEquals(7, c.screenState);
        // At most six DOWN presses, so a row the menu never reaches ends the loop instead of
        // hanging. pauseIndex is read by reflection.
        for (int i = 0; i < 6 && ((Integer) Emulator.get(c, "pauseIndex")).intValue() != row; i++) {
            c.keyPressed(DOWN);
        }
        c.keyPressed(FIRE);
    }

    @Test
    public void exitSavesLevelAndSound() throws Exception {
        // A new temporary home for each run keeps stores from earlier runs out of this test.
        System.setProperty("user.home", Files.createTempDirectory("rms").toString());
        Mymidlet m = start(null);
        GameCanvas c = m.gameCanvas;
        MymidletMenuTest.choose(2);
        c.keyPressed(FIRE); // Sound Off
        c.keyPressed(DOWN);
        c.keyPressed(FIRE); // Back
        MymidletPlayTest.play(0);
        MymidletPlayTest.hold();
        MymidletPlayTest.clear(0); // reaches level 2
        m.mainCanvas.keyPressed(-7); // menu
        MymidletMenuTest.choose(5);
        MymidletMenuTest.show(Form.class);
        MymidletMenuTest.command(new Command("Exit", Command.EXIT, 1));
        // Exit removes the MIDlet asynchronously, so this waits up to five seconds for it to stop
        // being current.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == m; i++) {
            Thread.sleep(50);
        }
        assertNotSame(m, MIDletBridge.getCurrentMIDlet()); // destroyed

        // soundEnabled is static, so it is reset here; otherwise the restart would see the old
        // value without reading it from the store.
        GameCanvas.soundEnabled = 1; // as in a fresh JVM
        m = start(m);
        c = m.gameCanvas;
        assertEquals(0, GameCanvas.soundEnabled);
        assertEquals(0, m.mainCanvas.sound.state);
        MymidletMenuTest.choose(2);
        assertEquals("Sound Off|Back|", MymidletMenuTest.texts(c));
        c.keyPressed(DOWN);
        c.keyPressed(FIRE);

        // Choice 0 now leads to the continue menu, since level 2 was reached before Exit.
        MymidletMenuTest.choose(0);
        assertEquals("New Game|Resume Game|Menu|", MymidletMenuTest.texts(c));
        pick(2); // Menu
        assertEquals(0, c.screenState);
        MymidletMenuTest.choose(0);
        pick(1); // Resume Game
        MymidletPlayTest.intro(1);
        // Resume starts at level 2 (intro 1) with three balls.
        assertEquals(3, m.mainCanvas.ballsLeft);
        m.mainCanvas.keyPressed(-7);
        m.mainCanvas.keyPressed(-7); // menu
        MymidletMenuTest.choose(0);
        pick(0); // New Game
        MymidletPlayTest.intro(0);
    }
}
