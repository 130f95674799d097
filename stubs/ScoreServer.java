/*
 * Stand-in for the game's score server (gamesite.example), which can't be had. It keeps the
 * entries in memory: a request that carries name adds the entry (name, score, email, country);
 * every request answers all entries, highest score first, one "name score" line each.
 * Run: java stubs/ScoreServer.java PORT. The emulator reaches it through its JVM's proxy settings,
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so the game's URL stays as it is.
 */
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer {
    public static void main(String[] args) throws Exception {
        final Vector entries = new Vector();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                Hashtable params = new Hashtable();
                String query = exchange.getRequestURI().getRawQuery();
                String[] pairs = query == null ? new String[0] : query.split("&");
                for (int i = 0; i < pairs.length; i++) {
                    int eq = pairs[i].indexOf('=');
                    if (eq > 0) {
                        params.put(pairs[i].substring(0, eq), URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
                    }
                }
                if (params.get("name") != null) {
                    String[] entry = {(String) params.get("name"), (String) params.get("score"),
                            (String) params.get("email"), (String) params.get("country")};
                    int score = Integer.parseInt(entry[1]);
                    // kept in order: the new entry goes below those with the same or a higher score
                    int at = 0;
                    while (at < entries.size() && Integer.parseInt(((String[]) entries.elementAt(at))[1]) >= score) {
                        at++;
                    }
                    entries.insertElementAt(entry, at);
                    System.out.println("added " + entry[0] + " " + entry[1] + " " + entry[2] + " " + entry[3]);
                }
                StringBuffer answer = new StringBuffer();
                for (int i = 0; i < entries.size(); i++) {
                    String[] entry = (String[]) entries.elementAt(i);
                    answer.append(entry[0]).append(' ').append(entry[1]).append('\n');
                }
                byte[] body = answer.toString().getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        System.out.println("score server on 127.0.0.1:" + args[0]);
    }
}
