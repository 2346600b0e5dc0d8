/*
 * Opens the shop options for item 101 + index, so index 0 gives 101, with 2 as the last argument.
 */
package unnamed;

final class SelectFoodAction implements Action {
   private FarmScreen screen;
   private final int index;

   SelectFoodAction(FarmScreen screen, int index) {
      this.screen = screen;
      this.index = index;
   }

   @Override
   public final void run() {
      FarmScreen.showShopOptions(this.screen, 101 + this.index, 2);
   }
}
