package unnamed;

final class LeaveConfirmAction implements Action {
    LeaveConfirmAction(FarmMap map) {
    }

    public final void run() {
        ParkScreen.leavePark();
    }
}
