package unnamed;

import main.GameScreen;

/** "Đóng" of an info board's dialog (tile type 42). */
final class ItemCloseAction implements Action {
   ItemCloseAction(FarmMap map) {
   }

   /**
    * Only closes the dialog; the map passed in is not kept.
    */
   @Override
   public final void run() {
      GameScreen.closeDialog();
   }
}
