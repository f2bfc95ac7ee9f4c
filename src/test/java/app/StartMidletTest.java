/*
 * Starts app.StartMidlet in the emulator with a 240 by 400 screen, awaits a SplashCanvas and then
 * a MainCanvas, which must be the midlet's own controller.
 */
package app;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartMidletTest {
    @Test
    public void splashHandsOnToMainMenu() throws Exception {
        StartMidlet midlet = (StartMidlet) Emulator.start("app.StartMidlet", 240, 400);
        assertTrue(Emulator.await(midlet, SplashCanvas.class) instanceof SplashCanvas);
        assertTrue(Emulator.await(midlet, MainCanvas.class) == midlet.controller);
    }
}
