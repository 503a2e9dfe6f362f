/*
 * Runs a blocking TCP server: listen binds a port, optionally fires a Ready callback, then accepts
 * connections in a loop on the calling thread. Each connection gets its own SocketThread. That
 * thread passes the socket's input and output streams to a named script as "inputStream" and
 * "outputStream", then closes them and the socket when the script returns or fails.
 */
package com.calnovio.ajl;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

public class SOCKET {

    private static final Logger log = Logger.getLogger(SOCKET.class);

    /**
     * This is static, so a callback set by the three-argument listen stays in place for later
     * two-argument calls too.
     */
    private static Ready ready;

    public static void listen(int port, String script, Ready readyEvent) {
        ready = readyEvent;
        listen(port, script);
    }

    public static void listen(int port, String script) {

        ServerSocket serverSocket = null;
        boolean listening = true;
        try {
            serverSocket = new ServerSocket(port);
            log.debug("socket listening on localhost:" + port);
            if (ready != null) {
                // Fired once, after the port is bound and before the first accept.
                ready.fire();
            }
        } catch (Exception e) {
            // A port that cannot be bound, such as one already in use, ends listen with an
            // unchecked exception.
            throw new RuntimeException("Failed to listen on port:" + port, e);
        }
        while (listening) {
            try {
                new SocketThread(serverSocket.accept(), script).start();
            } catch (Exception e) {
                // A failed accept is logged and the loop goes on to the next connection.
                log.error("Error occurred accepting socket");
            }

        }
        try {
            serverSocket.close();
        } catch (Exception e) {
            log.error("Error closing socket", e);
        }
    }

    private static class SocketThread extends Thread {

        private Socket socket = null;
        private String callScript;

        public SocketThread(Socket socket, String callScript) {
            super("SocketThread");
            this.socket = socket;
            this.callScript = callScript;
            log.debug("creating socket to handle request");
        }

        public void run() {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = socket.getInputStream();
                out = socket.getOutputStream();
                HashObject args = new HashObject();
                args.put("inputStream", in);
                args.put("outputStream", out);
                try {
                    ScriptHelper.script(callScript, args);
                } catch (Exception e) {
                    log.error("An exception occurred in script:" + callScript + " args:" + args, e);
                } finally {
                    // Each close is tried separately, so one failure does not skip the others.
                    try {
                        out.close();
                    } catch (Throwable t2) {
                    }
                    try {
                        in.close();
                    } catch (Throwable t2) {
                    }
                    try {
                        socket.close();
                    } catch (Throwable t2) {
                    }
                }
            } catch (Throwable t) {
                log.error("An error occurred in socket thread: ", t);
            }
        }
    }

    /**
     * A callback subclassed by the caller; fire runs on the listening thread.
     */
    public static abstract class Ready {

        long start;

        public Ready(long start) {
            this.start = start;
        }

        public abstract void fire();
    }
}
