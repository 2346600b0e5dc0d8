/*
 * Builds and sends small client messages. Each public method puts a new DataStreamBuffer with its
 * own type code into msg, writes its fields, and passes it to dispatch, which sends it on the
 * shared NetworkConnection and closes it. A write error is caught and the message is still sent
 * with whatever was written. Because the singleton keeps only the message being built, calls must
 * not overlap.
 */
package unnamed;

import java.io.IOException;

public final class MessageSender {
   /**
    * Taken from NetworkConnection's singleton when this sender is first created.
    */
   private NetworkConnection stream = NetworkConnection.getInstance();
   private static MessageSender instance;
   private DataStreamBuffer msg;


   public static MessageSender getInstance() {
      if(instance == null) {
         instance = new MessageSender();
      }

      return instance;
   }

   /**
    * Sends the current buffer and then closes it; every send method replaces msg first, so a
    * closed buffer is never sent again.
    */
   private void dispatch() {
      this.stream.send(this.msg);
      this.msg.close();
   }

   public final void sendEmpty() {
      this.msg = new DataStreamBuffer((byte)6);
      this.dispatch();
   }

   public final void sendByte(byte val) {
      this.msg = new DataStreamBuffer((byte)7);

      try {
         this.msg.getOutput().writeByte(val);
      } catch (IOException e) {
         ;
      }

      this.dispatch();
   }

   public final void sendBytesAndInt(byte room, byte table, int value) {
      this.msg = new DataStreamBuffer((byte)56);

      try {
         this.msg.getOutput().writeByte(room);
         this.msg.getOutput().writeByte(table);
         // writeByte keeps only the low 8 bits of value; for example, 300 is sent as 44.
         this.msg.getOutput().writeByte(value);
      } catch (Exception e) {
         ;
      }

      this.dispatch();
   }

   public final void sendBytesAndText(byte room, byte table, String text) {
      this.msg = new DataStreamBuffer((byte)8);

      try {
         this.msg.getOutput().writeByte(room);
         this.msg.getOutput().writeByte(table);
         // writeUTF writes a two-byte length followed by modified UTF-8, and text longer than
         // 65535 encoded bytes throws, leaving only room and table in the message.
         this.msg.getOutput().writeUTF(text);
      } catch (IOException e) {
         ;
      }

      this.dispatch();
   }

   public final void sendReserved() {
      this.msg = new DataStreamBuffer((byte)28);
      this.dispatch();
   }

   public final void sendInt(int val) {
      this.msg = new DataStreamBuffer((byte)30);

      try {
         // Only the low 8 bits of val are written.
         this.msg.getOutput().writeByte(val);
      } catch (IOException e) {
         ;
      }

      this.dispatch();
   }

   public final void requestFriendList() {
      this.msg = new DataStreamBuffer((byte)-18);
      this.dispatch();
   }

   public final void sendIntValue(int val) {
      this.msg = new DataStreamBuffer((byte)31);

      try {
         // Only the low 8 bits of val are written.
         this.msg.getOutput().writeByte(val);
      } catch (IOException e) {
         ;
      }

      this.dispatch();
   }
}
