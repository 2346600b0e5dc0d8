/*
 * Started on its own thread by GameMidlet.sendSms, it opens a message connection to the address,
 * sends one text message, then runs onSent, or runs onFailed if any step throws, and closes any
 * opened connection.
 */
package main;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.Action;

// Worker that sends one text message through a MessageConnection and
// reports the result through the given callbacks.
final class SmsSender implements Runnable {

    private final String message;
    private final String address;
    private final Action onSent;
    private final Action onFailed;

    SmsSender(String message, String address, Action onSent, Action onFailed) {
        this.message = message;
        this.address = address;
        this.onSent = onSent;
        this.onFailed = onFailed;
    }

    public final void run() {
        MessageConnection conn = null;
        try {
            // The same address string serves as both the connection URL and the message's
            // destination.
            conn = (MessageConnection) Connector.open(this.address);
            TextMessage textMsg = (TextMessage) conn.newMessage("text");
            textMsg.setAddress(this.address);
            textMsg.setPayloadText(this.message);
            conn.send(textMsg);

            // The callback runs on this worker thread, not the game loop thread; if it throws,
            // onFailed runs as well.
            this.onSent.run();
        } catch (Exception ex) {
            this.onFailed.run();
        } finally {
            try {
                // conn stays null when open fails, so only an opened connection is closed; close
                // errors are ignored.
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception ex) {
            }
        }
    }
}
