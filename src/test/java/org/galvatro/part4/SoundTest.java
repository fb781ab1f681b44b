/*
 * Checks which sound plays at each game event and that the sound option silences them. It then
 * checks that two SoundPlayers hand over in turn. Each check compares the player behind an asset
 * with the shared SoundPlayer.currentPlayer.
 */
package org.galvatro.part4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

public class SoundTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.toMenu("Yeti");
    }

    private static void assertPlaying(LoadStep sound) {
        Player player = ((SoundPlayer) sound).player;
        // A sound counts as playing only if its player is both the shared current player and in
        // the STARTED state.
        assertSame(player, SoundPlayer.currentPlayer);
        assertEquals(Player.STARTED, player.getState());
    }

    private static void toOption(String option) {
        Phone.command(Phone.midlet.backCommand);
        Phone.await("the menu", () -> Phone.current() == Phone.midlet.menuList);
        Phone.choose("options");
        Phone.await("the options", () -> Phone.current() == Phone.midlet.optionsList);
        Phone.choose(option);
        // The chosen option item changes its label in place, so the wait ends once item 0 no
        // longer reads the label just chosen.
        Phone.await(option, () -> !Phone.midlet.optionsList.getItem(0).equals(Strings.translate(option)));
        Phone.choose("back");
        Phone.await("the menu", () -> Phone.current() == Phone.midlet.menuList);
        Phone.choose("continue");
        Phone.await("the game", () -> Phone.current() == Phone.midlet.gameCanvas);
        // Continue brings the canvas thread back; stopping it leaves Phone.play as the only game
        // loop.
        Phone.midlet.gameCanvas.stopThread();
    }

    @Test
    public void theSoundsPlayAtTheirEventsUnlessSwitchedOff() {
        GameScreen game = Phone.newGame();
        // The ready sound starts with the first played frame, which soundsStarted marks.
        Phone.play("the first frame", () -> game.soundsStarted);
        assertPlaying(Assets.pinguReady);
        Phone.press();
        Phone.play("the throw", () -> game.pingu.getState() == 1);
        assertPlaying(Assets.pinguWeee);
        Flight flight = Phone.catchPingu(game);
        assertPlaying(Assets.seagullScream);
        Phone.flap();
        assertPlaying(Assets.seagullFlap);

        toOption("disable_sound");
        assertEquals("Enable Sound", Phone.midlet.optionsList.getItem(0));
        Player flap = ((SoundPlayer) Assets.seagullFlap).player;
        // With sound off, the flap player must first finish and fall back to PREFETCHED, so the
        // next flap leaving it there shows that no sound was started.
        Phone.await("the flap's end", () -> flap.getState() == Player.PREFETCHED);
        Phone.flap();
        assertEquals(Player.PREFETCHED, flap.getState());

        toOption("enable_sound");
        assertEquals("Disable Sound", Phone.midlet.optionsList.getItem(0));
        Phone.flap();
        assertPlaying(Assets.seagullFlap);
        Phone.play("the landing", () -> flight.getState() == 7);
        assertPlaying(Assets.seagullLanding);

        Phone.play("the score", () -> game.pingu.getState() == 6);
        Phone.press();
        Phone.play("round 2", () -> game.round == 2);
        Phone.press();
        Phone.play("the throw", () -> game.pingu.getState() == 1);
        Phone.miss(game);
        assertPlaying(Assets.pinguStick);
    }

    @Test
    public void aSoundAskedForWhileAnotherPlaysStartsWhenThatOneHasStopped() throws Exception {
        SoundPlayer first = new SoundPlayer();
        first.load("/org/galvatro/part4/seagull_scream.amr");
        SoundPlayer second = new SoundPlayer();
        second.load("/org/galvatro/part4/seagull_flap.amr");
        // While the first sound plays, asking for the second does not start it at once. The switch
        // comes later and leaves the first PREFETCHED, the second STARTED and the switching flag
        // cleared.
        first.play();
        assertEquals(Player.STARTED, first.player.getState());
        second.play();
        Phone.await("the switch", () -> SoundPlayer.currentPlayer == second.player);
        assertEquals(Player.PREFETCHED, first.player.getState());
        assertEquals(Player.STARTED, second.player.getState());
        assertEquals(false, SoundPlayer.switching);
    }
}
