/*
 * Action bound to an OK command; choosing it runs no code.
 */
package unnamed;

final class OkAction implements Action {
    OkAction(GameTable owner) {
    }

    public final void run() {
    }
}
