/*
 * Plays the pose code stored at this index in ParkScreen.poseCodes. The index must be within that
 * array.
 */
package unnamed;

final class PoseAction implements Action {
    private ParkScreen owner;
    private final int index;

    PoseAction(final ParkScreen owner, final int index) {
        super();
        this.owner = owner;
        this.index = index;
    }

    public final void run() {
        ParkScreen.playAction(ParkScreen.poseCodes[this.index]);
    }
}
