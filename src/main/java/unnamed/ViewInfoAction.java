/*
 * Menu action that requests information about the park screen's current selection through the
 * static ParkScreen.requestSelectedInfo.
 */
package unnamed;

final class ViewInfoAction implements Action {
    private ParkScreen owner;

    ViewInfoAction(ParkScreen owner) {
        this.owner = owner;
    }

    @Override
	public final void run() {
        ParkScreen.requestSelectedInfo();
    }
}
