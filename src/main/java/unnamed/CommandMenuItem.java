/*
 * Keeps MenuItem's label and action, but draw paints only the icon frame at x, y; the menu
 * argument isn't stored.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A menu item drawn as frame iconIndex of ItemMenu.commandIcon. */
final class CommandMenuItem extends MenuItem {
    private final int iconIndex;

    CommandMenuItem(ItemMenu menu, String label, Action action, int iconIndex) {
        super(label, action);
        this.iconIndex = iconIndex;
    }

    public void draw(Graphics graphics, int x, int y) {
        ItemMenu.commandIcon.paintFrame(this.iconIndex, x, y, 0, 3, graphics);
    }
}
