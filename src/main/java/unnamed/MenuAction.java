/*
 * Soft-key action that opens the menu of the table shown now, GameTable.current.
 */
package unnamed;

final class MenuAction implements Action {
    MenuAction(GameTable owner) {
    }

    public final void run() {
        GameTable.current.showMenu();
    }
}
