/*
 * Reads a stake typed into the shared message dialog, checks it against the player's money, and
 * sends it for the current room and table.
 */
package unnamed;

import main.GameMidlet;
import main.GameScreen;

final class AmountInputAction implements Action {
   AmountInputAction(GameTable table) {
   }

   public final void run() {
      int amount;
      try {
         // Text that is not a number throws and is swallowed by the catch; a negative number
         // leaves the dialog open and sends nothing.
         if ((amount = Integer.parseInt(GameScreen.messageDialog.layout.getText())) >= 0) {
            GameScreen.closeDialog();
            if (amount > GameMidlet.player.getMoney()) {
               GameScreen.showMessageAlt(new StringBuffer("Bạn chỉ có ").append(GameMidlet.player.moneyText).append(". Bạn chỉ có thể đặt tối đa được bao nhiêu đây.").toString(), true);
               return;
            }

            NetworkSender.getInstance().sendValue(GameTable.roomNumber, GameTable.tableNumber, amount);
            return;
         }
      } catch (Exception e) {
         return;
      }

   }
}
