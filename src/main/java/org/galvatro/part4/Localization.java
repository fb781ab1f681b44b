/*
 * Maps fixed text keys to display strings, mostly Russian UI labels plus credits and instructions,
 * through one static lookup. The table is a constant array of key/value pairs. translate scans it
 * from the first row and returns the paired text, or echoes the key back when no row matches.
 * Nothing writes to the table after class initialization, so calls share no changing state.
 */
package org.galvatro.part4;

/**
 * Package-private holder with only static members, so callers use Localization.translate directly.
 */
class Localization {

    /**
     * Each row is {key, text}: index 0 is matched against the argument and index 1 is returned.
     * Lookup is a linear scan, so if a key ever appeared twice, the earlier row would win.
     */
    private static final String[][] translations = {
        {"about","Создатели"},
                {"about_text", "Galvatro Part 4\nAlbatros Overload\n(c) 2004 Jane Doe\n\n" +
                        "ported to J2ME by John Smith\n\n" +
                        "All rights reserved.\n" +
                        "Example Studio\n\n" +
                        "--------------"},
                {"back", "Назад"},
                {"continue", "Дальше"},
                {"disable_sound","Звук выкл"},
                {"enable_sound","Звук вкл"},
                {"enter_nick", "Имя:"},
                {"excellent", "Превосходно!"},
                {"great","Великолепно!"},
                {"highscores","Результаты"},
                {"how_to_play", "Инструкции"},
                {"how_to_play_text",
                        "Нажмите кнопку чтобы подкинуть пингвина. Надо зацепиться за альбатроса. " +
                                "Следите за эконометром.\n\n" +
                                " ЦЕЛЬ:\n" +
                                "Переместить пингвина как можно дальше.\n\n" +
                                "ПОДСКАЗКА 1\n" +
                                "Делайте взмах крыльями у самой земли.\n\n" +
                                "ПОДСКАЗКА 2\n" +
                                "Избегайте полёта слишком высоко, там сильный ветер.\n\n" +
                        "--------------"},
                {"loading", "Загрузка..."},
                {"muahahaha", "Паркуемся!!!"},
                {"new", "Старт"},
                {"new_game","Новая игра"},
                {"new_highscore","Новый рекорд!"},
                {"newbie", "Полная дрянь!"},
                {"not_available", "YETY 04"},
                {"not_bad","Неплохо!"},
                {"impressive","Впечатляюще!"},
                {"of","of"},
                {"ok", "OK"},
                {"online_highscores", "Online рекорды"},
                {"options","Опции"},
                {"perfect","Отлично!"},
                {"power","Сила"},
                {"quit", "Выход"},
                {"reset","Сброс"},
                {"round","Уровень"},
                {"score", "Счёт:"},
                {"score_abbrev", "Pts:"},
                {"sign_bonus","Бонус +"},
                {"sign_extra_bonus","Экстра бонус +"},
                {"start", "Старт"},
                {"yeti", "YETY 04"},
                {"galvatro_url", "--------------"},
                {"ys_title", "Galvatro Part 4"} };

    // Returns the text for the key, or the key itself when there is no entry for it.
    public static final String translate(String key) {
        String result = null;
        // Returning here keeps a null key away from key.equals below, which would throw.
        if (key == null)
            return null;

        for (int i = 0; i < translations.length; i++) {
            // The match is exact and case-sensitive, so "Back" does not find the "back" row and
            // comes back unchanged as "Back".
            if (key.equals(translations[i][0])) {
                result = translations[i][1];
                // Stop at the first matching row.
                break;
            }
        }
        // Every text in the table is non-null, so result is still null only when nothing matched;
        // translate("missing") returns "missing".
        if (result == null) {
            result = key;
        }

        return result;
    }
}
