package main;

import unnamed.Action;

// Action of the "OK" button on showMessage(String) dialogs.
final class DismissOkAction implements Action {
    public final void run() {
        // A null activeDialog is enough to hide it, because run() and paint() skip it.
        GameScreen.activeDialog = null;
    }
}
