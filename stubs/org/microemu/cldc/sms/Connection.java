// SMS device stand-in for MicroEmulator: it opens "sms://<number>" connections whose send()
// hands the message on by printing one line, "SMS to <number>: <text>". It charges and credits nothing.
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * newMessage ignores its type and always gives a text message, where JSR-120 gives a binary one
 * for "binary"; send only prints and transmits nothing.
 */
public class Connection implements ConnectionImplementation, MessageConnection {
    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        return new Connection();
    }

    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message message) throws IOException {
        String number = message.getAddress();
        if (number.startsWith("sms://")) {
            number = number.substring("sms://".length());
        }
        System.out.println("SMS to " + number + ": " + ((TextMessage) message).getPayloadText());
    }

    public void close() {
    }

    private static final class Text implements TextMessage {
        private String address;
        private String text;

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }

        public String getPayloadText() {
            return text;
        }
    }
}
