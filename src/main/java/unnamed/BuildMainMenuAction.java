/*
 * Builds the login screen's menu and opens it in the shared item menu. Each entry pairs a label
 * with an action bound to the same login screen. The register entry is also stored on the screen
 * in registerItem, so the screen can reach it later.
 */
package unnamed;

import java.util.Vector;

import main.GameScreen;

final class BuildMainMenuAction implements Action {
    private LoginScreen owner;

    BuildMainMenuAction(final LoginScreen owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        final LoginScreen screen = this.owner;
        final Vector vector = new Vector();
        // Screens 200 pixels wide or narrower get the shorter register label, so it fits.
        screen.registerItem = new MenuItem(GameScreen.screenWidth > 200 ? "\u0110\u0103ng k\u00fd" : "\u0110.K\u00fd", new RegisterAction(screen));
        vector.addElement(screen.registerItem);
        // The exit item is created here but appended after the others, so it is the last entry in
        // the list.
        final MenuItem exitItem = new MenuItem("Tho\u00e1t", new ExitPromptAction(screen));
        vector.addElement(new MenuItem("Qu\u00ean m\u1eadt kh\u1ea9u", new ForgotPasswordAction(screen)));
        vector.addElement(new MenuItem("C\u00e2u h\u1ecfi th\u01b0\u1eddng g\u1eb7p", new FaqAction(screen)));
        vector.addElement(new MenuItem("C\u1eadp nh\u1eadt game", new UpdateCheckTask(screen)));
        vector.addElement(new MenuItem("H\u1ed7 tr\u1ee3", new SupportRequestAction(screen)));
        vector.addElement(new MenuItem("\u0110\u1ed5i m\u00e1y ch\u1ee7 k\u1ebft n\u1ed1i", new ChangeServerAction(screen)));
        vector.addElement(new MenuItem("X\u00f3a b\u1ed9 nh\u1edb t\u1ea1m", new ClearCacheAction(screen)));
        vector.addElement(exitItem);
        GameScreen.itemMenu.openList(vector, 0);
    }
}
