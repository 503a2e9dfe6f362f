package com.calnovio.ajl;

import static org.junit.Assert.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Mail through in-process GreenMail SMTP servers on this machine.
 */
public class MailTest {

    /**
     * Binding port 0 lets the OS pick a free port; the socket is closed again, so the port is only
     * likely to be free when GreenMail binds it a moment later.
     */
    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static GreenMail server(String protocol, int port) {
        GreenMail server = new GreenMail(new ServerSetup(port, "127.0.0.1", protocol));
        server.start();
        return server;
    }

    /**
     * Each extra argument becomes one more property line after the host and port; the file is
     * deleted when the JVM exits.
     */
    private static String config(int port, String... more) throws IOException {
        File file = File.createTempFile("mail", ".config");
        file.deleteOnExit();
        Files.writeString(file.toPath(), "mail.smtp.host=127.0.0.1\nmail.smtp.port=" + port + "\n" + String.join("\n", more));
        return file.getPath();
    }

    @Test
    public void twoMailsSendWithTheirOwnSettings() throws Exception {
        int plainPort = freePort();
        int sslPort = freePort();
        GreenMail plain = server("smtp", plainPort);
        GreenMail ssl = server("smtps", sslPort);
        // The SMTPS server only accepts this login, and the second Mail sends the same name and
        // password.
        ssl.setUser("user@mail.example", "user", "secret");
        try {
            Mail first = new Mail();
            first.setConfig(config(plainPort));
            Mail second = new Mail();
            second.setSSL(true);
            second.setSMTPCredentials("user", "secret");
            // A JavaMail ssl.trust of "*" accepts any host's certificate, which lets the client
            // accept the certificate GreenMail serves.
            second.setConfig(config(sslPort, "mail.smtp.ssl.trust=*"));

            first.send("a@mail.example", "b@mail.example", "plain", "one");
            second.send("a@mail.example", "c@mail.example", "secure", "two");

            // Waits up to 5000 ms for one message on each server.
            assertTrue(plain.waitForIncomingEmail(5000, 1));
            assertTrue(ssl.waitForIncomingEmail(5000, 1));
            assertEquals("plain", plain.getReceivedMessages()[0].getSubject());
            assertEquals("secure", ssl.getReceivedMessages()[0].getSubject());
        } finally {
            plain.stop();
            ssl.stop();
        }
    }

    @Test
    public void mainSendsThroughTheConfiguredServer() throws Exception {
        // main takes no arguments and reads its own settings, so the server uses the fixed port
        // 3025 and the test expects main to send there.
        GreenMail server = server("smtp", 3025);
        try {
            Mail.main();
            assertTrue(server.waitForIncomingEmail(5000, 1));
            assertEquals("Testing java mail", server.getReceivedMessages()[0].getSubject());
        } finally {
            server.stop();
        }
    }
}
