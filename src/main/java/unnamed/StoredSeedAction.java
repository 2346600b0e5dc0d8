/*
 * Action for a warehouse seed cell; choosing it runs no code.
 */
package unnamed;

final class StoredSeedAction implements Action {

    StoredSeedAction(FarmScreen screen) {
    }

    public final void run() {
    }
}
