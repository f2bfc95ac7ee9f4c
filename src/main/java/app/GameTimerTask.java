/*
 * Forwards each timer tick to the game canvas by calling its onTick method.
 */
package app;

import java.util.TimerTask;

final class GameTimerTask extends TimerTask {
    private GameCanvas game;

    public GameTimerTask(GameCanvas game) {
        this.game = game;
    }

    public final void run() {
        game.onTick();
    }
}
