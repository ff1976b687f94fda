/*
 * Checks the mail reports the app sends in three cases: a server reply it cannot read, a slow
 * splash screen or failed request, and a player's request to report an error. Each test points the
 * app at a server it controls, either through the givling.server property or by stopping the
 * AppStart server. It then polls GreenMail with mail until a message with the expected words
 * arrives. A new mail server and the mail.smtp properties are set up before each test and cleared
 * after it, so each test starts with an empty inbox.
 */
package com.dordetix.givling.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.dordetix.givling.AppStart;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.view.fragment.ErrorGameFragment;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Error reports: each report reaches, as mail from Constants' sender, the SMTP server
 * that JavaMail's settings name, here GreenMail on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportsTest {

    @Rule
    public final AppStart appStart = new AppStart();
    /**
     * Port 0 lets the system pick a free port, which is read back after start.
     */
    private final GreenMail mailServer = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

    @Before
    public void startServers() throws Exception {
        // An account for the sender address lets the app log in to SMTP with Constants' password.
        mailServer.setUser(Constants.EMAIL_ADREESS_FROM, Constants.EMAIL_ADREESS_FROM, Constants.EMAIL_ADREESS_PASSWORD);
        mailServer.start();
        System.setProperty("mail.smtp.host", "127.0.0.1");
        // The real port is known only after start, so the properties are set afterwards.
        System.setProperty("mail.smtp.port", String.valueOf(mailServer.getSmtp().getPort()));
    }

    @After
    public void stopServers() {
        // Cleared so that later tests fall back to the default mail settings.
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
        mailServer.stop();
    }

    /** The first mail to the developers whose subject or text holds the words; waits up to 45 s. */
    private MimeMessage mail(String words) throws Exception {
        // Reports may arrive late, so the loop keeps polling until the 45-second deadline.
        long end = System.currentTimeMillis() + 45000;
        while (System.currentTimeMillis() < end) {
            for (MimeMessage message : mailServer.getReceivedMessages()) {
                Object content = message.getContent();
                // Subject and content are joined so the words may sit in either; for multipart
                // mail, the content's string form is used.
                if ((message.getSubject() + content).contains(words)) {
                    // Every matched report must go to the developers' address and come from
                    // Constants' sender.
                    assertEquals(Constants.EMAIL_ADDRESS_TO, message.getAllRecipients()[0].toString());
                    assertEquals(Constants.EMAIL_ADREESS_FROM, message.getFrom()[0].toString());
                    return message;
                }
            }
            // Runs posted main-thread work, such as callbacks that trigger a send, between polls.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        throw new AssertionError("no mail with " + words);
    }

    @Test
    public void unreadableReplyIsMailedWithItsRequestAndResponse() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The length 2 matches the two bytes of "{}", a valid JSON object with no response
            // field.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        System.setProperty("givling.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            appStart.launch();

            MimeMessage message = mail("ajaxCall : " + Constants.URL_GET_PAYOUT_PARAMS);
            assertEquals(Constants.EMAIL_SUBJECT_SERVER_EXCEPTION, message.getSubject());
            // Mail bodies use CRLF line ends, which are normalized so the expected text can use
            // \n.
            String text = ((String) message.getContent()).replace("\r\n", "\n");
            // JSONObject's message for the missing key appears in the report after the raw reply
            // and before the app version.
            assertTrue(text, text.contains("Response : {}\n\nException :No value for response\n\nApp version :1.8.9.0"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void slowStartAndFailedRequestAreMailed() throws Exception {
        // A server that takes the request and never answers, then drops it.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Backlog 1 and no accept call: the system queues the connection, but nothing reads or
        // answers it.
        System.setProperty("givling.server", "http://127.0.0.1:" + server.getLocalPort() + "/");
        Robolectric.buildActivity(SplashActivity.class).setup();

        // Advancing ten seconds of main-looper time fires the splash screen's timeout while the
        // request still hangs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        String slowStart = (String) mail("Splash screen took longer than 10 seconds").getContent();
        // UserID is -1 because no player is signed in for this test.
        assertTrue(slowStart, slowStart.contains("URL: " + Constants.URL_GET_PAYOUT_PARAMS) && slowStart.contains("UserID: -1"));

        // Closing the socket drops the queued connection, so the pending request fails without any
        // HTTP status, which is reported as 0.
        server.close();
        String failed = (String) mail("HTTP status : 0").getContent();
        assertTrue(failed, failed.startsWith("ajaxCall : " + Constants.URL_GET_PAYOUT_PARAMS));
    }

    @Test
    public void reportDialogMailsTheLogFile() throws Exception {
        appStart.signIn("ada@example.com", "secret", 5);
        // With the game server stopped, launching as a signed-in player ends on the error screen.
        appStart.server.stop();
        HomeActivity home = appStart.launch();
        assertTrue(AppStart.currentFragment(home) instanceof ErrorGameFragment);

        // The alert's positive button sends the report.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The attachment is the file that LogWriter has the device's logcat write: the app's own log.
        MimeMessage message = mail(Constants.EMAIL_ADREESS_SUBJECT + "1.8.9.0");
        MimeMultipart parts = (MimeMultipart) message.getContent();
        // Part 0 is the fixed message and part 1 is the attached log file.
        assertEquals(Constants.EMAIL_ADREESS_MESSAGE, parts.getBodyPart(0).getContent());
        assertEquals(Constants.EMAIL_ADREESS_FILENAME, parts.getBodyPart(1).getFileName());
        assertTrue(read(parts.getBodyPart(1).getInputStream()).contains("APP VERSION"));
    }

    private static String read(InputStream in) throws IOException {
        // The \A delimiter makes next return the whole stream as one token, and an empty stream
        // gives "".
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }
}
