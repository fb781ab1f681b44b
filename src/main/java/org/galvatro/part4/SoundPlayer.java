package org.galvatro.part4;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * Current, pending and switching are static, so all sounds share one channel and only one plays at
 * a time.
 */
class SoundPlayer implements LoadStep, PlayerListener {
    /** The player to play this. */
    protected Player player;

    /** the currently playing sound */
    protected static Player currentPlayer;

    /** The pending player. */
    protected static Player pendingPlayer;

    /** Switching operation in progress */
    protected static boolean switching;

    public SoundPlayer() {
    // nothing to do
    }

    public void load(String location) throws Exception {
        // The player must be realized before getControl returns the volume control. Prefetching
        // here shortens the delay when play starts it.
        player = Manager.createPlayer(this.getClass().getResourceAsStream(location), "audio/amr");
        player.realize();
        player.addPlayerListener(this);

        VolumeControl volume = (VolumeControl) player.getControl("VolumeControl");
        if (volume != null) {
            // Level on the 0 to 100 scale.
            volume.setLevel(75);
        }
        player.prefetch();
    }

    /**
     * Nothing to do, since load already prefetches.
     */
    public void prefetch() {
    // nothing to do
    }

    /**
     * Plays this sound; a sound still playing is stopped first and this one
     * starts once it has stopped.
     */
    public void play() {
        if (!GameCanvas.soundEnabled) {
            return;
        }
        try {
            // While a switch is pending, further play calls are dropped, not queued.
            if (!switching) {
                if (currentPlayer != null && currentPlayer.getState() == Player.STARTED) {
                    switching = true;
                    pendingPlayer = player; // save the pending player
                    // The pending sound starts in playerUpdate once the STOPPED event arrives.
                    currentPlayer.stop(); // this fires stopped event
                } else {
                    // Rewinds so a replayed sound starts from the beginning.
                    player.setMediaTime(0L);
                    player.start();
                    currentPlayer = player;
                }
            }
        } catch (Exception e) {
        // ignored
        }

    }

    /*
     * (non-Javadoc)
     * @see javax.microedition.media.PlayerListener#playerUpdate(javax.microedition.media.Player,
     *      java.lang.String, java.lang.Object)
     */

    public void playerUpdate(Player player, String event, Object eventdata) {
        try {

            // Only a stop with a pending player starts that player. Reaching the end of media does
            // not, so a finished sound is no longer STARTED and play takes the direct path.
            if (event == PlayerListener.STOPPED) {

                if (pendingPlayer != null) {
                    pendingPlayer.setMediaTime(0L);
                    pendingPlayer.start();
                    currentPlayer = pendingPlayer;
                    pendingPlayer = null;
                    switching = false;
                }

            }
        } catch (Exception ignore) {
        }
    }

}
