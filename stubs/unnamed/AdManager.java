/*
 * Stands in for the absent ad SDK: answers as a device with no ads. The splash is already on
 * screen, so nothing here has anything to show.
 */
package unnamed;

import app.SplashCanvas;
import app.StartMidlet;

public class AdManager {

    public AdManager(StartMidlet midlet, String appId, String zoneId, SplashCanvas splash) {
    }

    public void show() {
    }
}
