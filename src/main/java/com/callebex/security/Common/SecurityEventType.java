/*
 * Integer constants for the event kinds that SecurityEventParser.parse switches on and the codes
 * carried with them. Event and Error list lifecycle and failure codes. Detect codes fall in two
 * ranges, and the nested Inner set reuses some of the same names with different numbers.
 * IsCriticalLevelDectection splits detection codes at 31.
 */
package com.callebex.security.Common;

public class SecurityEventType {

	public static final int EVENT = 0;
	public static final int ERROR = 1;
	public static final int DETECT = 2;

	/**
	 * True for 1 through 31: codes 1 to 7 count as critical, while 0 and 32 and above, such as
	 * DETECT_BAD_APPLICATION_INSTALLED, do not.
	 */
	static public boolean IsCriticalLevelDectection(int detect) {
		return detect >= Detect.DETECT_WEIRD_ROOT_PROCESS && detect <= 31;
	}
	
	/**
	 * Same values as AppGuardClient.Update.
	 */
	public class Update {
		public static final int STATE_UPDATABLE = 0;
		public static final int STATE_NON_UPDATABLE = 1;
	}

	/**
	 * Values 3 and 4 are unassigned.
	 */
	public class Event {
		public static final int ENGINE_START = 0;
		public static final int ENGINE_INITIALIZED = 1;
		public static final int ENGINE_STOP = 2;

		public static final int UPDATE_START = 5;
		public static final int UPDATE_COMPLETE = 6;
		public static final int UPDATE_DOWNLOAD = 7;
		public static final int UPDATE_DOWNLOADING = 8;
		public static final int UPDATE_CHECK = 9;
		public static final int UPDATE_FAIL = 10;
		public static final int UPDATE_DELAYED = 11;
	}

	public class Error {
		public static final int ERROR_NOTHING = 0;

		public static final int ERROR_CONNECT_TO_UPDATE_SERVER = 1;
		public static final int ERROR_DOWNLOAD_UPDATE_FILE = 2;
		public static final int ERROR_DOWNLOAD_MODULE_FILE = 3;
		public static final int ERROR_CONNECT_TO_GATEWAY_SERVER = 4;
		public static final int ERROR_KEY_IS_NULL = 5;
		public static final int ERROR_NETWORK_ACTIVATION = 6;
		public static final int ERROR_OPEN_REMOTE_UPDATE_FILE = 7;
		public static final int ERROR_ENGINE_INIT = 8;
		public static final int ERROR_MANDATORY_FILE_DOES_NOT_EXIST = 9;

		public static final int ERROR_LIBENGINE_FATAL = 9999;
	}

	/**
	 * Defined codes are 0 to 7 and 32 to 34; 8 to 31 are unassigned.
	 */
	public class Detect {
		public static final int DETECT_NOTHING = 0;
		public static final int DETECT_WEIRD_ROOT_PROCESS = 1;
		public static final int DETECT_INVALID_INSTALLED_APK = 2;
		public static final int DETECT_MODULE_MODIFICATION = 3;
		public static final int DETECT_SYSTEM_MODIFICATION = 4;
		public static final int DETECT_DEBUGGING = 5;
		public static final int DETECT_MEMORY_TAMPERING = 6;
		public static final int DETECT_INVALID_LICENSE_USES = 7;
		public static final int DETECT_BAD_APPLICATION_INSTALLED = 32;
		public static final int DETECT_NON_STANDARD_ENVIRONMENT = 33;
		public static final int DETECT_UNCLASSIFIED_WARNING = 34;

		/**
		 * Values here differ from Detect's for the same names: DETECT_BAD_APPLICATION_INSTALLED is
		 * 33 here but 32 in Detect, and parse matches Inner's value for the string-list layout.
		 */
		public class Inner {
			public static final int DETECT_WEIRD_ROOT_PROCESS = 1;
			public static final int DETECT_INVALID_APK_FILE = 2;
			public static final int DETECT_INVALID_APK_SIGN = 3;
			public static final int DETECT_INVALID_ODEX_FILE = 4;
			public static final int DETECT_INVALID_ODEX_IN_MEMORY = 5;

			public static final int DETECT_INVALID_LIBC_SO = 6;
			public static final int DETECT_INVALID_LIBDVM_SO = 7;
			public static final int DETECT_INVALID_LIBRUNTIME_SO = 8;
			public static final int DETECT_INVALID_LIBENGINE_SO = 10;

			/**
			 * Declared after 10 but fills the gap between 8 and 10.
			 */
			public static final int DETECT_INVALID_APPLIB_SO = 9;

			public static final int DETECT_DEBUGGING = 11;
			public static final int DETECT_MEMORY_TAMPERING = 12;
			public static final int DETECT_INVALID_FRAMEWORK_FILES = 13;
			public static final int DETECT_INVALID_LICENSE_USES = 14;
			public static final int DETECT_INVALID_FRAMEWORK_IN_MEMORY = 15;
			public static final int DETECT_INVALID_SMITH = 16;
			public static final int DETECT_INVALID_UNITY_ASSEMBLY = 17;
			public static final int DETECT_MEMORY_SCANNING = 18;
			public static final int DETECT_CRITICAL_THREAD_NOT_RUNNING = 19;
			public static final int DETECT_INVALID_SYSTEMAPP_FILES = 20;

			/**
			 * This range also starts at 32, but Detect's 32 carries a different name.
			 */
			public static final int DETECT_EMULATOR = 32;
			public static final int DETECT_BAD_APPLICATION_INSTALLED = 33;
			public static final int DETECT_ROOTING_ENVIRONMENT = 34;
			public static final int DETECT_SPEEDHACK = 35;
			public static final int DETECT_INVALID_FD0_PERMISSION = 36;
			public static final int DETECT_CUSTOMROM = 37;
			public static final int DETECT_USBDEBUGGING_FLAG = 38;
			public static final int DETECT_INVALID_LOCAL_HASH = 39;
			public static final int DETECT_INSTALLABLE_NON_MARKET_APPS = 40;
		}
	}
}
