package unnamed;

/**
 * Interface for objects that handle a text message.
 */
public interface MessageListener {

    /**
     * Called with the message text. Each implementation decides what to do with it.
     */
    void onMessage(String message);
}
