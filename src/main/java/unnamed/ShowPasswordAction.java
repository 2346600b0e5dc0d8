package unnamed;

import main.GameScreen;

final class ShowPasswordAction implements Action {

   private FarmScreen screen;


   ShowPasswordAction(FarmScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      GameScreen.closeDialog();
      FarmScreen.leaveFarm();
   }
}
