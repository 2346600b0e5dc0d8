package unnamed;

import main.GameMidlet;
import main.GameScreen;

/** Forgot password, "Có": asks the server (72 [byte 1][UTF account]) to send the password to the registered phone. */
final class UsePhoneAction implements Action {
    private String accountName;

    UsePhoneAction(LoginScreen screen, String accountName) {
        this.accountName = accountName;
    }

    public final void run() {
        // When offline it connects and logs in first, so the request follows the login; when
        // online only a wait box shows.
        if (!NetworkConnection.getInstance().connected) {
            GameScreen.showLoading("\u0110ang k\u1ebft n\u1ed1i...");
            NetworkConnection.getInstance().connect(GameMidlet.host, GameMidlet.port);
            NetworkSender.getInstance().sendLogin();
        } else {
            GameScreen.showPleaseWait();
        }
        // Sent in both branches, with the account name fixed at construction.
        NetworkSender.getInstance().sendCodeText((byte) 1, this.accountName);
    }
}
