package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app calls, which can't be had here:
 * <ul>
 * <li>Twitter's app-only sign-in, POST /oauth2/token over HTTPS: to a Basic-authenticated
 * grant_type=client_credentials request it issues a new bearer token;</li>
 * <li>Twitter's GET /1.1/statuses/user_timeline.json over HTTPS: with that token, the tweets the
 * server was started with;</li>
 * <li>GET /params.json over HTTP: the app parameters the server was started with;</li>
 * <li>POST /feedback.php over HTTP: keeps and prints the feedback it receives.</li>
 * </ul>
 * The app reaches it through settings (see setup.sh and the README): a hosts file maps the host
 * names the app uses to this machine, and a trust store trusts its certificate.
 *
 * Run: java stubs/server/StandInServer.java TWEETS.json PARAMS.json KEYSTORE [HTTP_PORT HTTPS_PORT]
 */
public class StandInServer {

    private static final String KEYSTORE_PASSWORD = "standin";

    private volatile String tweets;
    private volatile String params;
    private final List<String> tokens = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer http;
    private HttpsServer https;

    public StandInServer(String tweets, String params) {
        this.tweets = tweets;
        this.params = params;
    }

    public static void main(String[] args) throws Exception {
        String tweets = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        String params = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
        int httpPort = args.length > 3 ? Integer.parseInt(args[3]) : 80;
        int httpsPort = args.length > 4 ? Integer.parseInt(args[4]) : 443;
        new StandInServer(tweets, params).start(httpPort, httpsPort, args[2]);
        System.out.println("Stand-in server: http on " + httpPort + ", https on " + httpsPort);
    }

    public void start(int httpPort, int httpsPort, String keyStorePath) throws Exception {
        http = HttpServer.create(new InetSocketAddress(httpPort), 0);
        http.createContext("/params.json", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                if (!"GET".equals(exchange.getRequestMethod()))
                    reply(exchange, 405, "");
                else
                    reply(exchange, 200, params);
            }
        });
        http.createContext("/feedback.php", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String form = read(exchange.getRequestBody());
                String received = null;
                for (String pair : form.split("&"))
                    if (pair.startsWith("feedback="))
                        received = URLDecoder.decode(pair.substring("feedback=".length()), "UTF-8");
                if (!"POST".equals(exchange.getRequestMethod()) || received == null) {
                    reply(exchange, 400, "no feedback");
                    return;
                }
                feedback.add(received);
                System.out.println("Feedback received: " + received);
                reply(exchange, 200, "received");
            }
        });

        https = HttpsServer.create(new InetSocketAddress(httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keyStorePath)));
        https.createContext("/oauth2/token", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                String body = read(exchange.getRequestBody());
                // Any Basic credentials pass here; the real service checks the key and secret they
                // encode and refuses unknown ones.
                if (!"POST".equals(exchange.getRequestMethod()) || authorization == null || !authorization.startsWith("Basic ")
                        || !body.contains("grant_type=client_credentials")) {
                    reply(exchange, 403, "{\"errors\":[{\"message\":\"Unable to verify your credentials\"}]}");
                    return;
                }
                // Each call gets a new token here, while the real service gives back the
                // application's one existing token until that token is invalidated.
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                reply(exchange, 200, "{\"token_type\":\"bearer\",\"access_token\":\"" + token + "\"}");
            }
        });
        // The same stored tweets come back whatever screen name, count or other query is asked;
        // the real endpoint picks them by those parameters.
        https.createContext("/1.1/statuses/user_timeline.json", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                String token = authorization == null ? "" : authorization.replaceFirst("(?i)^bearer ", "");
                if (!tokens.contains(token))
                    reply(exchange, 401, "{\"errors\":[{\"message\":\"Invalid or expired token\"}]}");
                else
                    reply(exchange, 200, tweets);
            }
        });
        http.start();
        https.start();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** Serves these tweets from now on. */
    public void setTweets(String tweets) {
        this.tweets = tweets;
    }

    /** The feedback received so far, oldest first. */
    public List<String> feedback() {
        return new ArrayList<String>(feedback);
    }

    private static SSLContext sslContext(String keyStorePath) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        InputStream in = new FileInputStream(keyStorePath);
        try {
            keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, new SecureRandom());
        return context;
    }

    private static String read(InputStream in) throws IOException {
        byte[] bytes = in.readAllBytes();
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
