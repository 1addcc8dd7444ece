/*
 * Views are made only by wrap. copyTo, attach and readUtf8 all read through offset, so a view into
 * the middle of a larger array behaves as if it started at 0. attach always allocates a new array,
 * so its result shares nothing with either input. The static UTF-8 helpers work on char arrays, so
 * a caller can size a byte buffer first and then fill it.
 */
package app.bytebuf;

import java.nio.charset.StandardCharsets;

/**
 * An immutable view of data[offset, offset+size). wrap shares the array, it does not copy it.
 */
public final class ByteString implements ByteSource {

	public final byte[] data;

	public final int offset;

	public final int size;

	private ByteString(byte[] data, int offset, int size) {
		this.data = data;
		this.offset = offset;
		this.size = size;
	}

	public static ByteString wrap(byte[] data, int offset, int size) {
		return new ByteString(data, offset, size);
	}

	public static int utf8Length(char[] chars) {
		return new String(chars).getBytes(StandardCharsets.UTF_8).length;
	}

	// Writes the UTF-8 bytes of chars[0, length) into dest from pos.
	public static void encodeUtf8(char[] chars, int length, byte[] dest, int pos) {
		byte[] bytes = new String(chars, 0, length).getBytes(StandardCharsets.UTF_8);
		// dest must have bytes.length free bytes from pos; otherwise arraycopy throws.
		System.arraycopy(bytes, 0, dest, pos, bytes.length);
	}

	public void copyTo(int from, byte[] dest, int pos, int length) {
		// from counts from the start of the view. For example, with offset 4 and from 2, the copy
		// starts at data[6].
		System.arraycopy(data, offset + from, dest, pos, length);
	}

	@Override
	public ByteSource attach(ByteSource head) {
		ByteString first = head.toByteString();
		// The head's bytes come first. For example, head "ab" attached to "cd" gives a new 4-byte
		// view holding "abcd".
		byte[] arr = new byte[first.size + size];
		first.copyTo(0, arr, 0, first.size);
		copyTo(0, arr, first.size, size);
		return wrap(arr, 0, arr.length);
	}

	@Override
	public ByteString toByteString() {
		return this;
	}

	@Override
	public String readUtf8() {
		return new String(data, offset, size, StandardCharsets.UTF_8);
	}
}
