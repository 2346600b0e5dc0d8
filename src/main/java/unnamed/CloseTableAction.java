/*
 * Calls the static TableScreen.fetchRoomList with the screen it was built for.
 */
package unnamed;

final class CloseTableAction implements Action {
    private TableScreen owner;

    CloseTableAction(TableScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        TableScreen.fetchRoomList(this.owner);
    }
}
