package unnamed;

import main.GameScreen;

/** Loads the farm catalogue on the first visit (51, then 54 per image, 55, 56, 60); reply 60 then opens the village. */
public final class FarmLoader {
    private static FarmLoader instance;

    public static FarmLoader getInstance() {
        if (instance == null) {
            instance = new FarmLoader();
        }
        return instance;
    }

    /**
     * Asks only for 51. The rest of the chain is requested by FarmCatalog.setImageIds when reply
     * 51 arrives.
     */
    public final void load() {
        FarmSender.getInstance().requestData(51);
        GameScreen.showLoading("Đang cập nhật dữ liệu..");
    }
}
