package unnamed;

final class EmotionAction implements Action {
    private ParkScreen owner;
    private final int page;

    EmotionAction(final ParkScreen owner, final int page) {
        super();
        this.owner = owner;
        this.page = page;
    }

    public final void run() {
        if (this.page == 0) {
            ParkScreen.playEmotion(4);
        } else {
            ParkScreen.playEmotion(this.page + 4);
        }
    }
}
