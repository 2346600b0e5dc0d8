package unnamed;

import main.GameScreen;

final class BeginAction implements Action {

   private FarmScreen screen;


   BeginAction(FarmScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      GameScreen.closeDialog();
      FarmSender.getInstance().sendMode(FarmScreen.ownerId, 1);
      this.screen.lastActionTime = System.currentTimeMillis();
      FarmScreen.visitFarm(FarmScreen.ownerId);
   }
}
