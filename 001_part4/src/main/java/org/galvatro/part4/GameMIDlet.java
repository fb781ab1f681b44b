package org.galvatro.part4;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMIDlet
    extends MIDlet
    implements CommandListener
{
    protected Display display;

    protected TimedCanvas splashScreen;

    protected TextBox nickBox;

    protected MenuList menu;

    protected MenuList optionsMenu;

    protected GameScreen gameScreen;

    protected GameEngine game;

    protected Thread loaderThread;

    protected Command newCommand;

    protected Command resetCommand;

    protected Command quitCommand;

    protected Command okCommand;

    protected Command backCommand;

    protected HighScores highscoreStore;

    protected String[] names;

    protected String[] labels;

    protected static GameMIDlet instance;

    public GameMIDlet()
    {
        if (instance != null) return;
        instance = this;

        display = Display.getDisplay(this);
        showMessage(Strings.lookup("ys_title"), Strings.lookup("loading"), null);

        loaderThread = new Thread() {
            public void run() {
                try {
                    int[] scores = new int[5];
                    for (int i = 0; i < scores.length; i++) {
                        scores[i] = 40000 - 5000 * i;
                    }
                    highscoreStore = new HighScores("galvatro4",
                                                    Strings.lookup("yeti"),
                                                    scores);
                    highscoreStore.load();
                } catch (Exception ignored) { }

                String[] primaryMenu;
                GameScreen.optionsEnabled = false;

                primaryMenu =
                    (GameScreen.optionsEnabled)?
                        new String[]{
                        "new_game",
                        "highscores",
                        "options",
                        "how_to_play",
                        "about",
                        "quit",
                        }
                    : new String[]{
                        "new_game",
                        "highscores",
                        "how_to_play",
                        "about",
                        "quit",
                      };

                newCommand = new Command(Strings.lookup("new"), Command.ITEM, 2);
                quitCommand = new Command(Strings.lookup("quit"), Command.EXIT, 1);
                okCommand = new Command(Strings.lookup("ok"), Command.OK, 1);
                backCommand = new Command(Strings.lookup("back"), Command.BACK, 1);
                resetCommand = new Command(Strings.lookup("reset"), Command.ITEM, 2);

                menu = createMenu(Strings.lookup("ys_title"), primaryMenu,
                                  new Command[] {
                                      quitCommand,
                                      newCommand
                                  });

                names = new String[5];
                labels = new String[5];

                nickBox = new TextBox(Strings.lookup("enter_nick"), Strings.lookup("yeti"), 16,
                                      TextField.ANY);
                nickBox.addCommand(okCommand);
                nickBox.setCommandListener(GameMIDlet.this);
                try {
                    Image splash = ResourceLoader.loadImage("/org/galvatro/part4/splash.png");
                    splashScreen = new TimedCanvas(splash, 3, 0, 4000);
                    splashScreen.setCommandListener(GameMIDlet.this);
                    display.setCurrent(splashScreen);
                
                } catch (Exception ignored) {
                    display.setCurrent(nickBox);
                }

                gameScreen = new GameScreen();
                gameScreen.addCommand(resetCommand);
                gameScreen.addCommand(backCommand);
                gameScreen.setCommandListener(GameMIDlet.this);
                game = new GameEngine();
                game.init();
            }
        };
        loaderThread.start();
    }

    protected void startApp()
        throws MIDletStateChangeException
    {
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
        throws MIDletStateChangeException
    {
        try {
            highscoreStore.save();
        } catch (Exception ignored) { }
        System.gc();
        notifyDestroyed();
    }

    public MenuList createMenu(String title, String[] labels, Command[] commands)
    {
        MenuList menu = new MenuList(title);
        for (int i = 0; i < labels.length; i++) {
            menu.append(Strings.lookup(labels[i]));
        }
        for (int i = 0; i < commands.length; i++) {
            menu.addCommand(commands[i]);
        }
        menu.setCommandListener(this);
        return menu;
    }

    public void commandAction(final Command c, Displayable d)
    {
        if (d == menu) {
            if (Strings.lookup("new_game") == c.getLabel()
                || Strings.lookup("new") == c.getLabel())
            {
                showMessage(Strings.lookup("ys_title"), Strings.lookup("loading"), null);
                try {
                    Thread gameLoader = new Thread() {
                            public void run() {
                                try {
                                    loaderThread.join();
                                } catch (Exception ignored) { }
                                gameScreen.start(game);
                                display.setCurrent(gameScreen);
                            }
                        };
                    gameLoader.start();
                } catch (Exception ignored) {
                }
            } else if (Strings.lookup("continue") == c.getLabel()) {
                display.setCurrent(gameScreen);
            } else if (Strings.lookup("highscores") == c.getLabel()) {

                showHighscores();
            } else if (Strings.lookup("options") == c.getLabel()) {

                if (optionsMenu == null) {
                    optionsMenu = createMenu(Strings.lookup("ys_title"), 
                                             new String[] {
                                                 "disable_sound", "back" 
                                             },
                                             new Command[] {
                                                 backCommand
                                             });
                }
                display.setCurrent(optionsMenu);

            } else if (Strings.lookup("how_to_play") == c.getLabel()) {

                showMessage(Strings.lookup("how_to_play"), Strings.lookup("how_to_play_text"),
                            new Command[] { backCommand });

            } else if (Strings.lookup("about") == c.getLabel()) {

                showMessage(Strings.lookup("about"), Strings.lookup("about_text"), 
                            new Command[] { backCommand });

            } else if (Strings.lookup("quit") == c.getLabel()) {
                quit();
            }

        } else if (d == gameScreen) {

            if (menu.getItem(0) == Strings.lookup("continue")) {
                menu.removeItem(0);
            }

            if (c == backCommand) {
                gameScreen.stop();
                menu.setItem(Strings.lookup("continue"), 0);
                menu.select(0);
                display.setCurrent(menu);
            } else if (c == resetCommand) {
                gameScreen.start(game);
            } else {
                gameScreen.stop();
                display.setCurrent(menu);
            }
        } else if (d == splashScreen) {
            splashScreen = null;
            display.setCurrent(nickBox);
        } else {

            display.setCurrent(menu);
        }
    }

    protected void showHighscores()
    {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < 5; i++) {
            b.append(i + 1).append('.').append(' ');
            String name = highscoreStore.getNames()[i];
            if (name.length() == 0) {
                b.append(Strings.lookup("not_available"));
                b.append('\n');
            } else {
                b.append(name).append('\n');
            }
            int score = highscoreStore.getScores()[i];
            b.append(score / 10).append('.').append(score % 10).append("\n\n");
        }
        b.append(Strings.lookup("galvatro_url"));
        showMessage(Strings.lookup("highscores"), b.toString(), new Command[] { backCommand });
    }

    protected void showMessage(String title, String text, Command[] commands)
    {
        TextScreen ts = new TextScreen(title, text, 1);

        if (commands != null) {
            for (int i = 0; i < commands.length; i++) {
                ts.addCommand(commands[i]);
            }
        }
        if (commands != null) ts.setCommandListener(this);

        display.setCurrent(ts);
    }

    protected void quit()
    {
        try {
            destroyApp(true);
        } catch (MIDletStateChangeException ignored) { }
    }

    public boolean isUnlocked(int levels)
    {
        try {
            return highscoreStore.isHighScore(levels);
        } catch (Exception ignored) {
            return false;
        }
    }

    public void saveNickname(int levels)
    {
        try {
            highscoreStore.updateScores(levels, nickBox.getString());
        } catch (Exception ignored) { }
    }

    public static GameMIDlet getInstance() {
        return instance;
    }

}
