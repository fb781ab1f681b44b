/*
 * Plays whole rounds through Phone, pressing keys and stepping the game loop 50 ms a frame, and
 * checks the score rules by calling updateScore directly. The first test follows three rounds from
 * the throw back to the menu. The second places Pingu at chosen distances and reads back each
 * round's points, banner and total.
 */
package org.galvatro.part4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.toMenu("Yeti");
    }

    @Test
    public void threeRoundsArePlayedToTheMenu() {
        GameScreen game = Phone.newGame();
        assertEquals("Round 1 of 3", game.roundBanner.text);

        // round 1: the yeti throws Pingu, an albatross carries him
        Phone.press();
        // Phone.play steps frames until the condition holds and fails after 3000 frames, so every
        // wait here is bounded.
        Phone.play("the throw", () -> game.pingu.getState() == 1);
        Flight flight = Phone.catchPingu(game);
        assertEquals(5, flight.getState());
        long climb = flight.getVelocityY();
        Phone.flap();
        // In these asserts a smaller y velocity counts as lift, so each flap must lower it while
        // fuel lasts, and each flap must burn fuel until none is left.
        assertTrue("a flap lifts", flight.getVelocityY() < climb);
        while (flight.getFuel() > 0) {
            int fuel = flight.getFuel();
            Phone.flap();
            assertTrue("a flap burns power", flight.getFuel() < fuel);
        }
        climb = flight.getVelocityY();
        Phone.flap();
        assertTrue("no lift without power", flight.getVelocityY() > climb);
        Phone.play("the landing", () -> flight.getState() == 8);
        assertEquals(5, game.pingu.getState()); // Pingu slides on
        Phone.play("the slide", () -> game.pingu.getState() == 6);
        assertEquals(1, game.distanceBubble.getState());
        // Distances and scores are kept in tenths and shown with one decimal, so a distance of
        // 1234 reads 123.4.
        assertEquals(game.distance / 10 + "." + game.distance % 10, game.distanceBubble.text);
        int total = game.totalScore;
        assertTrue(total >= game.distance);
        assertEquals("Score: " + total / 10 + "." + total % 10, game.scoreText.toString());
        assertEquals(1, game.roundBanner.mode);

        // round 2: Pingu misses the albatrosses and sticks in the sand
        Phone.press();
        Phone.play("round 2", () -> game.round == 2);
        Phone.press();
        Phone.miss(game);
        assertSame(game.pingu.animation.getCurrentImage(), Assets.pinguStuck2);
        assertTrue(game.totalScore > total);

        // round 3, then the menu
        Phone.press();
        Phone.play("round 3", () -> game.round == 3);
        Phone.press();
        Phone.miss(game);
        Phone.press();
        // After the third round the canvas drops its scene and the display returns to the menu,
        // whose first item is New Game again.
        Phone.play("the end", () -> Phone.midlet.gameCanvas.scene == null);
        Phone.await("the menu", () -> Phone.current() == Phone.midlet.menuList);
        assertEquals("New Game", Phone.midlet.menuList.getItem(0));
    }

    /** Scores a round whose Pingu stops at the distance; returns the round's points with the bonus. */
    private static int score(GameScreen game, int distance) {
        int before = game.totalScore;
        // Pingu's x is set so that updateScore works the chosen distance back out, which the next
        // assert checks; totalScore is read before and after to get only this round's points.
        game.pingu.setX(distance * 2500 / 1000 + 250 - GameCanvas.toVirtualX(game.pingu.getWidth()));
        game.updateScore();
        assertEquals(distance, game.distance);
        assertEquals(distance / 10 + "." + distance % 10, game.distanceBubble.text);
        return game.totalScore - before;
    }

    @Test
    public void theRoundScoreIsTheDistanceWithABonusNearASign() {
        GameScreen game = new GameScreen();
        game.start();
        game.pingu.setState(1);

        // Each round adds its distance plus any bonus: 3000 earns 1500 more, 2950 earns 500, and
        // 3060 and 500 earn none, so the total is 4500 + 3450 + 3060 + 500 + 20500 = 32010, shown
        // as 3201.0.
        assertEquals(3000 + 1500, score(game, 3000));
        assertEquals("Extra Bonus +150", game.roundBanner.text);
        assertEquals(2950 + 500, score(game, 2950));
        assertEquals("Bonus +50", game.roundBanner.text);
        assertEquals(3060, score(game, 3060));
        assertEquals("Newbie!", game.roundBanner.text);
        assertEquals(500, score(game, 500));
        assertEquals("Muahahaha!", game.roundBanner.text);
        assertEquals(20500, score(game, 20500));
        assertEquals("Perfect!", game.roundBanner.text);
        assertEquals("Score: 3201.0", game.scoreText.toString());
    }
}
