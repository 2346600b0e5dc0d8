/*
 * Action that closes the current GameScreen dialog and does nothing more.
 */
package unnamed;

import main.GameScreen;

final class ResumeAction implements Action {

   ResumeAction(FarmScreen screen) {}

   @Override
   public final void run() {
      GameScreen.closeDialog();
   }
}
