package unnamed;

final class EmptyActionB implements Action {

    EmptyActionB(FarmScreen region) {
    }

    public final void run() {
    }
}
