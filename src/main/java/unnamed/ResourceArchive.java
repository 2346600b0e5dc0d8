/*
 * Loads a packed resource file from the classpath into memory and serves its entries by name. The
 * header is an unsigned byte count, then for each entry a length-prefixed name and an unsigned
 * short size; the payload of all entries follows in the same order. Names and payload are
 * XOR-decoded with a repeating key. load sets a shared static instance that getImage reads and
 * release drops, so the calls must run in that order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ResourceArchive {

    static ResourceArchive instance;
    private String[] names;
    private int[] offsets;
    private int[] sizes;
    private byte[] data;
    private int count;
    private int cursor;
    private String path;
    // XOR key for the archive contents (placeholder value)
    private byte[] key = {75, 69, 89, 95, 80, 76, 65, 67, 69, 72, 79, 76, 68};
    private int keyLength = this.key.length;
    private DataInputStream stream;

    public ResourceArchive() {
    }

    private ResourceArchive(String path) {
        int offset = 0;
        int totalSize = 0;
        this.path = path;
        this.cursor = 0;
        this.stream = new DataInputStream(this.getClass().getResourceAsStream(this.path));
        try {
            // cursor counts header bytes read: one for the count, then nameLen + 3 per entry for
            // the name, its length byte and its size, so a 9-byte name adds 12.
            this.count = this.stream.readUnsignedByte();
            this.cursor++;
            this.names = new String[this.count];
            this.offsets = new int[this.count];
            this.sizes = new int[this.count];
            for (int index = 0; index < this.count; index++) {
                byte nameLen = this.stream.readByte();
                byte[] nameBytes = new byte[nameLen];
                this.stream.read(nameBytes);
                this.decrypt(nameBytes);
                this.names[index] = new String(nameBytes);
                // Offsets are running sums of the sizes: sizes 100 and 250 give offsets 0 and 100
                // and a 350-byte payload.
                this.offsets[index] = offset;
                this.sizes[index] = this.stream.readUnsignedShort();
                offset += this.sizes[index];
                totalSize += this.sizes[index];
                this.cursor += nameLen + 3;
            }
            this.data = new byte[totalSize];
            this.stream.readFully(this.data);
            // The payload is decoded as one block, so the key position runs from the payload's
            // first byte rather than restarting for each entry.
            this.decrypt(this.data);
        } catch (IOException e) {
        }
        try {
            if (this.stream == null) {
                return;
            }
            this.stream.close();
        } catch (IOException e) {
        }
    }

    public static Image getImage(String name) {
        // Adds the extension, so getImage("heart") looks up "heart.png"; the match is exact and
        // case-sensitive.
        return instance.lookupImage(new StringBuffer(String.valueOf(name)).append(".png").toString());
    }

    public static void release() {
        instance = null;
    }

    public static void load(String path) {
        instance = new ResourceArchive(path);
    }

    private void decrypt(byte[] bytes) {
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            // Byte i uses key[i % keyLength], and applying the same pass twice restores the input.
            bytes[i] ^= this.key[i % this.keyLength];
        }
    }

    private Image lookupImage(String name) {
        for (int i = 0; i < this.count; i++) {
            if (this.names[i].compareTo(name) == 0) {
                return Image.createImage(this.data, this.offsets[i], this.sizes[i]);
            }
        }
        System.out.println(new StringBuffer("File '").append(name).append("' not found!").toString());
        return null;
    }

    /**
     * Returns a fresh copy of the entry's bytes, or null after logging when no name matches.
     */
    public final byte[] getBytes(String name) {
        for (int i = 0; i < this.count; i++) {
            if (this.names[i].compareTo(name) == 0) {
                byte[] result = new byte[this.sizes[i]];
                System.arraycopy(this.data, this.offsets[i], result, 0, this.sizes[i]);
                return result;
            }
        }
        System.out.println(new StringBuffer("File '").append(name).append("' not found!").toString());
        return null;
    }

    public final byte[] getRawBytes(String name) {
        for (int i = 0; i < this.count; i++) {
            if (this.names[i].compareTo(name) == 0) {
                byte[] result = new byte[this.sizes[i]];
                System.arraycopy(this.data, this.offsets[i], result, 0, this.sizes[i]);
                return result;
            }
        }
        System.out.println(new StringBuffer("File '").append(name).append("' not found!").toString());
        return null;
    }
}
