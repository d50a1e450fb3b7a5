/*
 * Loads a map on which the player steps tile by tile to choose a level, with the camera following.
 * Init loads the map, then the player and camera. Any failure logs the error, passes it to the
 * error state and switches there. Each update applies at most one arrow-key step and undoes it if
 * the player would overlap a collision block.
 */
package fendaren;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

public class GameLevelChooserState extends BasicGameState
{
  private int stateID = -1;
  private BlockMap map;
  private String lvlchooser;
  private Camera camera;
  private Player player;

  public GameLevelChooserState(int stateID, String lvlchooser)
  {
    this.stateID = stateID;
    this.lvlchooser = lvlchooser;
  }
  
  @Override
  public int getID()
  {
    return stateID;
  }

  @Override
  public void init(GameContainer container, StateBasedGame game) throws SlickException
  {
    try
    {
      map = new BlockMap(lvlchooser);
    }
    catch (Exception ex)
    {
      GeneralNumbersAndFunctions.logError(ex.getMessage());
      ((GameErrorState) game.getState(Game.ERRORSTATEID)).setLastError(ex.getMessage());
      game.enterState(Game.ERRORSTATEID);
      // Without a map there is nothing to load the player or camera from, so the second block is
      // skipped.
      return;
    }

    try
    {
      player = map.loadPlayer("");
      camera = new Camera(container, map.getTiledMap());
    }
    catch (Exception ex)
    {
      GeneralNumbersAndFunctions.logError("GameLevelChooserState.init(): could not load player. " + ex);
      ((GameErrorState) game.getState(Game.ERRORSTATEID)).setLastError("GameLevelChooserState.init(): could not load player. " + ex);
      game.enterState(Game.ERRORSTATEID);
    }

  }

  @Override
  public void render(GameContainer container, StateBasedGame game, Graphics g) throws SlickException
  {
    // The map is drawn before translateGraphics. The player and the debug collision shapes come
    // after it, so they are drawn in translated coordinates.
    camera.drawMap(g);
    camera.translateGraphics();
    player.render(g);
    if (Settings.debug)
    {
      map.renderCollisionShapes(g);
    }
  }

  @Override
  public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException
  {
    Input input = container.getInput();
    if (input.isKeyPressed(Input.KEY_ENTER))
      game.enterState(Game.MAINMENUSTATEID);
    // The position is edited in place below, so a copy is kept to restore if the step collides.
    Vector2f oldPosition = player.getPosition().copy();
    Vector2f position = player.getPosition();
    // Every direction uses the tile height as its step. With tileHeight 32, RIGHT moves x by +32
    // and UP moves y by −32.
    final int tileHeight = map.getTiledMap().getTileHeight();
    // The else-if chain allows one move per frame, checked in the order down, up, left, right.
    if (input.isKeyPressed(Input.KEY_DOWN))
    {
      position.set(position.x, position.y + tileHeight);
    }
    else if (input.isKeyPressed(Input.KEY_UP))
    {
      position.set(position.x, position.y - tileHeight);
    }
    else if (input.isKeyPressed(Input.KEY_LEFT))
    {
      position.set(position.x - tileHeight, position.y);
    }
    else if (input.isKeyPressed(Input.KEY_RIGHT))
    {
      position.set(position.x + tileHeight, position.y);
    }
    // undo the step if it runs into a collision block
    if (map.isColliding(player))
    {
      // Puts the player back on its last free tile, so it never ends an update inside a block.
      position.set(oldPosition);
    }

    // Runs after any undo, so the camera centres on the final position.
    camera.centerOn(player.getCollisionShape());
  }

}
