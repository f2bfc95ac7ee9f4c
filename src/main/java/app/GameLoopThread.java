/*
 * Runs the play canvas's frame loop on its own thread. Each pass calls advance unless hidden is
 * set, which Mymidlet.pauseApp does. When drawReady is set, the thread then yields until
 * frameMillis has passed since lastTime.
 */
package app;

/**
 * Drives the game, using the canvas's frameMillis as the frame length.
 */
public final class GameLoopThread extends Thread {
    private boolean started;
    private long lastTime;
    private long elapsed;
    private PlayCanvas canvas;

    GameLoopThread(PlayCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * A Thread may be started only once, so the flag keeps a second call from throwing.
     */
    final void startOnce() {
        if (!this.started) {
            this.started = true;
            this.start();
        }
    }

    static void noOp() {
    }

    @Override
    public final void run() {
        this.lastTime = System.currentTimeMillis();

        while (true) {
            if (!this.canvas.hidden) {
                this.canvas.advance();
            }

            if (this.canvas.drawReady) {
                do {
                    synchronized (this) {
                        try {
                            Thread.yield();
                        } catch (Exception e) {
                        }
                    }
                } while (System.currentTimeMillis() - this.lastTime < this.canvas.frameMillis);

                // Carry over small overruns into the next frame; drop large ones
                this.elapsed = System.currentTimeMillis() - this.lastTime - this.canvas.frameMillis;
                // With frameMillis 40, waking 45 ms after lastTime gives elapsed 5 and sets
                // lastTime 5 ms back, so the next frame ends 35 ms later.
                if (this.elapsed > 50L) {
                    this.elapsed = 0L;
                }

                this.lastTime = System.currentTimeMillis() - this.elapsed;
            }
        }
    }
}
