/*
 * Computes the standard reflected CRC-32 of the whole buffer, shifting each byte through eight
 * polynomial steps and inverting the final value.
 */
package android.support.v4.security;

public class Crc32Calculator {
	public int computeCrc32(byte buffer[], int option) {
		int crc = -1;
		int polynomial = 0xEDB88320;
		int length = buffer.length;
		int position = 0;
		int i = 0;
		while (i < length) {
			int tmp = (crc ^ buffer[position++]) & 0xFF;
			for (int j = 0; j < 8; j++) {
				tmp = (tmp & 1) == 1 ? (tmp >>> 1) ^ polynomial : tmp >>> 1;
			}
			crc = (crc >>> 8) ^ tmp;
			i++;
		}
		return ~crc;
	}
}
