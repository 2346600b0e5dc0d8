package unnamed;

import main.GameScreen;

final class DismissAction implements Action {

   DismissAction(RegisterScreen screen) {}

   @Override
   public final void run() {
      GameScreen.closeDialog();
   }
}
