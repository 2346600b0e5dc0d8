package unnamed;

final class EmptyActionA implements Action {

    EmptyActionA(FarmScreen region) {
    }

    public final void run() {
    }
}
