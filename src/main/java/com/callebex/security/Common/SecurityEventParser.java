/*
 * Decodes the byte payload of a security event into an Object array. An EVENT payload yields one
 * String holding a 32-bit code. DETECT payloads yield Process records for code 1 and Strings for
 * codes 6 and 33. Every integer is four little-endian bytes, and any other event or code returns
 * null.
 */
package com.callebex.security.Common;

public class SecurityEventParser {
	public static SecurityEventParser mInstance;
	
	public static SecurityEventParser getInstance() {
		if(mInstance == null) {
			mInstance = new SecurityEventParser();
		}
		return mInstance;
	}
	
	/**
	 * Non-static inner class, so each Process keeps a reference to the parser that made it.
	 */
	public class Process {
		public int pid;
		public int ppid;
		public String userid;
		public String cmdline;
	}
	
	public Object[] parse(int event, int code, byte[] v)
	{
		Object[] result = null;
		switch(event) {
		case SecurityEventType.EVENT:
		{
			int error_code = 0;
			
			// Example: bytes 78 56 34 12 give 0x12345678, which code 0 formats as "12345678" and
			// any other code as "305419896".
			error_code |= (0xff & v[3])<<24;
			error_code |= (0xff & v[2])<<16;
			error_code |= (0xff & v[1])<<8;
			error_code |= (0xff & v[0]);
			
			if(code == 0) { // return hex value
				result = new Object[] { String.format("%08X", error_code) };
			} else { // return decimal number
				result = new Object[] { Integer.toString(error_code) };
			}
		}
			break;
		case SecurityEventType.DETECT:
			switch(code) {
			case SecurityEventType.Detect.DETECT_WEIRD_ROOT_PROCESS:
				// Layout: a count, then for each process its pid, ppid, user length, user bytes,
				// command-line length and command-line bytes.
				int len = 0;
				len += (0xff & v[3])<<24;
				len += (0xff & v[2])<<16;
				len += (0xff & v[1])<<8;
				len += (0xff & v[0])<<0;
				
				int offset = 4;
				// A negative count makes this allocation throw, and a payload shorter than its
				// counts and lengths claim makes a read or arraycopy throw.
				result = new Object[len];
				for(int i=0;i<len;i++) {
					result[i] = new Process();
					
					((Process)result[i]).pid = 
							((0xff & v[offset+3])<<24) + 
							((0xff & v[offset+2])<<16) +
							((0xff & v[offset+1])<<8) +
							((0xff & v[offset+0])<<0);
					offset += 4;
					((Process)result[i]).ppid = 
							((0xff & v[offset+3])<<24) + 
							((0xff & v[offset+2])<<16) +
							((0xff & v[offset+1])<<8) +
							((0xff & v[offset+0])<<0);
					offset += 4;
					int ulen = 
							((0xff & v[offset+3])<<24) + 
							((0xff & v[offset+2])<<16) +
							((0xff & v[offset+1])<<8) +
							((0xff & v[offset+0])<<0);
					offset += 4;
					// For the first process ulen sits at bytes 12 to 15 and the user bytes start
					// at 16; with ulen 4 the command-line length is read from byte 20.
					byte[] userBytes = new byte[ulen]; 
					System.arraycopy(v, offset, userBytes, 0, ulen);
					offset += ulen;
					int clen = 
							((0xff & v[offset+3])<<24) + 
							((0xff & v[offset+2])<<16) +
							((0xff & v[offset+1])<<8) +
							((0xff & v[offset+0])<<0);
					offset += 4;
					byte[] cmdlBytes = new byte[clen];
					System.arraycopy(v, offset, cmdlBytes, 0, clen);
					offset += clen;
					((Process)result[i]).userid = new String(userBytes);
					((Process)result[i]).cmdline = new String(cmdlBytes); 
				}
				break;
			// Both codes share one layout: a count, then that many length-prefixed byte strings,
			// each decoded with the platform default charset.
			case SecurityEventType.Detect.Inner.DETECT_INVALID_LIBC_SO:
			case SecurityEventType.Detect.Inner.DETECT_BAD_APPLICATION_INSTALLED:
				int nBytes = 0;
				nBytes += (0xff & v[3])<<24;
				nBytes += (0xff & v[2])<<16;
				nBytes += (0xff & v[1])<<8;
				nBytes += (0xff & v[0])<<0;
				
				int start_offset = 4;
				result = new Object[nBytes];
				for(int i=0;i<nBytes;i++) {
					int clen = 
							((0xff & v[start_offset+3])<<24) + 
							((0xff & v[start_offset+2])<<16) +
							((0xff & v[start_offset+1])<<8) +
							((0xff & v[start_offset+0])<<0);
					start_offset += 4;
					byte[] name_bytes = new byte[clen];
					System.arraycopy(v, start_offset, name_bytes, 0, clen);
					start_offset += clen;
					result[i] = new String(name_bytes);
				}
				break;
			// Other DETECT codes, like ERROR and unknown events, leave result null.
			default:
				break;
			}
			break;
		}
		return result;
	}
}
