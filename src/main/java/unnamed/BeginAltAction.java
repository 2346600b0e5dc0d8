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
      GameRequestSender.getInstance().sendMode(FarmScreen.selectedTarget, 2);
      this.screen.lastActionTime = System.currentTimeMillis();
      FarmScreen.visitFarm(FarmScreen.selectedTarget);
   }
}
