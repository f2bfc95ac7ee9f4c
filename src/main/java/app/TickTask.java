/*
 * TimerTask that forwards each timer run to its canvas's tick method.
 */
package app;

import java.util.TimerTask;

final class TickTask extends TimerTask {

    private MainCanvas owner;

    TickTask(MainCanvas controller) {
        owner = controller;
    }

    public final void run() {
        owner.tick();
    }
}
