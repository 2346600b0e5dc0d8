/*
 * Action wrapper whose run just forwards to the wrapped action.
 */
package unnamed;

final class DelegatingTask implements Action {
    private final Action inner;

    DelegatingTask(ItemMenu menu, Action action) {
        this.inner = action;
    }

    @Override
    public final void run() {
        inner.run();
    }
}
