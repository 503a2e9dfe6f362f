/*
 * Starts SOCKET.listen on a free port in a background thread and checks that each connection runs
 * the registered script with that connection's input and output streams. The Ready callback counts
 * down a latch, so the client connects only once listening has begun. Two connections in turn
 * check that the server keeps serving after the first.
 */
package com.calnovio.ajl;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.junit.Test;

public class SocketTest {

    @Test
    public void eachConnectionRunsTheScriptWithItsStreams() throws Exception {
        int port;
        // The port comes from a ServerSocket that is closed again before listen binds it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Context.putEnv("echoUpper", (Function<HashObject, Object>) args -> {
            try {
                InputStream in = args.getObject("inputStream");
                OutputStream out = args.getObject("outputStream");
                // Reads exactly 5 bytes, the length of both words, because the client keeps its
                // output open while it waits for the reply.
                String line = new String(in.readNBytes(5), StandardCharsets.UTF_8);
                out.write(line.toUpperCase().getBytes(StandardCharsets.UTF_8));
                return null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        CountDownLatch ready = new CountDownLatch(1);
        // The test expects listen to call fire once it accepts connections; the timestamp passed
        // in is not checked here.
        Thread server = new Thread(() -> SOCKET.listen(port, "echoUpper", new SOCKET.Ready(System.currentTimeMillis()) {
            public void fire() {
                ready.countDown();
            }
        }));
        // As a daemon, the listening thread does not keep the JVM running after the tests end.
        server.setDaemon(true);
        server.start();
        assertTrue(ready.await(10, TimeUnit.SECONDS));

        for (String word : new String[] {"hello", "there"}) {
            try (Socket client = new Socket("127.0.0.1", port)) {
                client.getOutputStream().write(word.getBytes(StandardCharsets.UTF_8));
                // readAllBytes only returns at end of stream, so the server side must close the
                // connection after the script returns.
                assertEquals(word.toUpperCase(), new String(client.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }
}
