/*
 * Shows the please-wait screen, then asks NetworkSender for service 9.
 */
package unnamed;

import main.GameScreen;

final class LeaveHallAction implements Action {

    LeaveHallAction(RoomController controller) {
    }

    public final void run() {
        GameScreen.showPleaseWait();
        NetworkSender.getInstance().requestService(9);
    }
}
