package unnamed;

import main.GameMidlet;
import main.GameScreen;

// "xu" choice of the farm shop (FarmScreen.showShopOptions): buy `amount` of the item with the farm account
// (currency 1); GoldBuyAction is the same with gold.
final class CoinBuyAction implements Action {

   private final int price;
   private final int amount;
   private final int itemId;

   CoinBuyAction(FarmScreen screen, int price, int amount, int itemId) {
      this.price = price;
      this.amount = amount;
      this.itemId = itemId;
   }

   public final void run() {
      // The total is price times amount. For example, 5 each for 3 items needs 15 in the farm
      // account.
      if(this.price * this.amount > GameMidlet.player.getFarmMoney()) {
         GameScreen.showMessage("B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n");
      } else {
         // The amount is sent as a byte and the id as a short. Currency 1 selects the farm
         // account.
         FarmSender.getInstance().sendBuyItem((short)this.itemId, (byte)this.amount, 1);
         ItemShopScreen.amountMode = false;
         GameScreen.closeDialog();
      }
   }
}
