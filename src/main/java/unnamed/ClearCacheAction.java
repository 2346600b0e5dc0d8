package unnamed;

import main.GameScreen;

/** Login menu "Xóa bộ nhớ tạm": deletes the server data ImageBank keeps in RMS. */
final class ClearCacheAction implements Action {

    ClearCacheAction(LoginScreen screen) {
    }

    public final void run() {
        // The message follows whatever clearCache did; its outcome is not checked here.
        ImageBank.clearCache();
        GameScreen.showMessage("\u0110\u00e3 x\u00f3a b\u1ed9 nh\u1edb t\u1ea1m.");
    }
}
