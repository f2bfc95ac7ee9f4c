/*
 * Timer task that advances the loading canvas's phase and repaints it; any exception is stored in
 * errorMessage rather than escaping run.
 */
package app;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {
    private LoadingCanvas splashCanvas;

    public RepaintTask(LoadingCanvas splashCanvas) {
        this.splashCanvas = splashCanvas;
    }

    public final void run() {
        try {
            splashCanvas.phase++;
            splashCanvas.repaintCanvas();
        } catch (Exception e) {
            splashCanvas.errorMessage = "runx" + e;
            System.out.println("");
        }
    }
}
