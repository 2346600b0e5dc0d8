package unnamed;

import main.GameScreen;

final class StartRequestAction implements Action {

    StartRequestAction(RoomController controller) {
    }

    public final void run() {
        GameScreen.showPleaseWait();
        NetworkClient.getInstance().sendRequest(9);
    }
}
