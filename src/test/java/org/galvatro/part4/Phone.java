package org.galvatro.part4;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game headless in MicroEmulator and uses it as a player does: keys,
 * menu items and commands go through the emulated device.
 */
class Phone {
    static GameMIDlet midlet;

    static Canvas keys;

    static Graphics screen;

    static GameMIDlet start() throws Exception {
        // The system class loader makes the MIDlet share the test's classes, so the tests can read
        // its fields directly.
        Headless.main(new String[] { "--usesystemclassloader", "org.galvatro.part4.GameMIDlet" });
        midlet = GameMIDlet.getInstance();
        // This canvas is never shown. It only turns game actions into the device's key codes.
        keys = new Canvas() {
            protected void paint(Graphics g) {
            }
        };
        // play() paints each frame into this image, so drawing runs without a display.
        screen = Image.createImage(176, 176).getGraphics();
        await("the splash", () -> current() instanceof TimedCanvas);
        // Assets and the table are loaded before any test goes on.
        midlet.loadThread.join();
        return midlet;
    }

    /** Starts the game, skips the splash, enters the nick and goes on to the menu. */
    static GameMIDlet toMenu(String nick) throws Exception {
        start();
        key(Canvas.FIRE);
        await("the nick box", () -> current() == midlet.nickBox);
        midlet.nickBox.setString(nick);
        command(midlet.okCommand);
        await("the menu", () -> current() == midlet.menuList);
        return midlet;
    }

    static Displayable current() {
        return midlet.display.getCurrent();
    }

    /** The lines of a text screen, each trimmed and ended with '|'. */
    static String text(TextScreen screen) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < screen.lines.size(); i++) {
            text.append(screen.lines.elementAt(i).toString().trim()).append('|');
        }
        return text.toString();
    }

    static DisplayAccess device() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static void key(int gameAction) {
        // The key is pressed and then released, as on a real keypad.
        device().keyPressed(keys.getKeyCode(gameAction));
        device().keyReleased(keys.getKeyCode(gameAction));
    }

    static void command(Command command) {
        device().commandAction(command, current());
    }

    /** Highlights the menu item and presses fire on it. */
    static void choose(String key) {
        // If no item matches, fire acts on the item that is already selected.
        MenuList menu = (MenuList) current();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).equals(Strings.translate(key))) {
                menu.selectItem(i);
            }
        }
        key(Canvas.FIRE);
    }

    /** Chooses New Game and takes over the game loop from the canvas thread. */
    static GameScreen newGame() {
        choose("new_game");
        await("the game", () -> current() == midlet.gameCanvas && midlet.gameCanvas.thread != null);
        // Otherwise the canvas thread and play() would both update the game.
        midlet.gameCanvas.stopThread();
        return midlet.gameScreen;
    }

    /** Presses fire on the game canvas and waits for the key to reach it. */
    static void press() {
        key(Canvas.FIRE);
        // The canvas sets keyPending when the key arrives, and the next update takes it.
        await("the key", () -> midlet.gameCanvas.keyPending);
    }

    /** Presses fire and plays the frame that takes the key. */
    static void flap() {
        press();
        play("the key taken", () -> !midlet.gameCanvas.keyPending);
    }

    /** Runs the game loop as the canvas thread does, 50 ms a frame, until done. */
    static void play(String what, BooleanSupplier done) {
        // 3000 frames are 150 s of game time at 50 ms each.
        for (int frame = 0; !done.getAsBoolean(); frame++) {
            assertTrue("played until " + what, frame < 3000);
            midlet.gameCanvas.update(50);
            midlet.gameCanvas.paint(screen);
        }
    }

    /** Plays until an albatross carries Pingu, holding one in Pingu's way. */
    static Flight catchPingu(GameScreen game) {
        final Flight flight = game.albatrosses[0];
        play("the catch", () -> {
            // The albatross is moved again every frame so that Pingu's path meets it.
            flight.setX(game.pingu.getX() - GameCanvas.toVirtualX(flight.getWidth()) / 3);
            flight.setY(game.pingu.getY() - GameCanvas.toVirtualY(flight.getHeight()) * 2 / 3);
            return game.activeAlbatross != null;
        });
        return game.activeAlbatross;
    }

    /** Plays until Pingu sticks in the sand and is scored, keeping the albatrosses low. */
    static void miss(GameScreen game) {
        play("Pingu in the sand", () -> {
            for (int i = 0; i < 4; i++) {
                // The albatrosses are set again every frame, so none catches Pingu before he
                // sticks.
                game.albatrosses[i].setY(950);
            }
            return game.pingu.getState() == 3;
        });
    }

    static void await(String what, BooleanSupplier done) {
        // Polls real time every 10 ms for up to 10 s. This covers work done on other threads,
        // while play() covers game frames.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("waited for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
