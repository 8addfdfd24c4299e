/*
 * Decompresses GZIP byte arrays into bytes or text, and names the compression styles by an int
 * code.
 */
package com.meltara.zh.sdk.im.transport.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

/**
 * gZip 解压的一些方法
 */
public class GZip {

	public static byte[] decompress(byte[] data) {
		// Stays empty if decompression fails, so callers get a zero-length array instead of an
		// exception.
		byte[] output = new byte[0];


		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GZIPInputStream gzis = new GZIPInputStream(bais);
			byte[] buf = new byte[1024];
			int num;
			// Reads in 1024-byte chunks until the stream reports the end of data with -1.
			while ((num = gzis.read(buf, 0, buf.length)) > 0) {
				baos.write(buf, 0, num);
			}

			gzis.close();
			bais.close();
			baos.close();

			output = baos.toByteArray();
		} catch (IOException e) {
			// Non-GZIP or truncated input ends up here; the trace is printed and the empty array
			// is returned.
			e.printStackTrace();
		}

		return output;
	}

	public static String decompressToString(byte[] data,String encode) throws UnsupportedEncodingException {
		// Null or empty input returns "" without opening a stream; an unknown charset name throws
		// UnsupportedEncodingException.
		if(data == null || data.length ==0)
			return "";
		return new String(decompress(data),encode);
	}

	public enum CompressStyle {

        /**
         * DEFAULT carries 0 and GZIP carries 1, both read through getValue().
         */
        DEFAULT(0), 
        GZIP(1);

        private int value;

        public int getValue() {
            return value;
        }

        CompressStyle(int value) {
            this.value = value;
        }
    }
}
