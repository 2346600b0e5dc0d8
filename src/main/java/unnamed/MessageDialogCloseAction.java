/*
 * Action that closes the current GameScreen dialog when run.
 */
package unnamed;

import main.GameScreen;

final class MessageDialogCloseAction implements Action {

	MessageDialogCloseAction(MessageDialog dlg) { 
		
	}

	public final void run() {
		GameScreen.closeDialog();
	}


}
