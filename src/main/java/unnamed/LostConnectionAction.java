/*
 * Action that closes the dialog, clears the packet handler's delegate and goes back to the login
 * screen.
 */
package unnamed;

import main.GameScreen;

final class LostConnectionAction implements Action {

   @Override
   public final void run() {
      GameScreen.closeDialog();
      PacketHandler.getInstance().delegate = null;
      GameScreen.loginScreen.onEnter();
   }
}
