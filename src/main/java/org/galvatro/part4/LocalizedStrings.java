/*
 * Looks up display text for short string keys in a fixed table of key and text pairs. One static
 * method scans the table in order and falls back to the key itself when nothing matches, so
 * callers always get printable text for a non-null key. The table is never changed after class
 * initialisation.
 */
package org.galvatro.part4;

class LocalizedStrings {

    /**
     * Each row holds the lookup key at index 0 and the display text at index 1. Many texts keep
     * leading or trailing spaces and embedded line breaks, and these are returned exactly as
     * written, so callers see the padded form.
     */
    private static final String[][] translations = {
        {"about",          "About"},
        {"about_text", 	   "Galvatro Part 4\n" +
                           "Albatros Overload\n" +
                           "(c) 2004 Sample Author\n\n" +

                           "Translated to english by       SampleUser        \n\n" +

                           "Alle Rights reserved.   \n" +
                           "Example Studio\n\n " +

                           "www.translator.example  "},
        {"back", 	   "Back   "},
        {"continue",       "OK    "},
        {"disable_sound",  "Sound off      "},
        {"enable_sound",   "Sond on       "},
        {"enter_nick",     "Enter Nick: "},
        {"excellent",      "Excellent!    "},
        {"great",          "Super!"},
        {"highscores",     " Highscore"},
        {"how_to_play",    "   Help  "},
      
		
        {"how_to_play_text", 	   
                           "Press any button, to throw Pingu to Albatross. " +
                           "When Albatross catch Pingu you can control Albatross flight. Press any button, to flap wings, but you have to still look at endurance." +
                           "                                                                              \n\n" +
			   "AIM:" +
                           "Transport Pingu as far as you are able to.     \n\n" +

                           "HINT 1\n"+
                           "Wings flapping is more effective when you are not in air. \n\n" +

                           "HINT 2\n"+
                           "Do not fligh too high, becouse there is really strong wind." +
                           "                       \n\n" +

                           "HINT 3\n"+
                           "Baby-Kangu will have less work if you drop Pingu near pointboards." +
                           "                       \n\n" +

                           "www.game.example"},
        {"loading", 	   "Wait... "},
        {"muahahaha",      "Muahahaha!"},
        {"new",            "Start"},
        {"new_game",       "  New Game "},
        {"new_highscore",  "New Highscore!  "},
        {"newbie",         "Beginner! "},
        {"not_available",  "Yeti"},
        {"not_bad",        "Not too bad!   "},
        {"impressive",     "Impressive!   "},
        {"of",             "of "},
        {"ok",             "OK"},
        {"online_highscores", "Online Highscores"},
        {"options",        "Options "},
        {"perfect",        "Perfect!"},
        {"power",          "Power"},
        {"quit",           "Exit"},
        {"reset",          "New"},
        {"round",          "Round"},
        {"score",          "Score: "},
        {"score_abbrev",   "P:"},
        {"sign_bonus",     "Bonus +"},
        {"sign_extra_bonus", "Extra Bonus +"},
        {"start",          "Start"},                 
        {"uploading",      "Uploading ..."},
        {"yeti",           "Yeti"},
        {"galvatro_url", "www.game.example"},
        {"ys_title",       "Galvatro Part 4"}
    };
    
    /**
     * Does a linear scan, so the cost grows with the table size. For example, "score" yields
     * "Score: " with its trailing space, an unlisted key such as "xyz" yields "xyz", and null
     * yields null.
     */
    public static final String translate(String s) {
        String translated = null;
        
        // Returning early keeps the later call to s.equals from throwing a NullPointerException.
        if (s == null) {
            return null;
        }
        
        for (int i = 0; i < translations.length; i++) {
            // The comparison is case-sensitive, so "About" matches no row and comes back
            // unchanged.
            if (s.equals(translations[i][0])) {
                translated = translations[i][1];
                // Stopping at the first match means that if a key appeared in two rows, the
                // earlier row would win.
                break;
            }
        }        

        // unknown keys are returned unchanged
        if (translated == null) {
            translated = s;
        }
        
        // A caller cannot tell a missing key from a key whose text equals the key itself.
        return translated;       
    }    
}
