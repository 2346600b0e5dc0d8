package unnamed;

final class RefreshMenuAction implements Action {
    private LoginScreen owner;

    RefreshMenuAction(final LoginScreen owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        this.owner.startThread();
    }
}
