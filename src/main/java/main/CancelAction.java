package main;

import unnamed.Action;

// Action of the "Cancel" button on showCancelDialog(String) dialogs:
// closes the active dialog.
final class CancelAction implements Action {
    public final void run() {
        // Clears only the reference; unlike closeDialog(), this leaves dialogBox.busy as it is.
        GameScreen.activeDialog = null;
    }
}
