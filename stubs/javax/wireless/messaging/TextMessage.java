// Stand-in for the JSR-120 Wireless Messaging API, which MicroEmulator does not serve:
// only the members that main.SmsSender calls.
package javax.wireless.messaging;

public interface TextMessage extends Message {
    void setPayloadText(String text);

    String getPayloadText();
}
