package com.dordetix.givling.common.log;

/**
 * Mails error reports and the log file. For now both methods only log what they would send; the
 * mail itself is added with the background jobs.
 */
public class EmailUtil {

    private static final String TAG = EmailUtil.class.getSimpleName();

    public static void sendEmail(String subject, String from, String password, String to, String attachmentPath) {
        DebugLog.i(TAG, "Mail from " + from + " to " + to + ": " + subject + ", attachment " + attachmentPath);
    }

    public static void sendException(String from, String password, String to, String body) {
        DebugLog.i(TAG, "Mail from " + from + " to " + to + ": " + body);
    }
}
