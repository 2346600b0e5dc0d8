package unnamed;

import main.GameScreen;

final class StartRequestAction implements Action {

    StartRequestAction(RoomController controller) {
    }

    public final void run() {
        GameScreen.showPleaseWait();
        NetworkSender.getInstance().requestService(9);
    }
}
