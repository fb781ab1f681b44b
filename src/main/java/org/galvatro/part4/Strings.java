/*
 * Maps fixed keys to English display text by a linear search over a table of key and text pairs.
 * translate returns null for a null key and returns the key itself for a key not in the table. So
 * translate("round") gives "Round", while "xyz" comes back as "xyz".
 */
package org.galvatro.part4;

class Strings {
    /**
     * Each row is a key followed by its text. Keys must match the ones GameScreen passes, or the
     * key itself is shown instead of the text.
     */
    private static final String[][] strings = {
        {"about", "About"},
        {"about_text", "Galvatro Part 4\nAlbatros Overload\n(c) 2004 Sam Porter\n\nported to J2ME by Alex Miller\n\nAll rights reserved.\nSample Studio\n\nwww.game-site.example"},
        {"back", "Back"},
        {"continue", "Continue"},
        {"disable_sound", "Disable Sound"},
        {"enable_sound", "Enable Sound"},
        {"enter_nick", "Nick:"},
        {"excellent", "Excellent!"},
        {"great", "Great!"},
        {"highscores", "Highscores"},
        {"how_to_play", "How To Play"},
        {"how_to_play_text", "Press any key to pitch Pingu to the albatros. Once Pingu is attached, press any key to flap the bird's wings, but keep an eye on the power meter.\n\n AIM\nTransport Pingu as far as possible.\n\nHINT 1\nFlapping wings near the ground is more effective than flapping them up high in the sky.\n\nHINT 2\nAvoid flying too high. Rough winds up there.\n\nHINT 3\nBaby Kangu can calculate the score much easier, if you land near a sign post.\n\nwww.game-site.example"},
        {"loading", "Loading..."},
        {"muahahaha", "Muahahaha!"},
        {"new", "Start"},
        {"new_game", "New Game"},
        {"new_highscore", "New Highscore!"},
        {"newbie", "Newbie!"},
        {"not_available", "Yeti"},
        {"not_bad", "Not Bad!"},
        {"impressive", "Impressive!"},
        {"of", "of"},
        {"ok", "OK"},
        {"online_highscores", "Online Highscores"},
        {"options", "Options"},
        {"perfect", "Perfect!"},
        {"power", "Power"},
        {"quit", "Quit"},
        {"reset", "Reset"},
        {"round", "Round"},
        {"score", "Score:"},
        {"score_abbrev", "Pts:"},
        {"sign_bonus", "Bonus +"},
        {"sign_extra_bonus", "Extra Bonus +"},
        {"start", "Start"},
        {"yeti", "Yeti"},
        {"galvatro_url", "www.game-site.example"},
        {"ys_title", "Galvatro Part 4"},
    };

    public static final String translate(String key) {
        String result = null;
        if (key == null) return null;
        for (int i = 0; i < strings.length; i++) {
            // The first matching row wins, so a repeated key would only ever return its first
            // text.
            if (key.equals(strings[i][0])) {
                result = strings[i][1];
                break;
            }
        }
        if (result == null) {
            result = key;
        }
        return result;
    }
}
