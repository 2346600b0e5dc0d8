/*
 * Menu cell whose draw paints frame 0 of FarmScreen.cutSprite at the cell's x and y.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class TillMenuItem extends MenuItem {
   TillMenuItem(FarmScreen screen, String label, Action action) {
      super(label, action);
   }

   @Override
   public final void draw(Graphics g, int x, int y) {
      FarmScreen.cutSprite.paintFrame(0, x, y, 0, 3, g);
   }
}
