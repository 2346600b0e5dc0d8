package unnamed;

/**
 * RC4 (Rivest Cipher 4) stream cipher implementation.
 */
public final class Rc4Cipher {
    /** The RC4 permutation state S[0..255]. */
    private int[] sbox;
    /** Current index i in the PRGA (pseudo-random generation algorithm). */
    private int iIndex;
    /** Current index j in the PRGA. */
    private int jIndex;

    /**
     * Swap two elements in the state array.
     */
    private void swap(int a, int b) {
        int tmp = this.sbox[a];
        this.sbox[a] = this.sbox[b];
        this.sbox[b] = tmp;
    }

    /**
     * Initialize RC4 with the given key bytes (Key-Scheduling Algorithm).
     *
     * @param key the symmetric key (full byte array)
     */
    public Rc4Cipher(byte[] key) {
        this.sbox = new int[256];
        this.iIndex = 0;
        this.jIndex = 0;

        // Identity permutation.
        for (int i = 0; i < 256; ++i) {
            this.sbox[i] = i;
        }

        // KSA: scramble the state using the key.
        int j = 0;
        for (int i = 0; i < 256; ++i) {
            // Addition binds tighter than &, so the whole sum is reduced mod 256, which also maps
            // signed key bytes into 0..255. An empty key throws on the modulo.
            j = j + this.sbox[i] + key[i % key.length] & 0xFF;
            this.swap(i, j);
        }
    }

    /**
     * Generate the next pseudo-random byte in the keystream (PRGA step).
     *
     * @return next byte value (0-255)
     */
    private int nextByte() {
        // Both indices wrap at 256 through & 0xFF.
        this.iIndex = this.iIndex + 1 & 0xFF;
        this.jIndex = this.jIndex + this.sbox[this.iIndex] & 0xFF;
        this.swap(this.iIndex, this.jIndex);
        int idx = this.sbox[this.iIndex] + this.sbox[this.jIndex] & 0xFF;
        return this.sbox[idx];
    }

    /**
     * Generate a 32-bit integer from 4 consecutive RC4 bytes.
     */
    public final int nextInt() {
        // Java evaluates left to right, so the first byte is the lowest: bytes 1, 2, 3, 4 give
        // 0x04030201. A last byte of 128 or more makes the result negative.
        return this.nextByte()
             + (this.nextByte() << 8)
             + (this.nextByte() << 16)
             + (this.nextByte() << 24);
    }
}
