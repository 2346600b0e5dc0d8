/*
 * Menu item whose draw paints FarmScreen.itemSprite frame index at the given position. The index
 * is fixed at construction, and the screen argument is not kept.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A plot item (101 + index) in the plot menu. */
final class ItemMenuEntry extends MenuItem {
   private final int index;

   ItemMenuEntry(FarmScreen screen, String label, Action action, int index) {
      super(label, action);
      this.index = index;
   }

   @Override
   public final void draw(Graphics g, int x, int y) {
      FarmScreen.itemSprite.paintFrame(this.index, x, y, 0, 3, g);
   }
}
