/*
 * Checks the high score table both as a player sees it and as the store keeps it. The helper opens
 * the Highscores screen from the menu, reads its lines through Phone.text and goes back. A blank
 * line therefore shows as nothing between two bars. One test plays a last round high enough to
 * enter the table; the other calls HighScores directly.
 */
package org.galvatro.part4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class HighScoreTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.toMenu("Tester");
    }

    private static String highScores() {
        Phone.choose("highscores");
        Phone.await("the high scores", () -> Phone.current() instanceof TextScreen);
        String text = Phone.text((TextScreen) Phone.current());
        Phone.command(Phone.midlet.backCommand);
        Phone.await("the menu", () -> Phone.current() == Phone.midlet.menuList);
        return text;
    }

    @Test
    public void aTotalThatBeatsAnEntryPutsTheNickInTheTableAndTheStore() throws Exception {
        // The default table holds five Yeti entries, from 4000.0 down to 2000.0.
        assertEquals("1. Yeti|4000.0||2. Yeti|3500.0||3. Yeti|3000.0||4. Yeti|2500.0||5. Yeti|2000.0||"
                + "www.game-site.example|", highScores());

        GameScreen game = Phone.newGame();
        // Starting the third round with 31000 points lets one missed throw end the game with a
        // total that the test expects third in the table.
        game.round = 3;
        game.totalScore = 31000;
        Phone.press();
        Phone.play("the throw", () -> game.pingu.getState() == 1);
        Phone.miss(game);
        final int total = game.totalScore;
        Phone.play("New Highscore!", () -> game.albatrosses[0].getState() == 3 || game.albatrosses[1].getState() == 3
                || game.albatrosses[2].getState() == 3 || game.albatrosses[3].getState() == 3);
        assertEquals("New Highscore!", Flight.highscoreText);
        // The press only follows once scoreThread is null.
        Phone.await("the entry", () -> game.scoreThread == null);
        Phone.press();
        Phone.play("the end", () -> Phone.midlet.gameCanvas.scene == null);
        Phone.await("the menu", () -> Phone.current() == Phone.midlet.menuList);

        String entry = "Tester|" + total / 10 + "." + total % 10;
        assertEquals("1. Yeti|4000.0||2. Yeti|3500.0||3. " + entry + "||4. Yeti|3000.0||5. Yeti|2500.0||"
                + "www.game-site.example|", highScores());

        // A new MIDlet reads the table afresh, so the nick and total at index 2 show that the
        // entry reached the record store.
        GameMIDlet.instance = null;
        GameMIDlet again = new GameMIDlet();
        again.loadThread.join();
        assertEquals("Tester", again.highScores.getNames()[2]);
        assertEquals(total, again.highScores.getScores()[2]);
    }

    @Test
    public void aScoreAtOrAboveTheLastEntryIsAHighScore() throws Exception {
        int[] scores = { 500, 400, 300, 200, 100 };
        HighScores table = new HighScores("rules", "Yeti", scores);
        assertTrue(table.isHighScore(100));
        assertTrue(table.isHighScore(600));
        assertFalse(table.isHighScore(99));

        // A score equal to an existing one goes below it, and the lowest entry drops out.
        table.updateScores(300, "Pingu");
        assertEquals("[500, 400, 300, 300, 200]", java.util.Arrays.toString(table.getScores()));
        assertEquals("[Yeti, Yeti, Pingu, Yeti, Yeti]", java.util.Arrays.toString(table.getNames()));
    }
}
