/*
 * Turns a binary buffer of little-endian 32-bit words into indented text lines. A header at offset
 * 16 holds the string count, and offset 12 holds where the chunks begin. A 36-byte header is
 * followed by one 4-byte pointer per string, and those pointers are relative to the string area
 * after them. Each record chunk writes a line and goes one level deeper. Each ref chunk goes back
 * a level and writes a line that uses the last record's line value.
 */
package android.support.v4.security;

public class StringTableDecoder {
	public static String padding = "                                             ";
	public static int nullMarker = 1048833;
	public static int recordMarker = 1048834;
	public static int refMarker = 1048835;

	public static String decodeStrings(byte data[]) {
		int index = 0;
		StringBuilder sb = new StringBuilder();
		// With 3 strings this is 36 + 3 * 4 = 48.
		int stringTableOffset = 36 + readInt32(data, 16) * 4;

		int firstChunk = readInt32(data, 12);
		index = firstChunk;
		// Scans in 4-byte steps for the first record marker.
		while (index < data.length - 4) {
			if (readInt32(data, index) == recordMarker) {
				break;
			}
			index += 4;
		}
		// no record found: start from the first chunk
		if (index >= data.length - 4) {
			index = firstChunk;
		}

		int dtTop = 0;
		int lastLine = -2;
		int stype = 0;
		while (true) {
			if (index >= data.length) {
				break;
			}
			stype = readInt32(data, index);
			int ln = readInt32(data, index + 8);
			int po = readInt32(data, index + 20);
			String desc;
			String head;
			int elem;
			if (stype == recordMarker) {
				// Elements begin 36 bytes into a record and take 20 bytes each.
				elem = index + 36;
				int nele = readInt32(data, index + 28);
				head = readStringAt(data, 36, stringTableOffset, po);
				StringBuffer ap = new StringBuffer();

				for (int i = 0; i < nele; i++) {
					int nm = readInt32(data, elem + 4);
					int lrm = readInt32(data, elem + 8);
					int ld = readInt32(data, elem + 16);
					desc = readStringAt(data, 36, stringTableOffset, nm);
					String ref;
					if (lrm != -1) {
						ref = readStringAt(data, 36, stringTableOffset, lrm);
					} else {
						ref = ByteUtils.decodeString("") + Integer.toHexString(ld);
					}

					elem += 20;
					ap.append(ByteUtils.decodeString("") + desc + ByteUtils.decodeString("") + ref + ByteUtils.decodeString(""));
				}

				sb.append(indentLine(dtTop, ByteUtils.decodeString("") + head + ap + ByteUtils.decodeString("")));

				// The depth goes up after the line is written, and a ref goes down before writing,
				// so matching pairs share an indent.
				dtTop += 1;
				lastLine = ln;
				index = elem;
				continue;
			} else if (stype != refMarker) {
				// end marker or unknown chunk
				break;
			} else {
				// A ref chunk is 24 bytes long.
				index += 24;
				dtTop -= 1;
				desc = readStringAt(data, 36, stringTableOffset, po);
				sb.append(indentLine(dtTop, ByteUtils.decodeString("") + desc + ByteUtils.decodeString("") + lastLine + ByteUtils.decodeString("") + ln + ByteUtils.decodeString("")));
			}
		}

		return sb.toString();
	}

	public static String readStringAt(byte data[], int headerSize, int stringTableOffset, int pos) {
		// A negative index yields null, which string concatenation prints as "null".
		if (pos < 0) {
			return null;
		}

		// Index 2 with a 36-byte header reads the pointer at 36 + 2 * 4 = 44.
		int sptOffset = headerSize + pos * 4;
		int strOffset = stringTableOffset + readInt32(data, sptOffset);

		return readUtf16String(data, strOffset);
	}

	public static String indentLine(int ilevel, String ln) {
		// Uses two spaces per level, capped at the padding length; a negative level makes
		// `substring` throw.
		int ecnt = Math.min(ilevel * 2, padding.length());
		return padding.substring(0, ecnt) + ln;
	}

	public static String readUtf16String(byte data[], int vNo) {
		// The first two bytes hold a little-endian length in UTF-16 units, and the characters
		// follow from byte 2.
		int len = data[vNo + 1] << 8 & 0xff00 | data[vNo] & 0xff;

		char out[] = new char[len];
		for (int i = 0, p = 0; i < len; i++, p += 2) {
			out[i] = (char) (data[vNo + 3 + p] << 8 & 0xff00 | data[vNo + 2 + p] & 0xff);
		}
		return new String(out);
	}

	public static int readInt32(byte data[], int offset) {
		// The lowest byte comes first, so bytes 01 00 00 00 give 1, and the masks stop sign
		// extension of negative bytes.
		return (data[offset + 3] << 24 & 0xff000000) | (data[offset + 2] << 16 & 0xff0000) | (data[offset + 1] << 8 & 0xff00) | (data[offset] & 0xff);
	}
}
