/*
 * Checks text screens. The help and about pages must open from the menu, fit their width, scroll
 * and lead back, and lines must wrap at spaces and line breaks. Phone.text trims each line and
 * ends it with a bar, so the expected texts read line by line.
 */
package org.galvatro.part4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class TextScreenTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.toMenu("Yeti");
    }

    /**
     * Each trimmed line, except the one allowed to overflow, must measure narrower in the small
     * font than clipWidth minus clipX.
     */
    private static void assertFits(TextScreen screen, String except) {
        for (int i = 0; i < screen.lines.size(); i++) {
            String line = screen.lines.elementAt(i).toString().trim();
            assertTrue(line, line.equals(except)
                    || TextScreen.smallFont.stringWidth(line) < screen.clipWidth - screen.clipX);
        }
    }

    @Test
    public void howToPlayAndAboutScrollAndLeadBack() {
        Phone.choose("how_to_play");
        Phone.await("How To Play", () -> Phone.current() instanceof TextScreen);
        TextScreen help = (TextScreen) Phone.current();
        assertEquals("How To Play", help.banner.text);
        assertFits(help, null);
        assertTrue(Phone.text(help), Phone.text(help).startsWith("Press any key to pitch Pingu to|the albatros. Once Pingu is|"));
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.DOWN);
        // A scroll step is one small-font line plus one pixel: two DOWN keys give twice that, and
        // one UP brings it back to once.
        Phone.await("scrolled down", () -> help.scrollY == 2 * (TextScreen.smallFont.getHeight() + 1));
        Phone.key(Canvas.UP);
        Phone.await("scrolled up", () -> help.scrollY == TextScreen.smallFont.getHeight() + 1);
        Phone.command(Phone.midlet.backCommand);
        Phone.await("the menu", () -> Phone.current() == Phone.midlet.menuList);

        Phone.choose("about");
        Phone.await("About", () -> Phone.current() instanceof TextScreen);
        TextScreen about = (TextScreen) Phone.current();
        assertEquals("About", about.banner.text);
        assertTrue(Phone.text(about), Phone.text(about).startsWith("Galvatro Part 4|Albatros Overload|"));
        // On About, fire leads back to the menu, as Back does on the help page.
        Phone.key(Canvas.FIRE);
        Phone.await("the menu", () -> Phone.current() == Phone.midlet.menuList);
    }

    @Test
    public void longLinesWrapAtWordsAndALongWordStandsAlone() {
        String words = "one two three four five six seven eight nine ten eleven twelve thirteen fourteen";
        String word = "Supercalifragilisticexpialidocious-Albatross-Overload";
        // The word list wraps into lines that fit, breaking only at spaces, and the newline starts
        // a new line. The long word stands on its own line even though it overflows, which
        // assertFits lets through.
        TextScreen screen = new TextScreen("Wrap", words + "\n" + word + " and more", 1);
        assertEquals("one two three four five six seven|eight nine ten eleven twelve|thirteen fourteen|"
                + word + "|and more|", Phone.text(screen));
        assertFits(screen, word);
    }
}
