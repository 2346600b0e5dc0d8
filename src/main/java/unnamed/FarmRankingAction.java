package unnamed;

import main.GameScreen;

/** The ranking board's "Xếp hạng": the farm ranking list (31 [byte 3]). */
final class FarmRankingAction implements Action {
   FarmRankingAction(FarmScreen screen) {
   }

   @Override
   public final void run() {
      // The wait dialog goes up before the request is sent.
      GameScreen.showPleaseWait();
      MessageSender.getInstance().sendIntValue(3);
   }
}
