package app;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts a MIDlet headless in MicroEmulator and waits on what it shows. */
final class Emulator {
    private Emulator() {
    }

    static MIDlet start(String midletClass, int width, int height) throws Exception {
        Headless.main(new String[] {"--resizableDevice", "" + width, "" + height, "--rms", "memory",
                "--appclassloader", "system", midletClass});
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == null; i++) {
            Thread.sleep(50);
        }
        return MIDletBridge.getCurrentMIDlet();
    }

    static Displayable current(MIDlet midlet) {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits up to ten seconds for the display to show an instance of type. */
    static Displayable await(MIDlet midlet, Class type) throws InterruptedException {
        for (int i = 0; i < 200 && !type.isInstance(current(midlet)); i++) {
            Thread.sleep(50);
        }
        return current(midlet);
    }

    /** Reads a field the app keeps private. */
    static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
