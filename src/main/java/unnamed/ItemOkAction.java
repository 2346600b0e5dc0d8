package unnamed;

import main.GameScreen;

/** "OK" of an info board's dialog (tile type 42, InfoBoard from -42): the board has been read. */
final class ItemOkAction implements Action {
   ItemOkAction(FarmMap map, InfoBoard info) {
   }

   @Override
   public final void run() {
      // Only closes the dialog; the board passed in is not kept.
      GameScreen.closeDialog();
   }
}
