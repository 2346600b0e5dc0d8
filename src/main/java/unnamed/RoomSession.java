package unnamed;

import main.GameScreen;

// The player's stay in the game hall: leaving it goes back to the park (service 9), as LeaveHallAction does.
final class RoomSession {
    private static RoomSession instance;

    static RoomSession getInstance() {
        if (instance == null) {
            instance = new RoomSession();
        }
        return instance;
    }

    /**
     * Shows the wait screen first; forceExit sends service 9 without it.
     */
    final void exitRoom() {
        GameScreen.showPleaseWait();
        this.forceExit();
    }

    final void forceExit() {
        NetworkSender.getInstance().requestService(9);
    }
}
