package unnamed;

/** Whether the farm catalogue is loaded: farmId is the version of the loaded farm data, -1 before (or after a disconnect). */
public final class FarmData {
    public static int farmId = -1;

    public static void reset() {
        // Back to -1, the value it holds before any farm data arrives.
        farmId = -1;
    }
}
