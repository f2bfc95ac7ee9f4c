package app;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Background music for Mymidlet. state is 1 when sound is on and 0 when off.
 */
public final class MusicPlayer {

    int state;
    Player player;

    public MusicPlayer(Mymidlet midlet) {
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream("/music.wav"), "audio/x-wav");
        } catch (Exception e) {
            System.out.println("Exception in music player creation = " + e);
        }
    }

    /**
     * Stops playback; a null player is ignored.
     */
    final void stopPlayer(Player p) {
        try {
            if (p != null) {
                p.stop();
            }
        } catch (Exception e) {
            System.out.println("Exception in stopping music = " + e);
        }
    }

    /**
     * Called only while p is not started. Starts it with the loop count (-1 loops for ever) when
     * sound is on.
     */
    final void startPlayer(Player p, int loops) {
        if (state == 1) {
            try {
                p.setLoopCount(loops);
                p.start();
            } catch (Exception e) {
                System.out.println("Exception in playing music = " + e);
            }
        }
    }
}
