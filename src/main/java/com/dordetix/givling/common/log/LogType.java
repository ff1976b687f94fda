/*
 * Log levels whose toString gives the colon-prefixed priority letter that LogWriter appends to a
 * tag or "*" to build a logcat filter spec such as "*:D".
 */
package com.dordetix.givling.common.log;

public enum LogType {
	VERBOSE {
		public String toString() {
			return ":V";
		}
	},
	DEBUG {
		public String toString() {
			return ":D";
		}
	},
	INFO {
		public String toString() {
			return ":I";
		}
	},
	ERROR {
		public String toString() {
			return ":E";
		}
	},
	FATAL {
		public String toString() {
			return ":F";
		}
	},
	SILENT {
		public String toString() {
			return ":S";
		}
	};
}
