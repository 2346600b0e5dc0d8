/*
 * Action that closes the open dialog, sends mode 1 for the current farm owner, stamps the screen's
 * last action time with the current clock, and then reloads that owner's farm.
 */
package unnamed;

import main.GameScreen;

final class BuyPlotWithCoinsAction implements Action {

   private FarmScreen screen;


   BuyPlotWithCoinsAction(FarmScreen screen) {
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
