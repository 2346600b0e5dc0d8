package unnamed;

import main.GameMidlet;
import main.GameScreen;

final class AmountInputAction implements Action {
   AmountInputAction(GameTable table) {
   }

   public final void run() {
      int amount;
      try {
         if ((amount = Integer.parseInt(GameScreen.worldScreen.layout.getText())) >= 0) {
            GameScreen.closeDialog();
            if (amount > GameMidlet.recordStore.getMoney()) {
               GameScreen.showMessageAlt(new StringBuffer("Bạn chỉ có ").append(GameMidlet.recordStore.moneyText).append(". Bạn chỉ có thể đặt tối đa được bao nhiêu đây.").toString(), true);
               return;
            }

            NetworkSender.getInstance().sendValue(GameTable.stakeLow, GameTable.stakeHigh, amount);
            return;
         }
      } catch (Exception e) {
         return;
      }

   }
}
