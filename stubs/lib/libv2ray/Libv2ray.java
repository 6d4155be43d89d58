// Stand-in for libv2ray's Libv2ray (the Xray core binding). measureOutboundDelay does what it can without a core: it
// reads the proxy outbound's server from the config and times a TCP connect to it; it throws if none is reachable.
package libv2ray;

import java.net.InetSocketAddress;
import java.net.Socket;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class Libv2ray {
    private static String envPath;

    public static void touch() {
    }

    public static void initCoreEnv(String assetPath, String key) {
        envPath = assetPath;
    }

    public static CoreController newCoreController(CoreCallbackHandler handler) {
        return new CoreController(handler);
    }

    /**
     * Ignores url and only times a TCP connect to the first server of the first outbound listing
     * any; the real binding times an HTTP request to url through a running core.
     */
    public static long measureOutboundDelay(String config, String url) throws Exception {
        JSONArray outbounds = new JSONObject(config).getJSONArray("outbounds");
        for (int i = 0; i < outbounds.length(); i++) {
            JSONObject outbound = outbounds.getJSONObject(i);
            JSONObject settings = outbound.optJSONObject("settings");
            if (settings == null) continue;
            JSONArray servers = settings.has("vnext") ? settings.getJSONArray("vnext") : settings.optJSONArray("servers");
            if (servers == null || servers.length() == 0) continue;
            JSONObject server = servers.getJSONObject(0);
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(server.getString("address"), server.getInt("port")), 5000);
            }
            return Math.max(1, (System.nanoTime() - start) / 1_000_000);
        }
        throw new Exception("no proxy outbound in config");
    }
}
