/*
 * Unit tests, run on the plain JVM without Robolectric, for the security library's byte-level
 * helpers. They cover event payload parsing, critical-level checks, little-endian reads, CRC32,
 * string table decoding, stream copying with progress reports, and update path containment. Inputs
 * are built by hand in little-endian ByteBuffers, and putBytes writes each string as a 4-byte
 * length followed by its bytes.
 */
package com.callebex.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v4.security.ByteUtils;
import android.support.v4.security.Crc32Calculator;
import android.support.v4.security.StringTableDecoder;
import android.support.v4.security.UpdateTask;

import com.callebex.security.Common.SecurityEventParser;
import com.callebex.security.Common.SecurityEventType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.CopyStreamException;
import org.apache.commons.net.io.CopyStreamListener;
import org.junit.Test;

public class SecurityCodecTest {

    static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    static void putBytes(ByteBuffer buffer, String text) {
        // The length is the char count, which equals the byte count only for ASCII text like the
        // strings used here.
        buffer.putInt(text.length()).put(text.getBytes());
    }

    @Test
    public void eventParserDecodesCodesProcessesAndNames() {
        SecurityEventParser parser = SecurityEventParser.getInstance();
        // Read little-endian these bytes are 0x00000201, which is 513. Option 0 gives eight hex
        // digits, option 1 gives the decimal value, and an ERROR with option 1 gives null.
        byte[] code = {0x01, 0x02, 0x00, 0x00};
        assertEquals("00000201", parser.parse(SecurityEventType.EVENT, 0, code)[0]);
        assertEquals("513", parser.parse(SecurityEventType.EVENT, 1, code)[0]);
        assertNull(parser.parse(SecurityEventType.ERROR, 1, code));

        // Layout: a count of 1, pid 42, ppid 1, then the userid and cmdline strings. That takes 12
        // + 8 + 12 = 32 of the 64 bytes.
        ByteBuffer processes = le(64).putInt(1).putInt(42).putInt(1);
        putBytes(processes, "root");
        putBytes(processes, "/sbin/su");
        SecurityEventParser.Process process = (SecurityEventParser.Process) parser.parse(
                SecurityEventType.DETECT, SecurityEventType.Detect.DETECT_WEIRD_ROOT_PROCESS, processes.array())[0];
        assertEquals(42, process.pid);
        assertEquals(1, process.ppid);
        assertEquals("root", process.userid);
        assertEquals("/sbin/su", process.cmdline);

        // A count of 2 followed by two strings, which takes 4 + 9 + 5 = 18 of the 32 bytes.
        ByteBuffer names = le(32).putInt(2);
        putBytes(names, "x.apk");
        putBytes(names, "y");
        assertArrayEquals(new Object[] {"x.apk", "y"}, parser.parse(SecurityEventType.DETECT,
                SecurityEventType.Detect.Inner.DETECT_BAD_APPLICATION_INSTALLED, names.array()));
        // Four zero bytes read as a count of 0, which gives an empty array.
        assertEquals(0, parser.parse(SecurityEventType.DETECT, SecurityEventType.Detect.Inner.DETECT_INVALID_LIBC_SO,
                new byte[4]).length);
    }

    @Test
    public void onlyDetectionsOneToThirtyOneAreCritical() {
        assertFalse(SecurityEventType.IsCriticalLevelDectection(SecurityEventType.Detect.DETECT_NOTHING));
        assertTrue(SecurityEventType.IsCriticalLevelDectection(SecurityEventType.Detect.DETECT_WEIRD_ROOT_PROCESS));
        // 31 is the upper bound and is included. DETECT_NOTHING and
        // DETECT_BAD_APPLICATION_INSTALLED fall outside 1 to 31.
        assertTrue(SecurityEventType.IsCriticalLevelDectection(31));
        assertFalse(SecurityEventType.IsCriticalLevelDectection(SecurityEventType.Detect.DETECT_BAD_APPLICATION_INSTALLED));
    }

    @Test
    public void littleEndianReadsKeepEveryByte() {
        byte[] data = le(8).putLong(0x12345678_9ABCDEF0L).array();
        assertEquals(0x12345678_9ABCDEF0L, ByteUtils.readLong(data));
        // readShort takes the first two bytes, F0 then DE, and so returns 0xDEF0.
        assertEquals((short) 0xDEF0, ByteUtils.readShort(data));
    }

    @Test
    public void crc32MatchesTheStandardChecksum() {
        byte[] data = "anti-cheat \u00ff payload".getBytes();
        CRC32 crc = new CRC32();
        crc.update(data);
        // The checksum is cast to int because computeCrc32 returns the same 32 bits as a signed
        // value.
        assertEquals((int) crc.getValue(), new Crc32Calculator().computeCrc32(data, 0));
    }

    // strings "a", "b", "v"; <a b="v"><b v=0x1f/></a> on lines 1 to 4. The decoded separators are
    // the hidden strings, empty in this build, so only names, values, lines and indents show.
    @Test
    public void stringTableDecoderPrintsNestedRecordsIndented() {
        ByteBuffer data = le(256);
        String[] strings = {"a", "b", "v"};
        // 36 header bytes, 3 string offsets and 3 string entries give 60. The int at 12 gives
        // where records start and the int at 16 gives the string count.
        int chunks = 36 + 3 * 4 + 3 * 4;
        data.putInt(12, chunks).putInt(16, strings.length);
        for (int i = 0; i < strings.length; i++) {
            data.putInt(36 + i * 4, i * 4);
            // Offsets at 36 are relative to 48. Each string there is a 16-bit length of 1 followed
            // by one UTF-16 char.
            data.putShort(48 + i * 4, (short) 1).putShort(50 + i * 4, (short) strings[i].charAt(0));
        }
        data.position(chunks);
        record(data, 1, 0, new int[][] {{1, 2, 0}});
        record(data, 2, 1, new int[][] {{2, -1, 0x1f}});
        end(data, 3, 1);
        end(data, 4, 0);
        byte[] bytes = new byte[data.position()];
        data.rewind();
        data.get(bytes);

        // Each nesting level adds two spaces of indent. The nested record prints its raw value as
        // hex, which gives "1f".
        assertEquals("abv" + "  bv1f" + "  b23" + "a24", StringTableDecoder.decodeStrings(bytes));
    }

    private static void record(ByteBuffer data, int line, int name, int[][] attributes) {
        // Record layout: marker at 0, line at 8, name index at 20 and attribute count at 28. Each
        // attribute is 20 bytes from 36, with its name at +4, string value at +8 and raw value at
        // +16.
        int start = data.position();
        data.putInt(start, StringTableDecoder.recordMarker).putInt(start + 8, line).putInt(start + 20, name)
                .putInt(start + 28, attributes.length);
        for (int i = 0; i < attributes.length; i++) {
            int at = start + 36 + i * 20;
            data.putInt(at + 4, attributes[i][0]).putInt(at + 8, attributes[i][1]).putInt(at + 16, attributes[i][2]);
        }
        data.position(start + 36 + attributes.length * 20);
    }

    private static void end(ByteBuffer data, int line, int name) {
        int start = data.position();
        data.putInt(start, StringTableDecoder.refMarker).putInt(start + 8, line).putInt(start + 20, name);
        // An end record is 24 bytes: marker, line at 8 and name at 20.
        data.position(start + 24);
    }

    @Test
    public void copyStreamCopiesWithProgressAndWrapsReadErrors() throws Exception {
        byte[] data = new byte[2500];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Long> totals = new ArrayList<>();
        CopyStreamListener listener = new CopyStreamListener() {
            public void bytesTransferred(CopyStreamEvent event) {
            }

            public void bytesTransferred(long total, int bytes, long size) {
                totals.add(total);
            }
        };
        // With a 1024-byte buffer and a 2500-byte stream, progress is reported after each chunk:
        // 1024, 2048 and then 2500, the total returned.
        assertEquals(2500, UpdateTask.copyStream(new ByteArrayInputStream(data), out, 1024, 2500, listener, true));
        assertArrayEquals(data, out.toByteArray());
        assertEquals(List.of(1024L, 2048L, 2500L), totals);

        InputStream broken = new InputStream() {
            public int read() throws IOException {
                throw new IOException("gone");
            }
        };
        try {
            // -1 for buffer and size and a null listener are allowed. The read failure is wrapped
            // in CopyStreamException with 0 bytes reported as copied.
            UpdateTask.copyStream(broken, out, -1, -1, null, false);
            fail();
        } catch (CopyStreamException expected) {
            assertEquals(0, expected.getTotalBytesTransferred());
        }
    }

    @Test
    public void updatePathsMayNotClimbOutOfTheirFolder() throws Exception {
        // isWithin is private and static, so it is called by reflection with a null receiver.
        Method isWithin = UpdateTask.class.getDeclaredMethod("isWithin", String.class, String.class);
        isWithin.setAccessible(true);
        String dir = new File(System.getProperty("java.io.tmpdir"), "updates").getPath() + File.separator;
        assertTrue((Boolean) isWithin.invoke(null, dir, "lib/engine.so"));
        assertFalse((Boolean) isWithin.invoke(null, dir, "../escaped.so"));
        // A ".." segment escapes the folder even after a normal segment, since lib/../.. resolves
        // above the folder.
        assertFalse((Boolean) isWithin.invoke(null, dir, "lib/../../escaped.so"));
    }
}
