/*
 * Builds the state-based game and starts it in a scaled window. The constructor registers every
 * state up front, with the error state first so other states can hand it messages. The gameplay
 * state receives the high-score state's score object, so both share it. Startup tries the
 * configured resolution first and falls back to the desktop mode if that fails.
 */
package fendaren;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.ScalableGame;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

public class Game extends StateBasedGame
{

  public static final int MAINMENUSTATEID = 0;
  public static final int GAMEPLAYSTATEID = 1;
  public static final int HIGHSCORESTATEID = 2;
  public static final int ERRORSTATEID = 5;
  public static final int LVLCHOOSERSTATEID = 6;

  public GameErrorState errorState;
  private static AppGameContainer app;

  public Game(Settings settings)
  {
    super("The amazing Adventures of Stickman through the Galaxy - in a Bubble!");
    // Registered before the other states, and kept in a field, so states can look it up when they
    // need to report a failure.
    errorState = new GameErrorState(ERRORSTATEID);

    addState(errorState);
    addState(new GameLevelChooserState(LVLCHOOSERSTATEID, "/data/levelchooser.tmx"));
    GameMenuState mainMenuState = new GameMenuState(MAINMENUSTATEID, settings.displayWidth / 2f, settings.displayHight / 2.5f, 20f, settings);
    addState(mainMenuState);
    GameHighScoreState gameHighScoreState = new GameHighScoreState(HIGHSCORESTATEID);
    addState(gameHighScoreState);
    // The gameplay state shares the high-score state's score object and starts on the first level
    // file.
    addState(new GameState(GAMEPLAYSTATEID, GeneralNumbersAndFunctions.LEVELPATH + "lvl1The.Beginning.tmx", gameHighScoreState.getHighScore(), settings));
    // Makes the main menu the state shown first.
    enterState(MAINMENUSTATEID);
  }

  /**
   * Left empty because the constructor already adds every state before the container calls this.
   */
  @Override
  public void initStatesList(GameContainer gameContainer) throws SlickException
  {

  }

  public static void main(String[] args) throws SlickException
  {
    Settings settings = new Settings();
    // ScalableGame draws the game at the configured size and scales it to the real display.
    app = new AppGameContainer(new ScalableGame(new Game(settings), settings.displayWidth, settings.displayHight, settings.fullscreen));
    app.setTargetFrameRate(250);
    if (Settings.debug)
      app.setShowFPS(true);
    else
      app.setShowFPS(false);
    try
    {
      // If setting the configured mode or starting fails, the catch below retries with the desktop
      // width, height and fullscreen capability.
      app.setDisplayMode(settings.displayWidth, settings.displayHight, settings.fullscreen);
      app.start();
    }
    catch (Exception e)
    {
      System.out.println("could not set " + settings.displayWidth + "x" + settings.displayHight + "\ntrying desktop display mode (may be distorted)");
      DisplayMode desktopDisplayMode = Display.getDesktopDisplayMode();
      app.setDisplayMode(desktopDisplayMode.getWidth(), desktopDisplayMode.getHeight(), desktopDisplayMode.isFullscreenCapable());
      app.start();
    }

  }

}
