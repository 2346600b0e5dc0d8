package main;

import unnamed.Action;

// Action of the shared MenuItem("Khong", ...) button: closes the active dialog.
final class CloseDialogAction implements Action {
    public final void run() {
        // Uses closeDialog() so dialogBox.busy is reset along with activeDialog.
        GameScreen.closeDialog();
    }
}
