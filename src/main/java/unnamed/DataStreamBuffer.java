/*
 * Holds a kind byte with either an in-memory writer or an in-memory reader. The one-argument
 * constructor makes getOutput and toByteArray usable, the two-argument one wraps the given bytes
 * for getInput, and the no-argument one sets up neither. The side not chosen stays null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DataStreamBuffer {
	public byte kind;
	private ByteArrayOutputStream byteOut = null;
	private DataOutputStream dataOut = null;
	private ByteArrayInputStream byteIn = null;
	private DataInputStream dataIn = null;

	public DataStreamBuffer() {}

	public DataStreamBuffer(byte kind) {
		this.kind = kind;
		this.byteOut = new ByteArrayOutputStream();
		this.dataOut = new DataOutputStream(this.byteOut);
	}

	DataStreamBuffer(byte kind, byte[] bytes) {
		this.kind = kind;
		this.byteIn = new ByteArrayInputStream(bytes);
		this.dataIn = new DataInputStream(this.byteIn);
	}

	public final byte[] toByteArray() {
		return this.byteOut.toByteArray();
	}

	public final DataInputStream getInput() {
		return this.dataIn;
	}

	public final DataOutputStream getOutput() {
		return this.dataOut;
	}

	/**
	 * Closes only the streams that exist and ignores any IOException, so it can be called on
	 * either kind of buffer.
	 */
	public final void close() {
		try {
			if (this.dataIn != null) {
				this.dataIn.close();
			}
			if (this.dataOut == null) {
				return;
			}
			this.dataOut.close();
		} catch (IOException ignored) {
		}
	}
}
