package unnamed;

import main.GameScreen;

final class BeginAltAction implements Action {

   private FarmScreen screen;


   BeginAltAction(FarmScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      GameScreen.closeDialog();
      FarmSender.getInstance().sendMode(FarmScreen.ownerId, 2);
      this.screen.lastActionTime = System.currentTimeMillis();
      FarmScreen.visitFarm(FarmScreen.ownerId);
   }
}
