/*
 * Checks the way from launch to the menu, with the emulator started once for the class, and
 * separately the timed splash on its own.
 */
package org.galvatro.part4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void theSplashAndTheNickBoxLeadToTheMenu() {
        GameMIDlet midlet = Phone.midlet;
        assertNotNull(midlet.splashScreen.backdrop);
        // Fire skips the splash; the nick box offers Yeti, and OK accepts it.
        Phone.key(Canvas.FIRE);
        Phone.await("the nick box", () -> Phone.current() == midlet.nickBox);
        assertEquals("Yeti", midlet.nickBox.getString());
        Phone.command(midlet.okCommand);
        Phone.await("the menu", () -> Phone.current() == midlet.menuList);

        // The menu must list exactly these six items in this order.
        String[] items = { "New Game", "Highscores", "Options", "How To Play", "About", "Quit" };
        assertEquals(items.length, midlet.menuList.size());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], midlet.menuList.getItem(i));
        }
        assertEquals("Quit", midlet.quitCommand.getLabel());
        Phone.command(midlet.newCommand); // Start
        Phone.await("the game", () -> Phone.current() == midlet.gameCanvas);
    }

    @Test
    public void theSplashGivesWayAfterItsTime() throws Exception {
        final Displayable[] fired = new Displayable[1];
        // The splash has no display and gets its listener directly, and showNotify is called by
        // hand because the canvas is never shown. Nothing must fire within 100 ms, but the
        // listener must get a command, with the splash itself as the screen, within Phone.await's
        // ten seconds.
        TimedCanvas splash = new TimedCanvas(null, 3, 0, 200);
        splash.setCommandListener(new CommandListener() {
            public void commandAction(Command command, Displayable screen) {
                fired[0] = screen;
            }
        });
        splash.showNotify();
        Thread.sleep(100);
        assertEquals(null, fired[0]);
        Phone.await("the time", () -> fired[0] != null);
        assertSame(splash, fired[0]);
    }
}
