package main;

import unnamed.Action;

// Action of the default button on showDialogWithButtons(String, Vector) dialogs.
final class DismissAction implements Action {
    public final void run() {
        // Clearing activeDialog hands input back to the item menu or the scene on the next frame.
        GameScreen.activeDialog = null;
    }
}
