/*
 * A Slick game state that shows high scores, with what render and update do chosen by the
 * currentState sub-state. After construction it shows the most recent score and its places, and
 * Enter there returns to the main menu. In LISTHIGHSCORES a level menu built in init is shown.
 * Picking a level moves to SHOWLVLSCORES, Enter moves on to SHOWLVLTIME, and Enter again goes back
 * to the level list. Other code can jump to a sub-state with showState and reach the shared
 * HighScore object through getHighScore.
 */
package fendaren;

import java.awt.Font;
import java.io.File;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.UnicodeFont;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

import fendaren.menu.AbstractMenuItem;
import fendaren.menu.Menu;
import fendaren.menu.MenuActionActivated;

public class GameHighScoreState extends BasicGameState
{

  /**
   * Returned by getID so the StateBasedGame can tell this state apart from the others.
   */
  private int stateID = -1;
  private HighScore highscore;
  private Menu chooselevel;
  private int chosenLevel;

  public enum STATES
  {
    LISTHIGHSCORES,
    SHOWRECENT,
    SHOWLVLSCORES,
    SHOWLVLTIME,
  }

  /**
   * Changed by showState, by Enter presses in update and by the level menu actions.
   */
  private STATES currentState;

  public GameHighScoreState(int stateID)
  {
    this.stateID = stateID;
    this.highscore = new HighScore();
    currentState = STATES.SHOWRECENT;
  }

  public void showState(STATES state)
  {
    currentState = state;
  }

  public HighScore getHighScore()
  {
    return highscore;
  }

  @Override
  public int getID()
  {
    return stateID;
  }

  @Override
  public void enter(GameContainer container, StateBasedGame game) throws SlickException
  {
    super.enter(container, game);
  }

  @Override
  public void init(GameContainer container, StateBasedGame game) throws SlickException
  {
    initChooseLvlMenu(container);
  }

  @Override
  public void render(GameContainer container, StateBasedGame game, Graphics g) throws SlickException
  {
    int x;
    switch (currentState)
    {
      case LISTHIGHSCORES:
        g.drawString("Choose Level for HighScore: ", container.getWidth() / 2f, 10);
        chooselevel.render(g);
        break;

      case SHOWLVLSCORES:
        x = container.getWidth() / 2;
        g.drawString("Highscore Level " + chosenLevel, x, 10);
        g.drawString(highscore.getHighScoreFinal(chosenLevel), x, 50);
        g.drawString("(press enter to continue)", x, container.getHeight() - 20);
        break;

      case SHOWLVLTIME:
        x = container.getWidth() / 2;
        g.drawString("Best Time Level " + chosenLevel, x, 10);
        g.drawString(highscore.getBestTime(chosenLevel), x, 50);
        g.drawString("(press enter to continue)", x, container.getHeight() - 20);
        break;

      case SHOWRECENT:
        x = container.getWidth() / 2;
        int topY = 50;
        int yBetween = 20;
        g.drawString("Your Last Score: ", x, topY);
        topY += yBetween;
        // The second step leaves an empty row, so the score is drawn at y 90 with a 20 pixel gap
        // below the heading.
        topY += yBetween;
        g.drawString(highscore.getLastScore().toString(), x, topY);
        g.drawString("Place Score: " + highscore.getPlaceScore(), x, container.getHeight() - 60);
        g.drawString("Place Time: " + highscore.getPlaceTime(), x, container.getHeight() - 40);
        g.drawString("(press enter to continue)", x, container.getHeight() - 20);
        break;

    }
  }

  @Override
  public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException
  {
    switch (currentState)
    {
      case LISTHIGHSCORES:
        // The menu handles its own input here and fires the actions registered in
        // initChooseLvlMenu.
        chooselevel.update(container, game, delta);
        break;

      case SHOWLVLSCORES:
        if (container.getInput().isKeyPressed(Input.KEY_ENTER))
          currentState = STATES.SHOWLVLTIME;
        break;
      case SHOWLVLTIME:
        if (container.getInput().isKeyPressed(Input.KEY_ENTER))
          currentState = STATES.LISTHIGHSCORES;
        break;

      case SHOWRECENT:
        if (container.getInput().isKeyPressed(Input.KEY_ENTER))
          game.enterState(Game.MAINMENUSTATEID);
        break;

    }

  }

  private void initChooseLvlMenu(GameContainer container)
  {
    int amountLevels = 0;
    // count the level files in the level directory
    File dir = new File(GeneralNumbersAndFunctions.LEVELPATH);
    // list returns null when the path does not exist or is not a directory, and then the menu
    // holds only the back item.
    String[] children = dir.list();
    if (children != null)
    {
      for (int i = 0; i < children.length; i++)
      {
        // Get filename of file or directory
        String filename = children[i];
        // Only files named lvl*.tmx count, and the menu assumes they are numbered from 1 up, so
        // three such files give Level 1 to Level 3 whatever their exact names are.
        if (filename.startsWith("lvl") && filename.endsWith(".tmx"))
          amountLevels++;
      }
    }
    // One font object is shared by every menu item.
    UnicodeFont font = new UnicodeFont(new Font("arial", Font.ITALIC, 40), 40, true, true);
    chooselevel = new Menu(container.getWidth() / 2f, 45, 20);

    String[] lvl = new String[amountLevels];
    for (int i = 0; i < lvl.length; i++)
    {
      lvl[i] = "Level " + (i + 1);
    }
    for (int i = 0; i < amountLevels; i++)
    {
      // A final copy of the 1-based level number, so each anonymous action captures its own value
      // instead of the loop variable.
      final int currI = i + 1;
      chooselevel.addItem(lvl[i], font, new MenuActionActivated()
      {
        @Override
        public void execute(GameContainer gc, StateBasedGame sbg, AbstractMenuItem item) throws SlickException
        {
          // These writes go to the fields of the enclosing state, so the next render shows the
          // chosen level's scores.
          chosenLevel = currI;
          currentState = STATES.SHOWLVLSCORES;
        }
      });
    }

    // Added after the level items, so back is always the last entry.
    chooselevel.addItem("back", font, new MenuActionActivated()
    {
      @Override
      public void execute(GameContainer gc, StateBasedGame sbg, AbstractMenuItem item) throws SlickException
      {
        sbg.enterState(Game.MAINMENUSTATEID);
      }
    });
  }

}
