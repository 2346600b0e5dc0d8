/*
 * Action that buys amount units of an item with gold; if the total cost is more than the player's
 * gold, only a message is shown and the dialog stays open.
 */
package unnamed;

import main.GameMidlet;
import main.GameScreen;

final class GoldBuyAction implements Action {

   private final int price;
   private final int amount;
   private final int itemId;


   GoldBuyAction(FarmScreen screen, int price, int amount, int itemId) {
      this.price = price;
      this.amount = amount;
      this.itemId = itemId;
   }

   @Override
   public final void run() {
      // Example: price 50 and amount 3 need 150 gold, so a player holding 149 gets the message and
      // nothing is sent.
      if(this.price * this.amount > GameMidlet.player.getGold()) {
         GameScreen.showMessage("B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n");
      } else {
         // Sends with mode 2, after casting the id to short and the amount to byte, then leaves
         // amount mode and closes the dialog.
         FarmSender.getInstance().sendBuyItem((short)this.itemId, (byte)this.amount, 2);
         ItemShopScreen.amountMode = false;
         GameScreen.closeDialog();
      }
   }
}
