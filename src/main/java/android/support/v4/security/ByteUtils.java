package android.support.v4.security;

public class ByteUtils {
    public ByteUtils() {
    }

    public static void writeInt(int value, byte[] out) {
        int index = 0;

        for(int shift = 0; index < 4; ++index) {
            out[index] = (byte)(value >>> shift & 255);
            shift += 8;
        }

    }

    public static void writeLong(long value, byte[] out) {
        int index = 0;

        for(int shift = 0; index < 8; ++index) {
            out[index] = (byte)(value >>> shift & 255L);
            shift += 8;
        }

    }

    public static final short readShort(byte[] data) {
        return readShort(data, 0);
    }

    public static final short readShort(byte[] data, int offset) {
        return (short)(data[offset] & 255 | data[offset + 1] << 8);
    }

    public static final int readIntRaw(byte[] data) {
        return readIntRaw(data, 0);
    }

    // Bytes are combined without masking, so negative bytes sign-extend into the higher ones.
    public static final int readIntRaw(byte[] data, int offset) {
        return data[offset] | data[offset + 1] << 8 | data[offset + 2] << 16 | data[offset + 3] << 24;
    }

    public static final int readInt(byte[] data) {
        return readInt(data, 0);
    }

    public static final int readInt(byte[] data, int offset) {
        return data[offset] & 255 | (data[offset + 1] & 255) << 8 | (data[offset + 2] & 255) << 16 | (data[offset + 3] & 255) << 24;
    }

    public static final long readLongRaw(byte[] data, int offset) {
        long result = readIntRaw(data, offset);
        long high = (long)readIntRaw(data, offset + 4) << 32;
        result += high;
        return result;
    }

    public static final long readLongLE(byte[] data) {
        return readLongRaw(data, 0);
    }

    public static final long readLong(byte[] data, int offset) {
        long result = readInt(data, offset) & 0xFFFFFFFFL;
        long high = (long)readInt(data, offset + 4) << 32;
        result += high;
        return result;
    }

    public static final long readLong(byte[] data) {
        return readLong(data, 0);
    }

    public static final String toHexByte(byte value) {
        return Integer.toString((value & 255) + 256, 16).substring(1);
    }

    public static final String toHexString(byte[] data) {
        return toHexString(data, 0, data.length);
    }

    public static final String toHexString(byte[] data, int offset, int length) {
        int end = Math.min(data.length, offset + length);
        StringBuffer buffer = new StringBuffer();

        for(int index = offset; index < end; ++index) {
            buffer.append(toHexByte(data[index]));
        }

        return buffer.toString();
    }

    public static int countOccurrences(String text, String pattern) {
        int count = 0;
        if(text != null) {
            if(pattern == null || pattern.length() == 0) {
                count = 0;
            } else {
                int found;
                for(int from = 0; (found = text.indexOf(pattern, from)) != -1; from = found + pattern.length()) {
                    ++count;
                }
            }
        }

        return count;
    }
    
    // Undoes the alternating XOR (0xE / 0x44) applied from the end of the string.
    public static String decodeString(String encodedString)
    {
        int nLength = encodedString.length();
        char[] chOutput = new char[nLength];
        while(--nLength >= 0)
        {
            chOutput[nLength] = (char)(encodedString.charAt(nLength) ^ 0xE);
            if(--nLength < 0) break;
            chOutput[nLength] = (char)(encodedString.charAt(nLength) ^ 0x44);
        }
        return new String(chOutput);
    }
    

}
