/*
 * Checks the three translation tables: each maps new_game to its own text, each returns an unknown
 * key unchanged, and Strings.translate passes null through.
 */
package org.galvatro.part4;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringsTest {
    @Test
    public void eachTableTranslatesAKeyAndGivesAnUnknownKeyBack() {
        assertEquals("New Game", Strings.translate("new_game"));
        assertEquals("Новая игра", Localization.translate("new_game"));
        // This table's text keeps its padding.
        assertEquals("  New Game ", LocalizedStrings.translate("new_game"));

        assertEquals("no_such_key", Strings.translate("no_such_key"));
        assertEquals("no_such_key", Localization.translate("no_such_key"));
        assertEquals("no_such_key", LocalizedStrings.translate("no_such_key"));
        assertEquals(null, Strings.translate(null));
    }
}
