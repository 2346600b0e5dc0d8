/*
 * Enters one area of the city map. The owner's selectedCity index picks which service number is
 * requested from the server and which loading text is shown. Indices 0 to 2 all request service 9
 * and index 3 requests 10; any other index falls through the switch and does nothing.
 */
package unnamed;

import main.GameScreen;

final class AreaEntryAction implements Action {
    private CityMapScreen owner;

    AreaEntryAction(CityMapScreen owner) {
        this.owner = owner;
    }

    @Override
	public final void run() {
        switch (this.owner.selectedCity) {
            case 0:
                NetworkSender.getInstance().requestService(9);
                GameScreen.showLoading("Đang vào khu giải trí...");
                break;
            case 1:
                // Case 1 shows the loading screen before sending the request, while the other
                // cases send first; the request goes out either way.
                GameScreen.showLoading("Đang vào công viên...");
                NetworkSender.getInstance().requestService(9);
                break;
            case 2:
                NetworkSender.getInstance().requestService(9);
                GameScreen.showLoading("Đang vào khu cao cấp...");
                break;
            case 3:
                NetworkSender.getInstance().requestService(10);
                GameScreen.showLoading("Đang vào nông trại...");
                break;
        }
    }
}
