/*
 * Lays out menu items in a vertical column and drives them from mouse and keyboard each frame.
 * Items are stacked in the order added, each yspaceBetweenItems below the previous, and the first
 * one starts selected. update passes mouse movement and clicks to every item. The up and down
 * arrows move the selection to the next active item, wrapping around the ends, and Enter runs the
 * selected item's action. render draws the items, plus their hit rectangles in debug mode.
 */
package fendaren.menu;

import java.util.LinkedList;
import java.util.List;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.UnicodeFont;
import org.newdawn.slick.state.StateBasedGame;

import fendaren.Settings;

public class Menu {

    private List<AbstractMenuItem> items;
    private float centerXPosition;
    private float topYPosition;
    private float yspaceBetweenItems;
    private int oldMouseX;
    private int oldMouseY;

    public Menu(float centerXPosition, float topYPosition, float yspaceBetweenItems) {
        this.centerXPosition = centerXPosition;
        this.topYPosition = topYPosition;
        this.yspaceBetweenItems = yspaceBetweenItems;
        this.items = new LinkedList<>();
    }

    public void addItem(Image img, MenuAction action) {
        // Example: with a top of 100 and a spacing of 50, the third item gets y 200.
        MenuItemImage newItem = new MenuItemImage(img, centerXPosition, topYPosition + items.size() * yspaceBetweenItems, action);

        // The first item starts selected so that keyboard navigation has a starting point.
        if (items.isEmpty()) {
            newItem.select();
        }
        this.items.add(newItem);
    }

    public void addItem(String string, UnicodeFont fond, MenuAction action) {
        MenuItemString newItem = new MenuItemString(string, fond, centerXPosition, topYPosition + items.size() * yspaceBetweenItems, action);

        if (items.isEmpty()) {
            newItem.select();
        }
        this.items.add(newItem);
    }

    public void update(GameContainer gc, StateBasedGame sbg, int delta) throws SlickException {
        Input input = gc.getInput();
        int mouseX = input.getMouseX();
        int mouseY = input.getMouseY();
        boolean mouseClicked = input.isMousePressed(Input.MOUSE_LEFT_BUTTON);
        boolean downKeyPressed = input.isKeyPressed(Input.KEY_DOWN);
        boolean upKeyPressed = input.isKeyPressed(Input.KEY_UP);
        boolean enterKeyPressed = input.isKeyPressed(Input.KEY_ENTER);

        for (int j = 0; j < items.size(); j++) {
            AbstractMenuItem menuItem = items.get(j);

            // && binds tighter than ||, so items get mouse input when both coordinates differ from
            // the stored ones, or on any click.
            if (mouseX != oldMouseX && mouseY != oldMouseY || mouseClicked) {
                menuItem.applyMouseInput(mouseX, mouseY, mouseClicked, delta, gc, sbg);
            }

            if (downKeyPressed) {
                if (menuItem.isSelected()) {
                    menuItem.unSelect();
                    selectNext(j);
                    // Returning right after moving the selection stops the loop from reaching the
                    // newly selected item and moving it again in the same frame.
                    return;
                }
            } else if (upKeyPressed) {
                if (menuItem.isSelected()) {
                    menuItem.unSelect();
                    selectPrevious(j);
                    return;
                }
            } else if (enterKeyPressed) {
                if (menuItem.isSelected()) {
                    // Enter does not return, so later items in the loop still get mouse input this
                    // frame.
                    menuItem.execute(gc, sbg);
                }
            }
        }
    }

    /**
     * Walks backward from i, skipping inactive items by recursing and wrapping from the first item
     * to the last; at least one item must be active.
     */
    private void selectPrevious(int i) {
        if (i > 0) {
            if (!items.get(i - 1).isActive()) {
                selectPrevious(i - 1);
            } else {
                items.get(i - 1).select();
            }
        } else {
            if (!items.get(items.size() - 1).isActive()) {
                selectPrevious(items.size() - 1);
            } else {
                items.get(items.size() - 1).select();
            }
        }
    }

    /**
     * Example: with items A, B (inactive) and C, Down from A skips B and selects C, and Down from
     * C wraps back to A.
     */
    private void selectNext(int i) {
        if (i < items.size() - 1) {
            if (!items.get(i + 1).isActive()) {
                selectNext(i + 1);
            } else {
                items.get(i + 1).select();
            }
        } else {
            if (!items.get(0).isActive()) {
                selectNext(0);
            } else {
                items.get(0).select();
            }
        }
    }

    public void render(Graphics grphcs) {
        for (int i = 0; i < items.size(); i++) {
            AbstractMenuItem menuItem = items.get(i);
            menuItem.render(grphcs);
            if (Settings.debug) {
                grphcs.draw(menuItem.getPolygon());
            }
        }
    }
}
