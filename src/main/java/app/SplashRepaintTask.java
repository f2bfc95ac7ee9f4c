/*
 * Timer task that makes the splash canvas repaint and flush pending paints each run.
 */
package app;

import java.util.TimerTask;

final class SplashRepaintTask extends TimerTask {
    private SplashCanvas canvas;
    public SplashRepaintTask(SplashCanvas canvas){
        this.canvas = canvas;
    }
    public final void run(){
        canvas.refresh();
    }
}
