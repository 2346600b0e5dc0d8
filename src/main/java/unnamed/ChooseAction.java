/*
 * Asks the TableScreen to join a table, but only while its table list isn't empty.
 */
package unnamed;

final class ChooseAction implements Action {
    private TableScreen owner;

    ChooseAction(TableScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        if (this.owner.tables.size() > 0) {
            this.owner.joinTable();
        }
    }
}
