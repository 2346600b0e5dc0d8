/*
 * Action that first shows a fixed message, then sends one string to target through
 * NetworkSender.sendCredentials. The string is prefix, body, a space and the current text of the
 * login screen's password field; for example, prefix "A", body "b" and password "p" give "Ab p". A
 * null prefix becomes the text null through String.valueOf.
 */
package unnamed;

import main.GameScreen;

final class RegisterDoneAction implements Action {

   private final String prefix;
   private final String body;
   private final String target;


   RegisterDoneAction(LobbyService screen, String prefix, String body, String target) {
      this.prefix = prefix;
      this.body = body;
      this.target = target;
   }

   @Override
   public final void run() {
      GameScreen.showMessage("\u0110\u00e3 g\u1eedi th\u00f4ng tin \u0111\u0103ng k\u00fd th\u00e0nh c\u00f4ng. Xin tho\u00e1t game v\u00e0 ch\u1edd gi\u00e2y l\u00e1t.");
      NetworkSender.getInstance().sendCredentials((new StringBuffer(String.valueOf(this.prefix))).append(this.body).append(" ").append(GameScreen.loginScreen.passwordField.getText()).toString(), this.target);
   }
}
