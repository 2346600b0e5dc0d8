package unnamed;

final class StoredItemAction implements Action {

    StoredItemAction(FarmScreen region) {
    }

    public final void run() {
    }
}
