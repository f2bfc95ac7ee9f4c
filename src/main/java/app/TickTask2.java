/*
 * Timer task that calls its GameCanvas2's redraw each time it runs.
 */
package app;

import java.util.TimerTask;

final class TickTask2 extends TimerTask
{
    private GameCanvas2 canvas;

    TickTask2(GameCanvas2 canvas)
    {
        this.canvas = canvas;
    }

    public final void run()
    {
        canvas.redraw();
    }
}
