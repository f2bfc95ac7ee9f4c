package app;

import java.util.TimerTask;

final class TickTask2 extends TimerTask
{
    private GameCanvas2 gC;

    TickTask2(GameCanvas2 gC)
    {
        this.gC = gC;
    }

    /**
     * Runs on the Timer's own thread, not the UI thread.
     */
    public final void run()
    {
        gC.redraw();
    }
}
