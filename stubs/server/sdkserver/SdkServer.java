/*
 * Stand-in for the game's SDK server (a game's server is not rebuilt): it serves on this machine only, over HTTPS
 * with the key that the build makes (the JVM's javax.net.ssl.trustStore), the three calls the app makes:
 * POST /lrw/anfv the start-up settings, GET /pa?sn= an order's goods, POST /ux a purchase's upload.
 * Orders are registered with order(); code, be, tp and paySchemes are the start-up answer's settings.
 */
package sdkserver;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer extends Dispatcher {
    public String code = "200";
    public String be = "";
    public int tp = 0;
    public String paySchemes = "weixin://,alipays://";
    private final Map<String, String[]> orders = new ConcurrentHashMap<>();
    private final MockWebServer server = new MockWebServer();

    public void start() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server.useHttps(ssl.getSocketFactory(), false);
        server.setDispatcher(this);
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.start();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** The host the app's Constants.UX_HOST_ADDRESS is to name. */
    public String host() {
        return "localhost:" + server.getPort();
    }

    public void order(String sn, String goodsId, String money, String skuType) {
        orders.put(sn, new String[]{goodsId, money, skuType, "c" + (orders.size() + 1)});
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        HttpUrl form = HttpUrl.get("https://form/?" + request.getBody().readUtf8());
        String base = "https://" + host();
        try {
            JSONObject answer = new JSONObject();
            if (url.encodedPath().equals("/lrw/anfv") && request.getMethod().equals("POST")) {
                String page = base + "/game/index.html?mob=" + form.queryParameter("mob") + "&lang=" + form.queryParameter("language");
                answer.put("code", code).put("be", be).put("tp", tp)
                        .put("agreement", Base64.getEncoder().encodeToString(page.getBytes()))
                        .put("xt", Base64.getEncoder().encodeToString(paySchemes.getBytes()))
                        .put("pa", base + "/pa").put("ux", base + "/ux");
            } else if (url.encodedPath().equals("/pa")) {
                String[] order = orders.get(String.valueOf(url.queryParameter("sn")));
                answer.put("data", new JSONObject()
                        .put("goodsid", order == null ? "" : order[0]).put("money", order == null ? "0" : order[1])
                        .put("skutype", order == null ? "" : order[2]).put("cid", order == null ? "" : order[3])
                        .put("status", order == null ? 0 : 1));
            } else if (url.encodedPath().equals("/ux") && request.getMethod().equals("POST")) {
                String token = form.queryParameter("gpaytoken");
                boolean known = orders.containsKey(String.valueOf(form.queryParameter("sn")));
                answer.put("status", known && token != null && !token.isEmpty() ? 1 : 0);
            } else {
                return new MockResponse().setResponseCode(404);
            }
            return new MockResponse().setBody(answer.toString());
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(500);
        }
    }
}
