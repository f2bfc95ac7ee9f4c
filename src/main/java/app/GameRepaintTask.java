/*
 * Timer task that asks the level-select canvas to repaint each time it runs.
 */
package app;

import java.util.TimerTask;

final class GameRepaintTask extends TimerTask{
    private LevelSelectCanvas canvas;
    public GameRepaintTask(LevelSelectCanvas canvas){
        this.canvas = canvas;
    }
    public final void run(){
        canvas.repaint();
    }
}
