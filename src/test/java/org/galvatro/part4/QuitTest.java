/*
 * Checks that the quit command writes the in-memory high score table to the galvatro4 record store
 * before the MIDlet ends.
 */
package org.galvatro.part4;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest {
    @Test
    public void quitSavesTheTableAndEndsTheMIDlet() throws Exception {
        GameMIDlet midlet = Phone.toMenu("Yeti");
        midlet.highScores.getNames()[4] = "Quitter"; // in the table, not yet in the store
        Phone.command(midlet.quitCommand);
        Phone.await("the MIDlet's end", () -> MIDletBridge.getCurrentMIDlet() != midlet);

        // A fresh table loaded from the store must hold the changed name beside the default score.
        HighScores stored = new HighScores("galvatro4", null, null);
        stored.load();
        assertEquals("Quitter", stored.getNames()[4]);
        assertEquals(20000, stored.getScores()[4]);
    }
}
