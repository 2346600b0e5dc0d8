package unnamed;

import main.GameScreen;

/** Forgot password, "Không": the password can only be sent to the registered phone. */
final class NoPhoneAction implements Action {

    NoPhoneAction(LoginScreen screen) {
    }

    public final void run() {
        // Only explains where the password goes; nothing is sent to the server.
        GameScreen.showMessage("M\u1eadt kh\u1ea9u ch\u1ec9 \u0111\u01b0\u1ee3c g\u1eedi t\u1edbi s\u1ed1 \u0111i\u1ec7n tho\u1ea1i \u0111\u0103ng k\u00fd. Xin ch\u1ecdn H\u1ed7 tr\u1ee3 \u0111\u1ec3 \u0111\u01b0\u1ee3c gi\u00fap.");
    }
}
