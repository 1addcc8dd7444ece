/*
 * Checks ByteBuilder from a two-byte start: multi-byte UTF-8 text, single bytes and byte strings
 * come back whole, both as text and as a snapshot, and a write still lands correctly after room is
 * reserved in front.
 */
package app.bytebuf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/**
 * ByteBuilder builds the bytes and UTF-8 text it is given, growing from a tiny buffer.
 */
public class ByteBuilderTest {

	@Test
	public void buildsBytesAndUtf8Text() {
		// ß takes two bytes and € three, so each slice of this array must fall on a character
		// boundary.
		byte[] tail = "ß€".getBytes(StandardCharsets.UTF_8);
		// A capacity of 2 is smaller than the first write, so growth is exercised at once.
		ByteBuilder b = new ByteBuilder(2)
				.writeUtf8("héllo 😀")
				.writeByte((byte) '1')
				.writeByteString(ByteString.wrap(tail, 0, tail.length));
		assertEquals("héllo 😀1ß€", b.readUtf8());

		// A source written in is appended once the next write turns it into bytes.
		b.writeFrom(ByteString.wrap(tail, 2, 3)).writeByte((byte) '!');
		// wrap(tail, 2, 3) skips the two bytes of ß and takes the three of €, hence the second €
		// in the text.
		assertEquals("héllo 😀1ß€€!", b.toString());
		ByteString s = b.snapshot();
		assertArrayEquals("héllo 😀1ß€€!".getBytes(StandardCharsets.UTF_8),
				Arrays.copyOfRange(s.data, s.offset, s.offset + s.size));
	}

	@Test
	public void writesAfterRoomIsMadeInFront() {
		// Room made in front puts the content at the back of a 32-byte array; the next write needs
		// it moved forward again within the same length.
		ByteBuilder b = new ByteBuilder(2);
		b.prepareWrite(4, 0);
		assertEquals("abc", b.writeUtf8("abc").readUtf8());
	}
}
