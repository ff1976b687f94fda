package com.dordetix.android.logwriter;

/**
 * The enum <code>LogType</code>
 * 
 *	LogType to specify the types of Log to be written
 */

public enum LogType {

	/**
	 * Each constant renders as a logcat priority suffix, so a tag "MyTag" with DEBUG becomes the
	 * filter spec "MyTag:D".
	 */
	VERBOSE{
		public String toString() {
		    return ":V";
		}
	},
	
	DEBUG{
		public String toString() {
		    return ":D";
		}
	},	
	
	INFO{
		public String toString() {
		    return ":I";
		}
	},	
	
	ERROR{
		public String toString() {
		    return ":E";
		}
	},	
	
	FATAL{
		public String toString() {
		    return ":F";
		}
	},	
	
	/**
	 * SILENT renders as ":S", which suppresses every message for the tag it is appended to.
	 */
	SILENT{
		public String toString() {
		    return ":S";
		}
	};
}
