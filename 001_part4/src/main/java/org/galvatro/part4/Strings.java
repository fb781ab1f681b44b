package org.galvatro.part4;

class Strings {
    private static final String[][] entries = {
        { "about", "Über" },
        { "about_text", "Galvatro Part 4\nAlbatros Overload\n"
            + "(c) 2004 Alex Muster\n\n"
            + "portiert auf J2ME von DI (FH) Jan Beispiel\n\n"
            + "Alle Rechte vorbehalten.\nBeispiel Studio\n"
            + "\nwww.snowgame.example" },
        { "back", "Zurück" },
        { "continue", "Weiter" },
        { "disable_sound", "Ton ausschalten" },
        { "enable_sound", "Ton anschalten" },
        { "enter_nick", "Spielername:" },
        { "excellent", "Ausgezeichnet!" },
        { "great", "Super!" },
        { "highscores", "Highscores" },
        { "how_to_play", "Anleitung" },
        { "how_to_play_text", "Drücken Sie eine beliebige Taste, um Pingu zum Albatross zu werfen. Sobald der Albatross Pingu fängt, können Sie den Albatross steuern. Drücken Sie eine beliebige Taste, um einen Flügelschlag auszuführen, behalten Sie jedoch die Ausdaueranzeige im Auge.\n\nZIEL\nTransportieren Sie Pingu so weit wie möglich.\n\nTIPP 1\nDer Flügelschlag ist am Boden effektiver als in der Luft.\n\nTIPP 2\nAchten Sie darauf, dass Sie nicht zu hoch fliegen. Oben gibt es stürmische Winde.\n\nTIPP 3\nBaby-Kängu tut sich bei der Punkteberechnung leichter, wenn Sie bei einem Schild landen.\n\nwww.snowgame.example" },
        { "loading", "Lädt..." },
        { "muahahaha", "Muahahaha!" },
        { "new", "Start" },
        { "new_game", "Neues Spiel" },
        { "new_highscore", "Neuer Highscore!" },
        { "newbie", "Anfänger!" },
        { "not_available", "Yeti" },
        { "not_bad", "Nicht schlecht!" },
        { "impressive" , "Beeindruckend!" },
        { "of", "von" },
        { "ok", "OK" },
        { "online_highscores", "Online Highscores" },
        { "options", "Optionen" },
        { "perfect", "Perfekt!" },
        { "power", "Kraft" },
        { "quit", "Ende" },
        { "reset", "Neu" },
        { "round", "Runde" },
        { "score", "Punkte:" },
        { "score_abbrev", "P:" },
        { "sign_bonus", "Bonus +" },
        { "sign_extra_bonus", "Extra Bonus +" },
        { "start", "Start" },
        { "uploading", "Übertrage..." },
        { "yeti", "Yeti" },
        { "galvatro_url", "www.snowgame.example" },
        { "ys_title", "Galvatro Part 4" }
    };

    public static final String lookup(String string) {
        String out = null;
        if (string == null)
            return null;
        for (int i = 0; i < entries.length; i++) {
            if (string.equals(entries[i][0])) {
                out = entries[i][1];
                break;
            }
        }
        // Return what was passed in if string not found:
        if (out == null)
            out = string;
        return out;
    }
}
