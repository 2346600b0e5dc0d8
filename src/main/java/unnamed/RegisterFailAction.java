/*
 * Action that only shows a fixed message through GameScreen.showMessage; it sends nothing and does
 * not close any dialog itself.
 */
package unnamed;

import main.GameScreen;

final class RegisterFailAction implements Action {

   RegisterFailAction(LobbyService screen) {}

   @Override
   public final void run() {
      GameScreen.showMessage("Kh\u00f4ng th\u1ec3 g\u1edfi tin nh\u1eafn \u0111\u0103ng k\u00fd. Xin ki\u1ec3m tra ti\u1ec1n v\u00e0 th\u1eed kh\u1edfi \u0111\u1ed9ng l\u1ea1i game.");
   }
}
