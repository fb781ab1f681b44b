/*
 * Stand-in, not part of the game: the phone's AMR audio. MicroEmulator's own
 * Manager gives no player for "audio/amr"; this one, ahead of MicroEmulator on
 * the test and start classpaths, hands out a silent AmrPlayer. Never in the
 * game jar.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public final class Manager {

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (!"audio/amr".equals(type)) {
            throw new MediaException("unsupported content type " + type);
        }
        return new AmrPlayer(stream);
    }
}
