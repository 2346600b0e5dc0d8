package unnamed;

final class SimpleAction implements Action {
    private MenuScreen owner;

    SimpleAction(MenuScreen owner) {
        this.owner = owner;
    }

    @Override
	public final void run() {
        this.owner.onEnter();
    }
}
