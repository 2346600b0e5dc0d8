/*
 * Menu item whose draw paints FarmScreen.itemSprite frame 3 + index at the given position. Index 0
 * gives frame 3, and index 2 gives frame 5.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** An animal item (104 + index) in the animal menu. */
final class ItemOptionMenuItem extends MenuItem {
   private final int index;

   ItemOptionMenuItem(FarmScreen screen, String label, Action action, int index) {
      super(label, action);
      this.index = index;
   }

   @Override
   public final void draw(Graphics g, int x, int y) {
      FarmScreen.itemSprite.paintFrame(3 + this.index, x, y, 0, 3, g);
   }
}
