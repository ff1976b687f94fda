package com.dordetix.givling.common.log;

import com.dordetix.givling.common.Util.Constants;

import java.util.Date;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Mails error reports and the log file with JavaMail, signed in with the sender's address and
 * password. The SMTP server is JavaMail's own setting, read from the system properties
 * (mail.smtp.host, mail.smtp.port). A mail that can't be sent is only logged.
 */
public class EmailUtil {

    private static final String TAG = EmailUtil.class.getSimpleName();

    /**
     * Mails the file at attachmentPath, named as the error log, with the log message as the text.
     */
    public static void sendEmail(String subject, String from, String password, String to, String attachmentPath) {
        try {
            MimeBodyPart text = new MimeBodyPart();
            text.setText(Constants.EMAIL_ADREESS_MESSAGE);
            MimeBodyPart attachment = new MimeBodyPart();
            // attachFile can throw IOException as well as MessagingException, so the catch below
            // takes any Exception.
            attachment.attachFile(attachmentPath);
            // The mail always shows this fixed name, whatever the file at attachmentPath is
            // called.
            attachment.setFileName(Constants.EMAIL_ADREESS_FILENAME);
            MimeMessage message = newMessage(subject, from, to);
            message.setContent(new MimeMultipart(text, attachment));
            // Signs in with the sender's address as the user name.
            Transport.send(message, from, password);
        } catch (Exception e) {
            DebugLog.e(TAG, "sendEmail: " + e.toString());
        }
    }

    /**
     * Mails a server error report with the body as its text.
     */
    public static void sendException(String from, String password, String to, String body) {
        try {
            MimeMessage message = newMessage(Constants.EMAIL_SUBJECT_SERVER_EXCEPTION, from, to);
            message.setText(body);
            Transport.send(message, from, password);
        } catch (MessagingException e) {
            DebugLog.e(TAG, "sendException: " + e.toString());
        }
    }

    private static MimeMessage newMessage(String subject, String from, String to) throws MessagingException {
        // A new session per message, so changes to the mail.smtp.* properties apply to the next
        // send.
        MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
        message.setFrom(new InternetAddress(from));
        // A comma-separated list gives several recipients; a malformed address throws, and nothing
        // is sent.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        message.setSubject(subject);
        message.setSentDate(new Date());
        return message;
    }
}
