/*
 * Stand-in for the remote config server that ConfigCenter fetches from (not part of this repo and
 * not rebuilt). It serves one config file over HTTPS on this machine at the two paths ConfigCenter
 * asks for, shifted so that ConfigCenter's encode() turns it back into the file's text. Its key is
 * made by keytool when it starts, kept in a temporary folder, and trusted only by a run that is
 * given clientContext() or the trust store that main prints.
 */
package com.utility.config;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ConfigServer {
    private static final int SHIFT = 43; // ConfigCenter adds 43 to every byte it reads

    private final File dir;
    private final char[] password = UUID.randomUUID().toString().toCharArray();
    private final KeyStore trustStore;
    private final HttpsServer server;

    /** Serves configFile (read again on each request) on 127.0.0.1:port; port 0 takes a free one. */
    public ConfigServer(final File configFile, int port) throws Exception {
        dir = Files.createTempDirectory("config-server").toFile();
        File keyFile = new File(dir, "server.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "2", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                "-storetype", "PKCS12", "-keystore", keyFile.getPath(),
                "-storepass", new String(password), "-keypass", new String(password))
                .inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyFile)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);

        trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("server", keys.getCertificate("server"));

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        for (String path : new String[] {"/cgi-bin/android/useslog", "/cgi-bin/config_test/useslog"}) {
            server.createContext(path, exchange -> {
                byte[] body = Files.readAllBytes(configFile.toPath());
                for (int i = 0; i < body.length; i++) {
                    body[i] = (byte) (body[i] - SHIFT);
                }
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        }
        server.start();
    }

    /** The value for ConfigCenter's cgiHost (the config_host setting). */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** A TLS context that trusts this server's key and nothing else. */
    public SSLContext clientContext() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context;
    }

    public void stop() {
        server.stop(0);
        for (File f : dir.listFiles()) {
            f.delete();
        }
        dir.delete();
    }

    /** Arguments: the config file, then the port (default 8443, as in the config_host setting). */
    public static void main(String[] args) throws Exception {
        final ConfigServer server = new ConfigServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8443);
        File trust = new File(server.dir, "trust.p12");
        try (OutputStream out = new FileOutputStream(trust)) {
            server.trustStore.store(out, server.password);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Serving " + args[0] + " at https://" + server.host() + "/cgi-bin/{android,config_test}/useslog");
        System.out.println("config_host: " + server.host());
        System.out.println("Trust it in the program's run with: -Djavax.net.ssl.trustStore=" + trust
                + " -Djavax.net.ssl.trustStoreType=PKCS12 -Djavax.net.ssl.trustStorePassword=" + new String(server.password));
        System.out.println("Ctrl-C stops it and deletes the key.");
    }
}
