/*
 * Callback run when a menu item is triggered; isActivated decides whether the item reacts to input
 * and how it is drawn.
 */
package fendaren.menu;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

public interface MenuAction {

    public void execute(GameContainer gc, StateBasedGame sbg, AbstractMenuItem menuItem) throws SlickException;

    public boolean isActivated();
}
