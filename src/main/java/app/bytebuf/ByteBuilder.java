/*
 * Growable byte buffer that keeps its content in data from offset to offset+size, with spare room
 * allowed both before and after it. Instead of bytes it can hold a pending ByteSource, and every
 * write first calls prepareWrite, which turns that source into a ByteString and copies it into a
 * fresh array. snapshot shrinks the array to exactly size bytes at offset 0 before wrapping it, so
 * the next write that needs room allocates a new array.
 */
package app.bytebuf;

public final class ByteBuilder {

	private byte[] data;

	private int offset;

	private int size;

	private ByteSource source;

	private static final byte[] EMPTY = new byte[0];

	/**
	 * Copies the content into a new array of size bytes, placed at offset; callers pass a size of
	 * at least offset+this.size.
	 */
	private final void resize(int size, int offset){
		// Skipped when the length and offset are unchanged. An array of exactly size bytes already
		// has offset 0.
		if(size!=data.length || offset!=this.offset){
			byte[] arr = new byte[size];
			System.arraycopy(this.data, this.offset, arr, offset, this.size);
			this.data = arr;
			this.offset = offset;
		}
	}


	public ByteBuilder() {
		this(64);
	}

	public ByteBuilder(int initSize) {
		this.data = new byte[initSize];
		this.size=0;
		this.offset=0;
		this.source=null;
	}

	public ByteBuilder(ByteSource source) {
		this.data = EMPTY;
		this.offset=0;
		this.size=0;
		this.source = source;
	}


	public final ByteBuilder writeByte(byte val) {
		prepareWrite(0,1);
		// Post-increment stores the byte just past the content and then grows size.
		this.data[this.offset+this.size++] = val;
		return this;
	}


	public final ByteBuilder writeUtf8(String val){
		char[] chars = val.toCharArray();
		// The encoded length is computed first, so prepareWrite reserves exactly that many bytes.
		int bytes = ByteString.utf8Length(chars);
		prepareWrite(0,bytes);
		ByteString.encodeUtf8(chars,chars.length,this.data,this.offset+this.size);
		this.size += bytes;
		return this;
	}

	public final ByteBuilder writeByteString(final ByteString newData){
		int length = newData.size;
		prepareWrite(0,length);
		newData.copyTo(0,this.data,this.offset+this.size,length);
		this.size += length;
		return this;
	}

	public ByteBuilder writeFrom(ByteSource source){
		// Hands the current content, as a source, to source.attach and makes the result the
		// pending source, dropping the current array.
		return setSource(source.attach(asSource()));
	}


	// Materializes a pending source and makes room for bytesBefore bytes ahead of the content and bytesAfter bytes behind it.
	public final void prepareWrite(int bytesBefore, int bytesAfter){
		// The source's bytes go at offset bytesBefore, with exactly bytesAfter spare bytes after
		// them.
		if(this.source!=null){
			final ByteString str = this.source.toByteString();
			this.source=null;
			this.size=str.size;
			this.offset=bytesBefore;
			byte[] arr = this.data = new byte[this.offset+this.size+bytesAfter];
			System.arraycopy(str.data, str.offset, arr, bytesBefore, this.size);
		}
		else if(this.offset+this.size+bytesAfter>data.length || this.offset<bytesBefore){
			// Growth is at least 32 bytes and at least double the content: size 40 with 10 bytes
			// after gives 50, raised to 80.
			int useSize = this.size+bytesBefore+bytesAfter;
			if(useSize<32){
				useSize=32;
			}
			else if(useSize<this.size*2){
				useSize=this.size*2;
			}
			int useOffset=0;
			// When room is asked for in front, all the slack goes there: useSize 80, size 40,
			// bytesAfter 10 gives offset 30.
			if(bytesBefore!=0)
				useOffset = useSize-this.size-bytesAfter;
			
			resize(useSize,useOffset);
		}
	}

	public ByteBuilder setSource(ByteSource source) {
		this.data=EMPTY;
		this.size=0;
		this.offset=0;
		this.source=source;
		return this;
	}
	
	public String readUtf8(){
		return asSource().readUtf8();
	}

	public final ByteString snapshot(){
		resize(this.size,0);
		return ByteString.wrap(data,offset,size);
	}

	public ByteSource asSource(){
		return source==null?snapshot():source;
	}

	@Override
	public String toString() {
		return readUtf8();
	}
}
