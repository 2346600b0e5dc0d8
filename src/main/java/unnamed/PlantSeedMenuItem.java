/*
 * Menu item that keeps an ItemInfo and draws part 7 of the FarmCatalog.characterItems entry at
 * that item's id at the given point, with anchor value 3; the id must be a valid index.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class PlantSeedMenuItem extends MenuItem {

   private final ItemInfo item;


   PlantSeedMenuItem(FarmScreen screen, String label, Action action, ItemInfo item) {
      super(label, action);
      this.item = item;
   }

   @Override
   public final void draw(Graphics graphics, int x, int y) {
      FarmCatalog.characterItems[this.item.id].drawPart(graphics, 7, x, y, 3);
   }
}
