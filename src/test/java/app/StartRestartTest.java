package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** StartMidlet jobs 2 (Exit) and 12: progress, sound and vibration saved on exit, back on the next start. */
public class StartRestartTest {

    /** Starts the MIDlet with RMS in files under user.home, so a second start reads the first one's store. */
    static StartMidlet start(MIDlet previous) throws Exception {
        Headless.main(new String[] {"--resizableDevice", "240", "400", "--rms", "file", "--appclassloader", "system", "app.StartMidlet"});
        for (int i = 0; i < 100 && (previous == MIDletBridge.getCurrentMIDlet() || !(MIDletBridge.getCurrentMIDlet() instanceof StartMidlet)); i++) {
            Thread.sleep(50);
        }
        StartMidlet m = (StartMidlet) MIDletBridge.getCurrentMIDlet();
        assertSame(m.controller, Emulator.await(m, MainCanvas.class));
        return m;
    }

    @Test
    public void exitSavesAndNextStartRestores() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("rms").toString());
        StartMidlet m = start(null);
        MainCanvas c = m.controller;
        assertTrue(c.reachedLevel == 1 && c.soundOn && c.vibrationOn); // first start: defaults
        new OptionStore(); // what a start without an exit in between reads: the same
        assertTrue(OptionStore.reachedLevel == 1 && OptionStore.sound == 1 && OptionStore.vibration == 1);
        c.reachedLevel = 5; // reached level
        StartMenuTest.use(m);
        StartMenuTest.tap(c, 120, 340); // settings
        StartMenuTest.tap(c, 120, 162); // sound off
        StartMenuTest.tap(c, 30, 60); // back
        StartMenuTest.tap(c, 200, 340); // quit
        assertEquals("Exit", StartMenuTest.show(Form.class).getTitle());
        StartMenuTest.command(new Command("Exit", Command.EXIT, 1));
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == m; i++) {
            Thread.sleep(50);
        }
        assertNotSame(m, MIDletBridge.getCurrentMIDlet()); // destroyed

        m = start(m);
        c = m.controller;
        assertEquals(5, c.reachedLevel);
        assertTrue(!c.soundOn && c.vibrationOn);
        StartMenuTest.use(m);
        StartMenuTest.tap(c, 120, 340);
        assertSame(Assets.sfxOnImage, StartMenuTest.overlay("sound"));
        assertSame(Assets.vibrationOffImage, StartMenuTest.overlay("vib"));
    }
}
