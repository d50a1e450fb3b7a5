/*
 * Base for actions that are always enabled, so subclasses supply only execute.
 */
package fendaren.menu;

public abstract class MenuActionActivated implements MenuAction {

    public final boolean isActivated() {
        return true;
    }
}
