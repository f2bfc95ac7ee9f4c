/*
 * Timer task that requests a repaint of the menu canvas each time it fires.
 */
package app;

import java.util.TimerTask;

final class ScreenRepaintTask extends TimerTask {
    private MenuCanvas canvas;
    public ScreenRepaintTask(MenuCanvas canvas){
        this.canvas = canvas;
    }
    public final void run(){
        canvas.repaint();
    }
}
