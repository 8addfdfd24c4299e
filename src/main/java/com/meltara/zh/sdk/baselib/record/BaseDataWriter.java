/*
 * Encodes values into a growable byte array in the format BaseDataReader decodes, appending at the
 * inherited limit so that already written bytes can be read back. When a length is only known
 * after its content is written, a 5-byte fixed varint placeholder is written first. After the
 * content is appended, limit is rewound to the placeholder, the real length is rewritten into the
 * same 5 bytes, and limit is moved forward again. BaseRecordWriter drives this class and shares
 * its buffer and limit for keyed entries and nested records.
 */
package com.meltara.zh.sdk.baselib.record;

import java.io.UnsupportedEncodingException;

class BaseDataWriter extends BaseDataReader implements Record.DataWriter {

    /**
     * An int needs at most 5 varint groups (35 bits). Placeholders always take exactly this many
     * bytes, so they can be rewritten in place.
     */
    static final int FIXED_VAR_INT_SIZE = 5;

    BaseDataWriter() {
        super(new byte[10], 0, 0);
    }

    /**
     * Grows to twice the needed size so repeated appends rarely copy; only bytes below limit are
     * kept. Example: limit 8 and s 5 on a 10-byte buffer give a 26-byte buffer.
     */
    private void ensure(int s) {
        if (limit + s > buffer.length) {
            byte[] tmp = new byte[(limit + s) * 2];
            System.arraycopy(buffer, 0, tmp, 0, limit);
            buffer = tmp;
        }
    }

    /**
     * Writes 7-bit groups low first, then sets the high bit of the last byte as the end marker.
     * Fixed mode always writes 5 bytes, so 0 becomes 00 00 00 00 80. In compact mode, -1 also
     * needs 5 bytes because >>> shifts in zeros.
     */
    void writeVarInt(int v, boolean fixedSize) {
        ensure(FIXED_VAR_INT_SIZE);

        if (fixedSize) {
            for (int i = 0; i < FIXED_VAR_INT_SIZE; i++) {
                buffer[limit] = (byte) (v & 0x7F);

                if (i + 1 < FIXED_VAR_INT_SIZE) {
                    v >>>= 7;
                    ++limit;
                }
            }
        } else {
            // Compact mode stops once no bits remain; limit stays on the last written byte until
            // the marker step advances it.
            for (buffer[limit] = (byte) (v & 0x7F); ; ) {
                if ((v >>>= 7) == 0) {
                    break;
                }

                buffer[++limit] = (byte) (v & 0x7F);
            }
        }

        // 设置写入结束标志
        buffer[limit++] |= 0x80;
    }

    @Override
    public void writeByte(byte v) {
        ensure(1);
        buffer[limit++] = v;
    }

    @Override
    public void writeInt(int v) {
        ensure(4);

        for (int i = 0; i < 4; i++) {
            buffer[limit++] = (byte) v;
            v >>>= 8;
        }
    }

    @Override
    public void writeLong(long l) {
        ensure(8);

        for (int i = 0; i < 8; i++) {
            buffer[limit++] = (byte) l;
            l >>>= 8;
        }
    }

    @Override
    public void writeFloat(float f) {
        ensure(4);
        writeInt(Float.floatToRawIntBits(f));
    }

    @Override
    public void writeStr(String str) {
        if (str != null) {
            byte[] byteStr;
            try {
                byteStr = str.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                byteStr = str.getBytes();
            }

            // The length counts encoded bytes, not chars; null is written as length -1 with no
            // payload.
            writeVarInt(byteStr.length, false);
            ensure(byteStr.length);
            System.arraycopy(byteStr, 0, buffer, limit, byteStr.length);
            limit += byteStr.length;
        } else {
            writeVarInt(-1, false);
        }
    }

    @Override
    public void writeBytAry(byte[] data) {
        if (data != null) {
            writeVarInt(data.length, false);
            ensure(data.length);
            System.arraycopy(data, 0, buffer, limit, data.length);
            limit += data.length;
        } else {
            writeVarInt(-1, false);
        }
    }

    @Override
    public void writeIntAry(int[] ar) {
        if (ar != null) {
            // The prefix is the byte length (count × 4), which the reader divides back into a
            // count.
            writeVarInt(ar.length << 2, false);

            for (int val : ar) {
                writeInt(val);
            }
        } else {
            writeVarInt(-1, false);
        }
    }

    @Override
    public void writeLongAry(long[] ar) {
        if (ar != null) {
            writeVarInt(ar.length << 3, false);

            for (long val : ar) {
                writeLong(val);
            }
        } else {
            writeVarInt(-1, false);
        }
    }

    @Override
    public void writeFloatAry(float[] ar) {
        if (ar != null) {
            writeVarInt(ar.length << 2, false);

            for (float val : ar) {
                writeFloat(val);
            }
        } else {
            writeVarInt(-1, false);
        }
    }

    @Override
    public void writeStrAry(String[] ar) {
        if (ar != null) {
            // Placeholder for the total size. valSize later covers the count varint and every
            // string; for ["a"] that is 1 + 2 = 3 bytes.
            writeVarInt(0, true);
            int bsStart = limit;
            writeVarInt(ar.length, false);

            for (String str : ar) {
                writeStr(str);
            }

            int valSize = limit - bsStart;
            // Rewinding to the placeholder and writing a fixed varint brings limit back to
            // bsStart, so adding valSize restores the end without moving any content.
            limit = bsStart - FIXED_VAR_INT_SIZE;
            writeVarInt(valSize, true);
            limit += valSize;
        } else {
            writeVarInt(-1, false);
        }
    }

    @Override
    public void writeRecord(Record.Recordable record) {
        if (record != null) {
            writeVarInt(0, true);
            // The child writer begins right after the placeholder, writes its version int and
            // appends its entries into this same buffer. finishSub closes any open putData section
            // before the size is measured from writer.start.
            BaseRecordWriter writer = new BaseRecordWriter(this);
            record.writeTo(writer);
            writer.finishSub();

            int valSize = limit - writer.start;
            limit = writer.start - FIXED_VAR_INT_SIZE;
            writeVarInt(valSize, true);
            limit += valSize;
        } else {
            writeVarInt(-1, false);
        }
    }

    @Override
    public void writeRecordAry(Record.Recordable[] ar) {
        if (ar != null) {
            writeVarInt(0, true);
            int bsStart = limit;
            writeVarInt(ar.length, false);

            for (Record.Recordable record : ar) {
                writeRecord(record);
            }

            int valSize = limit - bsStart;
            limit = bsStart - FIXED_VAR_INT_SIZE;
            writeVarInt(valSize, true);
            limit += valSize;
        } else {
            writeVarInt(-1, false);
        }
    }

    /**
     * Returns the internal array itself when it is exactly full, otherwise a trimmed copy, so the
     * result may share storage with this writer.
     */
    byte[] toBytes() {
        byte[] ar;
        if (limit == buffer.length) {
            ar = buffer;
        } else {
            ar = new byte[limit];
            System.arraycopy(buffer, 0, ar, 0, limit);
        }
        return ar;
    }
}
