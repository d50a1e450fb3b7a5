/*
 * Menu item that draws a line of text. Its hit rectangle is the text's width by half its height,
 * measured with the UnicodeFont passed in. The text itself is drawn with whatever font the
 * Graphics holds.
 */
package fendaren.menu;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.UnicodeFont;

public class MenuItemString extends AbstractMenuItem {

    private String string;

    public MenuItemString(String string, UnicodeFont fond, float xPos, float yPos, MenuAction action) {
        super(xPos, yPos, action);
        this.string = string;
        super.generateSquare(xPos, yPos, fond.getWidth(string), fond.getHeight(string) / 2f);
    }

    @Override
    public void render(Graphics grphcs) {
        if (action.isActivated()) {
            Color color = grphcs.getColor();
            // The scale does not change the text size; passing 1.025, halfway to 1.05, switches
            // light gray to white, so hovering or selecting shows as a color change.
            if (scale < 1.025f) {
                grphcs.setColor(Color.lightGray);
            } else {
                grphcs.setColor(Color.white);
            }
            grphcs.drawString(string, xPos, yPos);
            // Restoring the previous color keeps later drawing unaffected.
            grphcs.setColor(color);
        } else {
            Color color = grphcs.getColor();
            grphcs.setColor(Color.darkGray);
            grphcs.drawString(string, xPos, yPos);
            grphcs.setColor(color);
        }
    }

    /**
     * The hit rectangle keeps the size measured for the old text.
     */
    public void setString(String string) {
        this.string = string;
    }
}
