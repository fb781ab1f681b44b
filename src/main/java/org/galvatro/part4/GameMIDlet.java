/*
 * Runs the game's MIDlet. The constructor registers a single instance, shows a loading text and
 * starts loadThread, which loads high scores and builds the commands, main menu, nick box, splash
 * screen, game canvas and game screen. Screens then chain from splash to nick box, main menu and
 * game canvas, with commandAction choosing the next screen from the source screen and the command
 * label. Fields written by loadThread are read later by commandAction, and starting a game joins
 * loadThread first so the canvas and scene exist. Label checks use ==, so they rely on
 * Strings.translate returning the same String object for a key every time.
 */
package org.galvatro.part4;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Entry MIDlet: loads the game in the background, shows the menus and dispatches their commands.
 */
public class GameMIDlet extends MIDlet implements CommandListener {
  protected static GameMIDlet instance;
  protected Display display;
  protected TimedCanvas splashScreen;
  protected TextBox nickBox;
  protected MenuList menuList;
  protected MenuList optionsList;
  protected GameCanvas gameCanvas;
  protected GameScreen gameScreen;
  protected Thread loadThread;
  protected Command newCommand;
  protected Command resetCommand;
  protected Command quitCommand;
  protected Command okCommand;
  protected Command backCommand;
  protected HighScores highScores;
  protected String[] highScoreNames;
  protected String[] highScoreTimes;

  public GameMIDlet() {
    // A later construction returns here and leaves its own fields null, so getInstance keeps
    // returning the first object.
    if (GameMIDlet.instance != null) {
      return;
    }
    GameMIDlet.instance = this;
    display = Display.getDisplay(this);
    showText(Strings.translate("ys_title"), Strings.translate("loading"), null);
    loadThread = new Thread() {
      public void run() {
        try {
          // Defaults fall by 5000 per rank: 40000, 35000, 30000, 25000, 20000. showHighScores
          // prints them as 4000.0 down to 2000.0.
          int[] defaultScores = new int[5];
          for (int i = 0; i < defaultScores.length; i++) {
            defaultScores[i] = 40000 - i * 5000;
          }
          highScores = new HighScores("galvatro4", Strings.translate("yeti"), defaultScores);
          highScores.load();
        } catch (Exception e) {
        }

        String[] menuItems = null;
        // The options entry is the only way to toggle sound, and it is offered only when sound is
        // enabled at load time.
        if (GameCanvas.soundEnabled) {
          menuItems = new String[]{"new_game", "highscores", "options", "how_to_play", "about", "quit"};
        } else {
          menuItems = new String[]{"new_game", "highscores", "how_to_play", "about", "quit"};
        }
        newCommand = new Command(Strings.translate("new"), Command.ITEM, 2);
        quitCommand = new Command(Strings.translate("quit"), Command.EXIT, 1);
        okCommand = new Command(Strings.translate("ok"), Command.OK, 1);
        backCommand = new Command(Strings.translate("back"), Command.BACK, 1);
        resetCommand = new Command(Strings.translate("reset"), Command.ITEM, 2);

        menuList = createMenu(
                Strings.translate("ys_title"),
                menuItems,
                new Command[]{ quitCommand, newCommand }
        );

        highScoreNames = new String[5];
        highScoreTimes = new String[5];

        nickBox = new TextBox(Strings.translate("enter_nick"), Strings.translate("yeti"), 16, TextField.ANY);
        nickBox.addCommand(okCommand);
        nickBox.setCommandListener(GameMIDlet.this);

        // If the splash image cannot be loaded, the nick box is shown at once instead.
        try {
          splashScreen = new TimedCanvas(
                  Assets.loadImage("/org/galvatro/part4/splash.png"),
                  Graphics.HCENTER | Graphics.VCENTER,
                  0,
                  4000
          );
          splashScreen.setCommandListener(GameMIDlet.this);
          display.setCurrent(splashScreen);
        } catch (Exception e) {
          display.setCurrent(nickBox);
        }

        // The canvas and scene are built after the first screen is up. gameScreen.load runs last,
        // so a finished join on loadThread means both are ready.
        gameCanvas = new GameCanvas();
        gameCanvas.addCommand(resetCommand);
        gameCanvas.addCommand(backCommand);
        gameCanvas.setCommandListener(GameMIDlet.this);
        gameScreen = new GameScreen();
        gameScreen.load();
      }
    };
    loadThread.start();
  }

  protected void startApp() throws MIDletStateChangeException {
  }

  protected void pauseApp() {
  }

  protected void destroyApp(boolean flag) throws MIDletStateChangeException {
    try {
      // Saving failures, including a null highScores, are swallowed so that notifyDestroyed is
      // always reached.
      highScores.save();
    } catch (Exception e) {
    }
    System.gc();
    notifyDestroyed();
  }

  public MenuList createMenu(String title, String items[], Command commands[]) {
    MenuList menuList = new MenuList(title);
    for (int i = 0; i < items.length; i++) {
      menuList.append(Strings.translate(items[i]));
    }
    for (int i = 0; i < commands.length; i++) {
      menuList.addCommand(commands[i]);
    }
    menuList.setCommandListener(this);
    return menuList;
  }

  public void commandAction(Command command, Displayable screen) {
    if (screen == menuList) {
      // Both the list item and the new command start a game. The join runs on its own thread, so
      // the loading text can show while commandAction returns.
      if (Strings.translate("new_game") == command.getLabel() ||
              Strings.translate("new") == command.getLabel()) {
        showText(Strings.translate("ys_title"), Strings.translate("loading"), null);
        try{
          Thread gameStarter = new Thread() {
            public void run() {
              try {
                loadThread.join();
              } catch (Exception e) {
              }
              gameCanvas.setScene(gameScreen);
              display.setCurrent(gameCanvas);
            }
          };
          gameStarter.start();
        } catch (Exception e) { }
      } else if (Strings.translate("continue") == command.getLabel()) {
        // Continue appears only after backing out of the game canvas, which re-adds it at index 0.
        display.setCurrent(gameCanvas);
      } else if (Strings.translate("highscores") == command.getLabel()) {
        showHighScores();
      } else if (Strings.translate("options") == command.getLabel()) {
        // The options menu is built once and reused, so its toggled sound label persists between
        // visits.
        if (optionsList == null) {
          optionsList = createMenu(
                  Strings.translate("ys_title"),
                  new String[]{"disable_sound", "back"},
                  new Command[]{backCommand}
          );
        }
        display.setCurrent(optionsList);
      } else if (Strings.translate("how_to_play") == command.getLabel()) {
        showText(Strings.translate("how_to_play"),
                Strings.translate("how_to_play_text"), new Command[]{backCommand});
      } else if (Strings.translate("about") == command.getLabel()) {
        showText(Strings.translate("about"),
                Strings.translate("about_text"), new Command[]{backCommand});
      } else if (Strings.translate("quit") == command.getLabel()) {
        quitGame();
      }
    } else if (screen == optionsList) {
      if (Strings.translate("disable_sound") == command.getLabel()) {
        // Toggling rewrites the selected entry with the opposite label and flips the shared
        // GameCanvas.soundEnabled flag. Any other command, such as back, returns to the main menu.
        optionsList.setItem(optionsList.getSelectedIndex(),
                Strings.translate("enable_sound"));
        GameCanvas.soundEnabled = false;
      } else if (Strings.translate("enable_sound") == command.getLabel()) {
        optionsList.setItem(optionsList.getSelectedIndex(),
                Strings.translate("disable_sound"));
        GameCanvas.soundEnabled = true;
      } else {
        display.setCurrent(menuList);
      }
    } else if (screen == gameCanvas) {
      // An existing continue entry is removed before every canvas command, so backing out twice
      // leaves just one.
      if (menuList.getItem(0) == Strings.translate("continue")) {
        menuList.removeItem(0);
      }
      if (command == backCommand) {
        // The game thread is stopped before leaving. The continue entry at index 0 is then
        // selected so it is the default choice.
        gameCanvas.stopThread();
        menuList.setItem(Strings.translate("continue"), 0);
        menuList.selectItem(0);
        display.setCurrent(menuList);
      } else if (command == resetCommand) {
        // Reset reinstalls the same gameScreen as the scene while the canvas stays shown.
        gameCanvas.setScene(gameScreen);
      } else {
        gameCanvas.stopThread();
        display.setCurrent(menuList);
      }
    } else if (screen == splashScreen) {
      // Dropping the reference lets the splash image be collected. OK on the nick box then falls
      // into the last branch.
      splashScreen = null;
      display.setCurrent(nickBox);
    } else {
      // Covers OK on the nick box and back on text screens, all of which return to the main menu.
      display.setCurrent(menuList);
    }
  }

  protected void showHighScores() {
    StringBuffer message = new StringBuffer();
    // Five ranks are read from highScores, and an empty name shows the not-available text. Scores
    // are in tenths, so 12345 prints as 1234.5.
    for (int i = 0; i < 5; i++) {
      message.append(i + 1).append('.').append(' ');
      String name = highScores.getNames()[i];
      if (name.length() == 0) {
        message.append(Strings.translate("not_available"));
        message.append('\n');
      } else {
        message.append(name).append('\n');
      }
      int score = highScores.getScores()[i];
      message.append(score / 10).append('.').append(score % 10).append("\n\n");
    }
    message.append(Strings.translate("galvatro_url"));
    showText(Strings.translate("highscores"), message.toString(), new Command[]{backCommand});
  }

  protected void showText(String title, String text, Command[] commands) {
    TextScreen textScreen = new TextScreen(title, text, Graphics.HCENTER);
    if (commands != null) {
      for (int i = 0; i < commands.length; i++) {
        textScreen.addCommand(commands[i]);
      }
    }
    // Without commands no listener is set, so the loading screen offers no actions.
    if (commands != null) {
      textScreen.setCommandListener(this);
    }
    display.setCurrent(textScreen);
  }

  protected void quitGame() {
    try {
      // destroyApp saves scores and calls notifyDestroyed, which ends the MIDlet.
      destroyApp(true);
    } catch (MIDletStateChangeException e) {
    }
  }

  public boolean isHighScore(int score) {
    try {
      // Any failure, including a missing highScores, counts as not a high score.
      return highScores.isHighScore(score);
    } catch (Exception e) {
      return false;
    }
  }

  public void saveScore(int score) {
    try {
      // The current nick box text is stored as the player's name, and failures are dropped.
      highScores.updateScores(score, nickBox.getString());
    } catch (Exception e) {
    }
  }

  public static GameMIDlet getInstance() {
    return GameMIDlet.instance;
  }
}
