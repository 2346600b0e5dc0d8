package unnamed;

final class LeaveConfirmAction implements Action {
    LeaveConfirmAction(FarmMap map) {
    }

    public final void run() {
        // the door of a shop (service 8) leads back to the park (service 9); PacketHandler's -1 [9] rejoins its area
        if (main.GameScreen.currentScene == ShopScreen.getInstance()) {
            // Inside a shop, the door returns to the shop's main menu instead.
            ShopScreen.showMainMenu();
        } else {
            ParkScreen.leavePark();
        }
    }
}
