/*
 * Looks up keyed values in an encoded record: a 4-byte version followed by entries of key int,
 * length varint, payload and a BREAK byte. Entries are scanned lazily, and each lookup resumes
 * where the previous scan stopped. Every key passed is recorded in index, and the scan stops at
 * the requested key, so later lookups of scanned keys jump straight to their offset. The typed
 * getters let moveToKey place pos on the entry's length varint, then decode with the inherited
 * reader methods, returning the default or null when the key is absent.
 */
package com.meltara.zh.sdk.baselib.record;

import android.util.SparseIntArray;

import java.util.Locale;

class BaseRecordReader extends BaseDataReader implements Record.RecordReader {

    /**
     * start is the offset of the version int, nextKey is where the first unscanned entry begins,
     * and index maps a key to the offset of its length varint.
     */
    private int start;
    private int nextKey;
    private SparseIntArray index;

    BaseRecordReader(byte[] buffer, int start, int limit) {
        super(buffer, start, limit);
        this.start = start;
        this.index = new SparseIntArray();
        nextKey = start + 4;// skip version code
    }

    /**
     * Reads the version at start and then restores pos, so it does not disturb other lookups.
     */
    @Override
    public int getVersion() throws MalformedRecordException {
        int ipos = pos;
        pos = start;
        int rst = readInt();
        pos = ipos;
        return rst;
    }

    private boolean moveToKey(int key) throws MalformedRecordException {
        int off = index.get(key, -1);
        if (-1 == off) {
            // The loop update saves pos as the resume point after each fully scanned entry. If the
            // scan reaches limit without a match, nextKey equals limit and later misses return
            // false at once.
            for (pos = nextKey; pos < limit; nextKey = pos) {
                int indexKey = readInt();

                int lastPos = pos;

                // A negative length marks a null value, which has no payload to skip.
                int size = readVarInt();
                if (size > 0) {
                    pos += size;
                }

                // Each entry must end with BREAK; this also catches a length that lands on the
                // wrong byte.
                if (pos < limit && buffer[pos++] == BaseRecordWriter.BREAK) {
                    index.put(indexKey, lastPos);
                } else {
                    throw new MalformedRecordException(String.format(
                            Locale.US, "Missing BREAK on key(%d)-pos(%d)",
                            indexKey, lastPos - 4), buffer);
                }
                // On a match, the next scan resumes after this entry, and pos goes back to the
                // length varint for the getter to read.
                if (indexKey == key) {
                    nextKey = pos;
                    pos = lastPos;//move to key's valuePos
                    return true;
                }
            }
        } else {
            pos = off;
            return true;
        }
        return false;
    }

    @Override
    public byte getByte(int key, byte defVal) throws MalformedRecordException {
        if (moveToKey(key)) {
            // The stored length must equal the value's width, so a key written with another type
            // throws instead of being misread.
            if (1 == readVarInt()) {
                defVal = buffer[pos];
            } else {
                throw new MalformedRecordException("Not byte on key:" + key, buffer);
            }
        }
        return defVal;
    }

    @Override
    public int getInt(int key, int defVal) throws MalformedRecordException {
        if (moveToKey(key)) {
            if (4 == readVarInt()) {
                defVal = readInt();
            } else {
                throw new MalformedRecordException("Not int on key:" + key, buffer);
            }
        }
        return defVal;
    }

    @Override
    public long getLong(int key, long defVal) throws MalformedRecordException {
        if (moveToKey(key)) {
            if (8 == readVarInt()) {
                defVal = readLong();
            } else {
                throw new MalformedRecordException("Not long on key:" + key, buffer);
            }
        }
        return defVal;
    }

    @Override
    public float getFloat(int key, float defVal) throws MalformedRecordException {
        if (moveToKey(key)) {
            if (4 == readVarInt()) {
                defVal = readFloat();
            } else {
                throw new MalformedRecordException("Not float on key:" + key, buffer);
            }
        }
        return defVal;
    }

    @Override
    public String getStr(int key) throws MalformedRecordException {
        return moveToKey(key) ? readStr() : null;
    }

    @Override
    public byte[] getBytAry(int key) throws MalformedRecordException {
        return moveToKey(key) ? readByteAry() : null;
    }

    @Override
    public int[] getIntAry(int key) throws MalformedRecordException {
        return moveToKey(key) ? readIntAry() : null;
    }

    @Override
    public long[] getLongAry(int key) throws MalformedRecordException {
        return moveToKey(key) ? readLongAry() : null;
    }

    @Override
    public float[] getFloatAry(int key) throws MalformedRecordException {
        return moveToKey(key) ? readFloatAry() : null;
    }

    @Override
    public String[] getStrAry(int key) throws MalformedRecordException {
        return moveToKey(key) ? readStrAry() : null;
    }

    @Override
    public Record.DataReader getData(int key) throws MalformedRecordException {
        if (moveToKey(key)) {
            int size = readVarInt();

            if (size > 0) {
                // Returns a separate reader over the payload; an empty payload gives null, as does
                // a missing key.
                return new BaseDataReader(buffer, pos, pos = pos + size);
            }
        }
        return null;
    }

    @Override
    public Record.RecordReader getRecord(int key) throws MalformedRecordException {
        return moveToKey(key) ? readRecord() : null;
    }

    @Override
    public Record.RecordReader[] getRecordAry(int key) throws MalformedRecordException {
        return moveToKey(key) ? readRecordAry() : null;
    }
}
