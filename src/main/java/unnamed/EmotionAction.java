/*
 * Plays the park emotion code emotion + 4, so emotion 0 plays code 4 and emotion 3 plays code 7.
 */
package unnamed;

final class EmotionAction implements Action {
    private ParkScreen owner;
    private final int emotion;

    EmotionAction(final ParkScreen owner, final int emotion) {
        super();
        this.owner = owner;
        this.emotion = emotion;
    }

    public final void run() {
        if (this.emotion == 0) {
            ParkScreen.playEmotion(4);
        } else {
            ParkScreen.playEmotion(this.emotion + 4);
        }
    }
}
