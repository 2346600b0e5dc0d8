package unnamed;

import main.GameScreen;

final class RefreshAction2 implements Action {

	RefreshAction2(MessageDialog dlg) { 
		
	}

	public final void run() {
		GameScreen.closeDialog();
	}


}
