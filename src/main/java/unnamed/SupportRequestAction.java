/*
 * Action that opens and logs in a network connection if none is active, or otherwise shows a wait
 * message, then always sends code-text request 5 without data.
 */
package unnamed;

import main.GameMidlet;
import main.GameScreen;

final class SupportRequestAction implements Action {

    SupportRequestAction(LoginScreen screen) {
    }

    public final void run() {
        if (!NetworkConnection.getInstance().connected) {
            GameScreen.showLoading("Đang kết nối...");
            NetworkConnection.getInstance().connect(GameMidlet.host, GameMidlet.port);
            NetworkSender.getInstance().sendLogin();
        } else {
            GameScreen.showPleaseWait();
        }

        NetworkSender.getInstance().sendCodeText((byte) 5, null);
    }
}
