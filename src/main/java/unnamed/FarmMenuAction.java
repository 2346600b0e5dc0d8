/*
 * Action that opens the menu of the FarmScreen it was built with.
 */
package unnamed;

final class FarmMenuAction implements Action {

   private FarmScreen screen;


   FarmMenuAction(FarmScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      this.screen.showMenu();
   }
}
