/*
 * Base for a clickable menu entry that delegates its behaviour and enabled state to a MenuAction.
 * It holds a position, a hit rectangle that the subclass sets through generateSquare, a zoom scale
 * and a selected flag. While the mouse hovers over an item whose action is active, the scale grows
 * toward 1.05 and a click runs the action. Otherwise an unselected item shrinks back to 1.
 * generateSquare must run before any mouse test reads the polygon.
 */
package fendaren.menu;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Polygon;
import org.newdawn.slick.state.StateBasedGame;

public abstract class AbstractMenuItem {

    protected float scale = 1f;
    protected boolean selected = false;
    private Polygon polygon;
    /**
     * At 0.0001 per delta unit, growing from 1 to 1.05 takes about 500 units, i.e. 500 ms with
     * Slick's millisecond delta.
     */
    private static final float SCALESTEP = 0.0001f;
    protected float xPos;
    protected float yPos;
    protected MenuAction action;

    public AbstractMenuItem(float xPos, float yPos, MenuAction action) {
        this.xPos = xPos;
        this.yPos = yPos;
        this.action = action;
    }

    public boolean isActive() {
        return action.isActivated();
    }

    private boolean isMouseOverItem(float x, float y) {
        return getPolygon().contains(x, y);
    }

    public void applyMouseInput(float x, float y, boolean mouseButtonDown, int delta, GameContainer gc, StateBasedGame sbg) throws SlickException {
        if (isMouseOverItem(x, y) && action.isActivated()) {
            // The limit is checked before adding, so the scale can pass 1.05 by one step.
            if (scale < 1.05f) {
                scale += SCALESTEP * delta;
            }

            if (mouseButtonDown) {
                if (action.isActivated()) {
                    action.execute(gc, sbg, this);
                }
            }
        } else if (selected == false && scale > 1f) {
            scale -= SCALESTEP * delta;
        }
    }

    /**
     * The four corners form the area that isMouseOverItem tests; y grows downward in screen
     * coordinates.
     */
    protected void generateSquare(float x, float y, float width, float higth) {
        polygon = new Polygon(new float[]{
                    x, y, //upper left corner
                    x, y + higth, // lower Left
                    x + width, y + higth, // lower right
                    x + width, y});         // upper Right
    }

    abstract public void render(Graphics grphcs);

    public Polygon getPolygon() {
        return polygon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void select() {
        // 1.05 matches the hover maximum, so a keyboard-selected item looks the same as a hovered
        // one.
        selected = true;
        scale = 1.05f;
    }

    public void unSelect() {
        selected = false;
        scale = 1f;
    }

    public void execute(GameContainer gc, StateBasedGame sbg) throws SlickException {
        action.execute(gc, sbg, this);
    }
}
