package unnamed;

import main.GameMidlet;
import main.GameScreen;

/**
 * Login menu "Đổi máy chủ kết nối": asks for "host:port", saves it in RMS "AVIP"
 * (read by GameMidlet at start) and uses it at once. It is also the prompt's OK action.
 */
final class ChangeServerAction implements Action {

    ChangeServerAction(LoginScreen screen) {
    }

    public final void run() {
        // The first run opens the prompt with this action as its OK; a run while the prompt is
        // showing reads it.
        if (GameScreen.activeDialog != GameScreen.messageDialog) {
            GameScreen.messageDialog.setMessage("M\u00e1y ch\u1ee7 (host:port):", this, 3);
            GameScreen.messageDialog.layout.setText(GameMidlet.host + ":" + GameMidlet.port);
            GameScreen.activeDialog = GameScreen.messageDialog;
            return;
        }
        String address = GameScreen.messageDialog.layout.getText();
        try {
            int separator = address.indexOf(":");
            // Host and port change only after the port parses and the host is cut. Any failure is
            // swallowed and leaves the prompt open; text without ':' fails at the substring.
            int port = Integer.parseInt(address.substring(separator + 1));
            GameMidlet.host = address.substring(0, separator);
            GameMidlet.port = port;
            Storage.save("AVIP", address.getBytes());
            GameScreen.closeDialog();
        } catch (Exception e) {
        }
    }
}
