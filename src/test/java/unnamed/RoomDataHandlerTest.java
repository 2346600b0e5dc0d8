/*
 * Builds two binary payloads of 200 records each with DataOutputStream. Each goes to
 * RoomDataHandler.instance.handleEvent as a DataStreamBuffer tagged -41 or -40. The test then
 * checks that ImageBank.mapSprites and ImageBank.parkEntries each end up holding all 200 records.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

// The map lists of the data download (-41 placements, -40 object kinds) as RoomDataHandler reads them.
public class RoomDataHandlerTest {
    @Test
    public void mapListsOfMoreThan127EntriesAreReadWhole() throws Exception {
        ByteArrayOutputStream sprites = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(sprites);
        // A count of 200 is beyond the 127 a signed byte can hold, so the count must be read wider
        // than one byte for every record to come through.
        out.writeShort(200);
        for (int i = 0; i < 200; i++) {
            out.writeShort(i);
            out.writeShort(1);
            // Each placement is 7 bytes: a short index, a short, then three single bytes.
            out.write(new byte[] {2, 3, 0});
        }
        RoomDataHandler.instance.handleEvent(new DataStreamBuffer((byte) -41, sprites.toByteArray()));
        assertEquals(200, ImageBank.mapSprites.size());

        ByteArrayOutputStream entries = new ByteArrayOutputStream();
        out = new DataOutputStream(entries);
        out.writeShort(200);
        for (int i = 0; i < 200; i++) {
            out.writeShort(i);
            out.writeUTF("ghe");
            out.writeUTF("");
            out.writeInt(0); // x, y
            out.write(new byte[] {24, 24});
            out.writeInt(100);
            // Each object kind is a short index, two UTF strings, an int, two bytes, an int and
            // two more bytes.
            out.write(new byte[] {1, 0}); // kind, no points
        }
        RoomDataHandler.instance.handleEvent(new DataStreamBuffer((byte) -40, entries.toByteArray()));
        assertEquals(200, ImageBank.parkEntries.size());
    }
}
