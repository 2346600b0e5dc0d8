package unnamed;

final class DeclineAction implements Action {
    DeclineAction(GameScreen screen) {}

    public final void run() {
        GameScreen.closeDialog();
    }
}
