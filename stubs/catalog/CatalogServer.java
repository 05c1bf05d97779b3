// Stand-in for the promo catalog server, which can't be had here. A one-file JDK program, run as
// its own process: java stubs/catalog/CatalogServer.java [folder]
// It answers on 127.0.0.1 over HTTPS only (port 443, with the self-signed certificate in
// catalog.p12 for promo-server.example and apps.example), serving apidata.json at
// /catalog/apidata.php and the PNG files of icons/ at /icons/<name>. The hosts file beside it points
// both host names at this machine.
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CatalogServer {

    public static void main(String[] args) throws Exception {
        Path folder = Path.of(args.length > 0 ? args[0] : "stubs/catalog");
        char[] password = "stand-in".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(folder.resolve("catalog.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        HttpHandler handler = exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path file = null;
            if (path.equals("/catalog/apidata.php")) {
                file = folder.resolve("apidata.json");
            } else if (path.startsWith("/icons/")) {
                file = folder.resolve("icons").resolve(Path.of(path).getFileName().toString());
            }
            if (file == null || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", file.toString().endsWith(".png") ? "image/png" : "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        };
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", handler);
        https.start();
        System.out.println("Catalog stand-in listening on 127.0.0.1:443");
    }
}
