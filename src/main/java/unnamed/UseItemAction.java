/*
 * Action that uses its item on the farm plot by passing the item's id to useItemOnPlot.
 */
package unnamed;

final class UseItemAction implements Action {
   private FarmScreen screen;
   private final ItemInfo item;

   UseItemAction(FarmScreen screen, ItemInfo item, int index) {
      this.screen = screen;
      this.item = item;
   }

   @Override
   public final void run() {
      this.screen.useItemOnPlot(this.item.id);
   }
}
