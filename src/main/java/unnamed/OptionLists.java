/*
 * Fixed Vietnamese label arrays, each read by position: four game names, three player-count
 * choices, ten item names and four pose names.
 */
package unnamed;

public final class OptionLists
{
    public static final String[] gameNames = {
        "Tiến lên", "Phỏm", "Cờ tướng", "Caro"
    };

    public static final String[] playerCountOptions = {
        "Solo 2 người", "3 người", "4 người"
    };

    public static final String[] itemNames = {
        "Phân bón", "Thuốc trừ sâu", "Thuốc diệt cỏ", "Thuốc bổ",
        "Thuốc 2", "Thuốc 3", "Gà", "Bò", "Heo", "Chó"
    };

    public static final String[] poseNames = {
        "Nhảy", "Nằm", "Ngồi bệt", "Quỳ"
    };
}
