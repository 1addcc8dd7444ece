/*
 * Lets byte content be joined in front of other content, read as a ByteString, or decoded as UTF-8
 * text.
 */
package app.bytebuf;

/**
 * Anything that can be turned into bytes. ByteBuilder keeps one pending until its next write.
 */
public interface ByteSource {

	/**
	 * Returns a source holding the bytes of head followed by the bytes of this one.
	 */
	ByteSource attach(ByteSource head);

	ByteString toByteString();

	String readUtf8();
}
