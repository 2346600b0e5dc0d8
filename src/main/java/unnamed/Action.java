package unnamed;

/**
 * Đóng gói một hành động có thể thực thi, không có tham số.
 * Được truyền cho MenuItem.
 */
public interface Action {

    /**
     * Implementations keep any state they need in their own fields, since run takes no arguments.
     */
    void run();
}
