/*
 * Registration step: shows a loading message, connects to the configured game server, then sends a
 * login followed by the dialog's text, lowercased, as the user name.
 */
package unnamed;

import main.GameMidlet;
import main.GameScreen;

final class AcceptTermsAction implements Action {
    AcceptTermsAction(LoginScreen screen) {}

    public final void run() {
        GameScreen.showLoading("\u0110ang \u0111\u0103ng k\u00fd...");
        NetworkConnection.getInstance().connect(GameMidlet.host, GameMidlet.port);
        NetworkSender.getInstance().sendLogin();
        NetworkSender.getInstance().sendUserName(GameScreen.messageDialog.layout.getText().toLowerCase());
    }
}
