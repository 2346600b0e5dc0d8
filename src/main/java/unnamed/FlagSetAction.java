/*
 * Action that sets the entry at its index in the shared Customer.feedPlaced array to true, then
 * closes the dialog.
 */
package unnamed;

import main.GameScreen;

final class FlagSetAction implements Action {

   private final int index;


   FlagSetAction(FarmScreen screen, int index) {
      this.index = index;
   }

   @Override
   public final void run() {
      Customer.feedPlaced[this.index] = true;
      GameScreen.closeDialog();
   }
}
