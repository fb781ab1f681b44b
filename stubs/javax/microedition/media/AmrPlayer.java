/*
 * Stand-in, not part of the game: a silent player for the phone's AMR audio.
 * It reads the AMR frames it is given (20 ms each) to know its duration, and
 * follows MMAPI's states and listener events (STARTED, STOPPED, END_OF_MEDIA)
 * without making a sound.
 */
package javax.microedition.media;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

class AmrPlayer implements Player {
    /** bytes of a frame, its header byte included, by frame type (AMR narrow band). */
    private static final int[] FRAME_SIZES = { 13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1 };

    private static final Timer clock = new Timer(true);

    private final Vector listeners = new Vector();

    private int state = UNREALIZED;

    /** duration and media time in microseconds. */
    private long duration, mediaTime;

    private long startedAt;

    private TimerTask ending;

    AmrPlayer(InputStream stream) throws IOException, MediaException {
        DataInputStream in = new DataInputStream(stream);
        byte[] magic = new byte[6];
        try {
            in.readFully(magic);
        } catch (EOFException e) {
            throw new MediaException("no AMR header");
        }
        if (!"#!AMR\n".equals(new String(magic, "ISO-8859-1"))) {
            throw new MediaException("no AMR header");
        }
        int header;
        while ((header = in.read()) != -1) {
            try {
                in.readFully(new byte[FRAME_SIZES[(header >> 3) & 0x0F] - 1]);
            } catch (EOFException e) {
                break; // a cut frame is not played
            }
            duration += 20000;
        }
        in.close();
    }

    public synchronized void realize() {
        if (state == CLOSED) {
            throw new IllegalStateException("closed");
        }
        if (state == UNREALIZED) {
            state = REALIZED;
        }
    }

    public synchronized void prefetch() {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    public void start() {
        synchronized (this) {
            if (state == STARTED) {
                return;
            }
            prefetch();
            if (mediaTime >= duration) {
                mediaTime = 0;
            }
            state = STARTED;
            schedule();
        }
        fire(PlayerListener.STARTED, new Long(mediaTime));
    }

    public void stop() {
        synchronized (this) {
            // A closed player returns here quietly, whereas MMAPI's stop throws
            // IllegalStateException in the CLOSED state.
            if (state != STARTED) {
                return;
            }
            mediaTime = getMediaTime();
            ending.cancel();
            state = PREFETCHED;
        }
        fire(PlayerListener.STOPPED, new Long(mediaTime));
    }

    public synchronized long setMediaTime(long time) {
        if (state == UNREALIZED || state == CLOSED) {
            throw new IllegalStateException("not realized");
        }
        mediaTime = Math.max(0, Math.min(time, duration));
        if (state == STARTED) {
            ending.cancel();
            schedule();
        }
        return mediaTime;
    }

    public synchronized long getMediaTime() {
        if (state == STARTED) {
            return Math.min(duration, mediaTime + (System.currentTimeMillis() - startedAt) * 1000);
        }
        return mediaTime;
    }

    public synchronized int getState() {
        return state;
    }

    public long getDuration() {
        // Gives the duration even after close, unlike MMAPI, where getDuration throws
        // IllegalStateException on a closed player.
        return duration;
    }

    public String getContentType() {
        // Gives the type in every state, whereas MMAPI's getContentType throws
        // IllegalStateException while the player is unrealized or closed.
        return "audio/amr";
    }

    public void addPlayerListener(PlayerListener listener) {
        listeners.addElement(listener);
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.removeElement(listener);
    }

    /** A silent player has no controls. */
    public Control getControl(String type) {
        return null;
    }

    public Control[] getControls() {
        return new Control[0];
    }

    public void deallocate() {
        stop();
        synchronized (this) {
            if (state == PREFETCHED) {
                state = REALIZED;
            }
        }
    }

    public void close() {
        deallocate();
        state = CLOSED;
        fire(PlayerListener.CLOSED, null);
    }

    /** Not called by the game; this stand-in plays each sound once. */
    public void setLoopCount(int count) {
        throw new IllegalStateException("looping is not supported by this stand-in");
    }

    private void schedule() {
        startedAt = System.currentTimeMillis();
        ending = new TimerTask() {
            public void run() {
                synchronized (AmrPlayer.this) {
                    if (state != STARTED || ending != this) {
                        return;
                    }
                    mediaTime = duration;
                    state = PREFETCHED;
                }
                fire(PlayerListener.END_OF_MEDIA, new Long(duration));
            }
        };
        clock.schedule(ending, (duration - mediaTime) / 1000);
    }

    private void fire(String event, Object data) {
        for (int i = 0; i < listeners.size(); i++) {
            ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, event, data);
        }
    }
}
