package unnamed;

import main.GameScreen;

final class ResetFarmAction implements Action {
    private FarmScreen farm;

    ResetFarmAction(FarmScreen screen) {
        this.farm = screen;
    }

	public final void run() {
        FarmScreen.setActionType(farm, (byte) 0);
        GameScreen.closeDialog();
    }
}
