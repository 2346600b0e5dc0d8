/*
 * Action that closes the dialog first and then leaves the farm through the static
 * FarmScreen.leaveFarm.
 */
package unnamed;

import main.GameScreen;

final class LeaveFarmAction implements Action {

   private FarmScreen screen;


   LeaveFarmAction(FarmScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      GameScreen.closeDialog();
      FarmScreen.leaveFarm();
   }
}
