package unnamed;

import main.GameScreen;

/** "OK" of an info board's dialog (tile type 42, ItemInfo2 from -42): the board has been read. */
final class ItemOkAction implements Action {
   ItemOkAction(FarmMap map, ItemInfo2 info) {
   }

   @Override
   public final void run() {
      GameScreen.closeDialog();
   }
}
