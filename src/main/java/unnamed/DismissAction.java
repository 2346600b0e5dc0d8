/*
 * Action that closes the dialog shown by GameScreen and does nothing else.
 */
package unnamed;

import main.GameScreen;

final class DismissAction implements Action {

   DismissAction(LobbyService screen) {}

   @Override
   public final void run() {
      GameScreen.closeDialog();
   }
}
