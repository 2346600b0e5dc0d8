package unnamed;

final class StoredSeedAction implements Action {

    StoredSeedAction(FarmScreen region) {
    }

    public final void run() {
    }
}
