package unnamed;

final class AreaMenuResetAction implements Action {

    private AreaMenu owner;

    AreaMenuResetAction(AreaMenu owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.onSelect();
    }
}
