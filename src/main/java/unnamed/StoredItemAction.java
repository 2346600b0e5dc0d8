/*
 * Action for a warehouse item cell; choosing it runs no code.
 */
package unnamed;

final class StoredItemAction implements Action {

    StoredItemAction(FarmScreen screen) {
    }

    public final void run() {
    }
}
