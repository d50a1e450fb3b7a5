/*
 * Shows a fixed help text followed by the last reported error, and returns to the main menu when
 * Enter is pressed. Other states store a description through setLastError and then enter this
 * state.
 */
package fendaren;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

public class GameErrorState extends BasicGameState
{

  private int stateID = -1;
  private String message = "An Error Occured!\n\n" + 
  "You may consult the errorLog for a detailed description of the error.\n" + 
  "An even more detailed description may be available in the console.\n\n\n\n" + 
  "(Please press Enter to continue to the main menu)\n\n\n";

  /**
   * Shown only until a caller supplies a real error through setLastError.
   */
  private String lastError = "Test: Error 343231";

  public GameErrorState(int stateID)
  {
    this.stateID = stateID;
  }
  
  public void setLastError(String lastError){
    this.lastError = lastError;
  }

  @Override
  public int getID()
  {
    return stateID;
  }

  @Override
  public void init(GameContainer container, StateBasedGame game) throws SlickException
  {

  }

  @Override
  public void render(GameContainer container, StateBasedGame game, Graphics g) throws SlickException
  {
    // The help text and the error are drawn as one string from the top-left corner.
    g.drawString(message+lastError, 5, 5);
  }

  @Override
  public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException
  {
    // isKeyPressed reports one press per key stroke, so holding Enter does not keep re-entering
    // the menu.
    if (container.getInput().isKeyPressed(Input.KEY_ENTER))
      game.enterState(Game.MAINMENUSTATEID);

  }

}
