/*
 * Drives pause and resume through the menu. Back leaves a running game for the menu, Continue
 * returns to it, and the reset command starts the game over.
 */
package org.galvatro.part4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

public class PauseTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.toMenu("Yeti");
    }

    @Test
    public void backPausesContinueResumesAndResetStartsAgain() {
        GameMIDlet midlet = Phone.midlet;
        GameScreen game = Phone.newGame();
        Phone.press();
        Phone.play("the throw", () -> game.pingu.getState() == 1);

        Phone.command(midlet.backCommand);
        Phone.await("the menu", () -> Phone.current() == midlet.menuList);
        // Pausing stops the canvas thread and puts Continue first and selected, pushing New Game
        // down.
        assertNull(midlet.gameCanvas.thread);
        assertEquals("Continue", midlet.menuList.getItem(0));
        assertEquals(0, midlet.menuList.getSelectedIndex());
        assertEquals("New Game", midlet.menuList.getItem(1));

        final int x = game.pingu.getX();
        Phone.choose("continue");
        Phone.await("the game", () -> Phone.current() == midlet.gameCanvas);
        // The test plays no frames here, so Pingu moving shows that the canvas runs its own loop
        // again.
        Phone.await("Pingu flies on", () -> game.pingu.getX() != x);
        assertEquals(1, game.round);

        Phone.command(midlet.resetCommand);
        // Reset puts Pingu back to state 0 in round 1 with no score, and New Game is the first
        // menu item again.
        Phone.await("round 1 again", () -> game.pingu.getState() == 0);
        assertEquals(1, game.round);
        assertEquals(0, game.totalScore);
        assertEquals("New Game", midlet.menuList.getItem(0));
    }
}
