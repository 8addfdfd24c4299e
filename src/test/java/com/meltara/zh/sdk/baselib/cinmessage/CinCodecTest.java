package com.meltara.zh.sdk.baselib.cinmessage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedList;

import org.junit.Test;

public class CinCodecTest {

    @Test
    public void requestEncodeThenParseAcrossReadsGivesItBack() {
        CinRequest request = new CinRequest((byte) 2);
        request.addHeader(new CinHeader(CinHeaderType.From, 1234567890L));
        request.addHeader(new CinHeader(CinHeaderType.Csequence, 7));
        request.addHeader(new CinHeader(CinHeaderType.Event, 1));
        request.addHeader(new CinHeader(CinHeaderType.Name, "张三"));
        byte[] big = new byte[300];
        big[299] = 9;
        request.addBody(big);
        byte[] bytes = request.toBytes();

        // method, then From as tag/len/minimal little-endian value, ..., End tag last
        assertEquals(2, bytes[0]);
        assertEquals(CinHeaderType.From, bytes[1]);
        assertEquals(4, bytes[2]);
        assertEquals((byte) 0xD2, bytes[3]);
        assertEquals(CinHeaderType.End, bytes[bytes.length - 1]);

        // two messages, cut in the middle of the first one's body
        byte[] stream = new byte[bytes.length * 2];
        System.arraycopy(bytes, 0, stream, 0, bytes.length);
        System.arraycopy(bytes, 0, stream, bytes.length, bytes.length);
        CinMessageParser parser = new CinMessageParser();
        int cut = bytes.length - 100;
        LinkedList<CinMessage> first = parser.parse(stream, cut);
        assertTrue(first.isEmpty());
        byte[] rest = new byte[stream.length - cut];
        System.arraycopy(stream, cut, rest, 0, rest.length);
        LinkedList<CinMessage> got = parser.parse(rest, rest.length);
        assertEquals(2, got.size());

        CinMessage msg = got.get(0);
        assertTrue(msg.isMessageType(CinMessageType.CinRequest));
        CinRequest back = msg.toRequest();
        assertEquals(1234567890L, back.From.getInt64());
        assertEquals(1L, back.getEvent());
        assertEquals("张三", back.getStringHeader(CinHeaderType.Name, null));
        assertArrayEquals(big, back.getBody().getValue());
        assertArrayEquals(bytes, back.toBytes());
        assertEquals(request.getKey(), back.getKey());
    }

    @Test
    public void responseEchoesRequestAndParsesAsResponse() {
        CinRequest request = new CinRequest((byte) 7);
        request.addHeader(new CinHeader(CinHeaderType.To, 42L));
        request.addHeader(new CinHeader(CinHeaderType.Csequence, 300L));
        CinResponse response = new CinResponse(request, (byte) -127);
        response.addHeader(new CinHeader((byte) -123, "signkey"));

        CinMessage parsed = CinMessageReader.parse(response.toBytes());
        assertTrue(parsed instanceof CinResponse);
        CinResponse back = (CinResponse) parsed;
        assertTrue(back.isResponseCode((byte) -127));
        assertEquals(request.getKey(), back.getKey());
        assertEquals(42L, back.To.getInt64());
        assertEquals("signkey", back.getErrMsg());

        // bytes that end inside a header give what they read: the status, without the cut header
        byte[] truncated = new byte[3];
        System.arraycopy(response.toBytes(), 0, truncated, 0, 3);
        CinMessage cut = CinMessageReader.parse(truncated);
        assertTrue(cut instanceof CinResponse && ((CinResponse) cut).isResponseCode((byte) -127));
        assertNull(cut.getHeader(CinHeaderType.To));
        assertNull(CinMessageReader.parse(new byte[0]));
    }
}
