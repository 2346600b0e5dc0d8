package unnamed;

final class AreaMenuTickAction implements Action {

    private AreaMenu owner;

    AreaMenuTickAction(AreaMenu owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.background.onEnter();
    }
}
