// Backend stand-in, part of ChatServer: the port the app's proxy settings name. A plain request is handed on to the
// http server; a CONNECT opens a tunnel to the https server, which speaks TLS with a certificate made for the run
// (keytool, once per JVM) and trusted through the JVM trust store setting (javax.net.ssl.trustStore).
package com.belnevio.chat.server;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class ProxyFront {

    /** The https hosts the app names; the run's certificate is made for them. */
    private static final String HOSTS = "dns:api.appserver.example,dns:api.service.example,dns:api.chatapp.example,dns:api.app.example,dns:api.dating-app.example";
    private static final String PASSWORD = "stand-in";
    private static File keyStore;

    private final ServerSocket front;
    private final HttpsServer https;
    private final int httpPort;
    private final ExecutorService pool;

    ProxyFront(int httpPort, com.sun.net.httpserver.HttpHandler handler, ExecutorService pool) throws IOException {
        this.httpPort = httpPort;
        this.pool = pool;
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", handler);
        https.setExecutor(pool);
        https.start();
        front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        pool.execute(this::accept);
    }

    int port() {
        return front.getLocalPort();
    }

    void stop() {
        https.stop(0);
        try {
            front.close();
        } catch (IOException ignored) {
        }
    }

    /** The keystore holding the run's key and certificate; it is the trust store too. */
    static synchronized File keyStore() {
        if (keyStore == null) {
            try {
                File file = Files.createTempDirectory("stand-in-tls").resolve("stand-in.p12").toFile();
                file.getParentFile().deleteOnExit();
                file.deleteOnExit();
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                        "-dname", "CN=backend stand-in", "-ext", "SAN=" + HOSTS, "-storetype", "PKCS12",
                        "-keystore", file.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                        .redirectErrorStream(true).start();
                keytool.getInputStream().readAllBytes();
                if (keytool.waitFor() != 0) throw new IOException("keytool failed");
                keyStore = file;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return keyStore;
    }

    static String password() {
        return PASSWORD;
    }

    private static SSLContext sslContext() {
        try (InputStream in = new FileInputStream(keyStore())) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, PASSWORD.toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pool.execute(() -> relay(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Hands the connection on: CONNECT to the https server (after "200"), anything else to the http server. */
    private void relay(Socket client) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            in.mark(8192);
            int target = httpPort;
            if (readLine(in).startsWith("CONNECT ")) {
                while (!readLine(in).isEmpty()) {
                    // the CONNECT request's headers
                }
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                target = https.getAddress().getPort();
            } else {
                in.reset();
            }
            try (Socket back = new Socket(InetAddress.getLoopbackAddress(), target)) {
                pool.execute(() -> {
                    try {
                        copy(in, back.getOutputStream());
                        back.shutdownOutput();
                    } catch (IOException ignored) {
                    }
                });
                copy(back.getInputStream(), c.getOutputStream());
            }
        } catch (IOException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
            if (b != '\r') line.write(b);
        }
        return line.toString("US-ASCII");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n = in.read(buf); n >= 0; n = in.read(buf)) {
            out.write(buf, 0, n);
            out.flush();
        }
    }
}
