/*
 * Defines a keyed binary record format through interfaces: a Recordable writes itself to a
 * RecordWriter and reads itself back from a RecordReader, while DataWriter and DataReader carry
 * unkeyed runs of values. getWriter and getReader are the entry points, and both treat byte 0 of a
 * buffer as a format byte outside the record body. checkRecord walks a finished buffer to test its
 * framing without decoding any values.
 */
package com.meltara.zh.sdk.baselib.record;

@SuppressWarnings("all")
public final class Record {
	public static interface Recordable {
		public void writeTo(RecordWriter writer);
		public boolean readFrom(RecordReader reader) throws MalformedRecordException;
	}

	/**
	 * The leading 0 is written before the record writer wraps the buffer, since checkRecord
	 * rejects any buffer whose first byte is not 0.
	 */
	public static RecordWriter getWriter() {
		BaseDataWriter buf = new BaseDataWriter();
		buf.writeByte((byte) 0);
		return new BaseRecordWriter(buf);
	}

	/**
	 * Offset 1 skips the format byte that getWriter writes; a buffer lacking that byte would have
	 * its first body byte skipped instead.
	 */
	public static RecordReader getReader(byte[] data) {
		return new BaseRecordReader(data, 1, data.length);
	}

	/**
	 * Only MalformedRecordException is caught, and it is just printed, so the method returns
	 * normally for good and bad buffers alike and a caller cannot tell them apart.
	 */
	public static void checkRecord(byte[] data) {
		try {
			if (data[0] != 0) {
				throw new MalformedRecordException("Bad format:", data);
			}
			BaseDataReader buf = new BaseDataReader(data, 1, data.length);
			buf.readInt();
			// After one leading int, each entry is an int, a varint length, that many payload
			// bytes and a closing byte that must read as -1 (0xFF); a buffer holding only the
			// format byte and that int passes.
			while (buf.hasMore()) {
				buf.readInt();
				int len = buf.readVarInt();
				if(len > 0){
					// Moves the read position past the payload directly; a zero or negative length
					// skips nothing, so the next byte read must already be the -1 terminator.
					buf.pos = len + buf.pos;
				}
				int val = buf.readByte();
				if (-1 != val){
					throw new MalformedRecordException("Bad format:", data);
				}
			}
		} catch (MalformedRecordException e) {
			e.printStackTrace();
		}
	}

	public static interface RecordReader {
		public int getVersion() throws MalformedRecordException;
		public byte getByte(int key, byte defVal) throws MalformedRecordException;
		public int getInt(int key, int defVal) throws MalformedRecordException;
		public long getLong(int key, long defVal) throws MalformedRecordException;
		public float getFloat(int key, float defVal) throws MalformedRecordException;
		public String getStr(int key) throws MalformedRecordException;

		public RecordReader getRecord(int key) throws MalformedRecordException;
		public DataReader getData(int key) throws MalformedRecordException;

		public byte[] getBytAry(int key) throws MalformedRecordException;
		public int[] getIntAry(int key) throws MalformedRecordException;
		public long[] getLongAry(int key) throws MalformedRecordException;
		public float[] getFloatAry(int key) throws MalformedRecordException;
		public String[] getStrAry(int key) throws MalformedRecordException;

		public RecordReader[] getRecordAry(int key) throws MalformedRecordException;
	}

	public static interface RecordWriter {
		public void setVersion(int ver);
		public void putByte(int key, byte val);

		public void putInt(int key, int val);

		public void putLong(int key, long val);

		public void putFloat(int key, float val);

		public void putStr(int key, String val);

		public void putRecord(int key, Recordable val);

		public DataWriter putData(int key);

		public void putByteAry(int key, byte[] val);

		public void putIntAry(int key, int[] val);

		public void putLongAry(int key, long[] val);

		public void putFloatAry(int key, float[] val);

		public void putStrAry(int key, String[] val);

		public void putRecordAry(int key, Recordable[] val);

		public byte[] toBytes();
	}

	public static interface DataReader {
		public boolean hasMore();

		public byte readByte() throws MalformedRecordException;

		public int readInt() throws MalformedRecordException;

		public float readFloat() throws MalformedRecordException;

		public RecordReader readRecord() throws MalformedRecordException;

		public String readStr() throws MalformedRecordException;

		public long readLong() throws MalformedRecordException;

		public byte[] readByteAry() throws MalformedRecordException;

		public int[] readIntAry() throws MalformedRecordException;

		public long[] readLongAry() throws MalformedRecordException;

		public float[] readFloatAry() throws MalformedRecordException;

		public String[] readStrAry() throws MalformedRecordException;

		public RecordReader[] readRecordAry() throws MalformedRecordException;
	}

	public static interface DataWriter {
		public void writeByte(byte val);

		public void writeInt(int val);

		public void writeLong(long val);

		public void writeFloat(float val);

		public void writeStr(String val);

		public void writeRecord(Recordable val);

		public void writeBytAry(byte[] val);

		public void writeIntAry(int[] val);

		public void writeLongAry(long[] val);

		public void writeFloatAry(float[] val);

		public void writeStrAry(String[] val);

		public void writeRecordAry(Recordable[] val);
	}
}
