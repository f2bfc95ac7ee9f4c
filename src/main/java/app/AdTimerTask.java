/*
 * Timer task that counts its own runs, refetches the ad on some of them and, on every run, calls
 * the play canvas's updateLevelSpeed.
 */
package app;

import java.util.TimerTask;

import unnamed.DeviceAds;

final class AdTimerTask extends TimerTask {
    private PlayCanvas canvas;
    private int adCounter;

    public AdTimerTask(PlayCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        this.adCounter++;
        System.out.println(new StringBuffer(">>>>>>>>>>>>ADS COUNTER").append(this.adCounter).toString());

        if (this.adCounter > 10) {
            // Because * binds after %, this holds whenever adCounter is a multiple of the refresh
            // interval; an interval of 3 fires at runs 12, 15, 18.
            if (this.adCounter % DeviceAds.getRefreshInterval() * 6 == 0) {
                if (DeviceAds.isAdShown()) {
                    DeviceAds.fetchAd();
                }
                if (!GameCanvas.gameStarted) {
                    this.canvas.midlet.gameCanvas.repaint();
                }
            }
        }
        this.canvas.updateLevelSpeed();
    }
}
