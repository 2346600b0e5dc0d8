/*
 * Resets the farm screen's action type to 0, then closes the current dialog.
 */
package unnamed;

import main.GameScreen;

final class ClearPlotAction implements Action {
    private FarmScreen farm;

    ClearPlotAction(FarmScreen screen) {
        this.farm = screen;
    }

	public final void run() {
        FarmScreen.setActionType(farm, (byte) 0);
        GameScreen.closeDialog();
    }
}
