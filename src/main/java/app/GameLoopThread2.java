/*
 * Drives bat movement on its own thread. After startOnce, run loops forever, calling the canvas's
 * updateBatMovement about every 5 ms while the canvas is not hidden, and yielding between ticks.
 */
package app;

public final class GameLoopThread2 extends Thread {
    private boolean started;
    private PlayCanvas canvas;

    private long lastTick;
    private long interval;


    GameLoopThread2(PlayCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * A Thread may be started only once, so the flag turns repeated calls into no-ops.
     */
    final void startOnce() {
        if (!started) {
            started = true;
            start();
        }
    }

    static void noOp() {
    }


    public final void run() {

        System.currentTimeMillis();
        interval = 5;

        lastTick = System.currentTimeMillis() - interval;

        while (true) {
            if (!canvas.hidden) {
                if (System.currentTimeMillis() - lastTick > interval) {
                    canvas.updateBatMovement();

                    // carry over the time by which this tick was late
                    long backlog = System.currentTimeMillis() - lastTick - interval;
                    lastTick = System.currentTimeMillis() - backlog;
                } else {
                    try {
                        synchronized (this) {
                            Thread.yield();
                        }
                    } catch (Exception e) {
                    }
                }

            }
        }
    }

}
