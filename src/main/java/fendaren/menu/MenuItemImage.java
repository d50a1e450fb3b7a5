/*
 * Menu item that draws an image; its hit rectangle is the image's width and height, placed at the
 * item's top-left position.
 */
package fendaren.menu;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;

public class MenuItemImage extends AbstractMenuItem {

    private Image img;

    public MenuItemImage(Image img, float xPos, float yPos, MenuAction action) {
        super(xPos, yPos, action);
        super.generateSquare(xPos, yPos, img.getWidth(), img.getHeight());
        this.img = img;
    }

    @Override
    public void render(Graphics grphcs) {
        // An active item draws at its current hover scale; an inactive one draws at normal size,
        // tinted to half alpha.
        if (action.isActivated()) {
            img.draw(xPos, yPos, scale);
        } else {
            img.draw(xPos, yPos, new Color(1f, 1f, 1f, 0.5f));
        }
    }
}
