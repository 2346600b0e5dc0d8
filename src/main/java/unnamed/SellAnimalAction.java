/*
 * If a map target is selected, it closes the dialog and sends the farm owner id with that target's
 * amount.
 */
package unnamed;

import main.GameScreen;

final class SellAnimalAction implements Action {

	SellAnimalAction(FarmScreen farm) { 
	}

	public final void run() {
		if(FarmMap.target != null){
			GameScreen.closeDialog();
			FarmSender.getInstance().sendRequest(FarmScreen.ownerId, FarmMap.target.amount);
		}
	}
}
