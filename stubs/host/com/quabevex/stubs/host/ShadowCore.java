// Stand-in for the native VPN core (the gomobile-bound Go library behind com.quabevex.core.Core),
// which can't be had here. It is a Robolectric shadow, registered in robolectric.properties, and does
// only what the app's code needs to run: start/stop/isRunning keep a flag and the last config;
// delay opens a real TCP connection to the server named in the config it is given (-1 when that
// fails); speed reads from that server for the given time; takeTraffic counts the bytes read.
// It routes no traffic.
package com.quabevex.stubs.host;

import com.quabevex.core.Core;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(Core.class)
public class ShadowCore {
    private static volatile boolean running;
    private static volatile String config;
    private static long traffic;
    /** For tests: while set, start throws, as the real core does when it can't come up. */
    public static volatile boolean refuse;

    @Implementation
    protected static void _init() {}

    @Implementation
    protected static void start(String settings, int tunFd) {
        InetSocketAddress target = server(settings);
        if (target == null) throw new IllegalArgumentException("no proxy outbound in config");
        if (refuse) throw new IllegalStateException("core refused to start");
        config = settings;
        running = true;
    }

    @Implementation
    protected static void stop() {
        running = false;
    }

    @Implementation
    protected static boolean isRunning() {
        return running;
    }

    /** Milliseconds to open a TCP connection to the config's server, or -1. */
    @Implementation
    protected static long delay(String settings, String url, int timeoutMs) {
        InetSocketAddress target = server(settings);
        if (target == null) return -1;
        long start = System.nanoTime();
        try (Socket s = new Socket()) {
            s.connect(target, timeoutMs);
            return Math.max(1, (System.nanoTime() - start) / 1_000_000);
        } catch (Exception e) {
            return -1;
        }
    }

    /** Bits per second read from the config's server, up to maxBytes or maxSeconds; -1 on failure. */
    @Implementation
    protected static long speed(String settings, String url, long maxBytes, int maxSeconds) {
        InetSocketAddress target = server(settings);
        if (target == null) return -1;
        long start = System.nanoTime();
        long read = 0;
        try (Socket s = new Socket()) {
            s.connect(target, 5000);
            s.setSoTimeout(2000);
            InputStream in = s.getInputStream();
            byte[] buf = new byte[64 * 1024];
            long until = start + maxSeconds * 1_000_000_000L;
            while (read < maxBytes && System.nanoTime() < until) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, maxBytes - read));
                if (n < 0) break;
                read += n;
            }
        } catch (Exception e) {
            if (read == 0) return -1;
        }
        synchronized (ShadowCore.class) { traffic += read; }
        long nanos = Math.max(1, System.nanoTime() - start);
        return read == 0 ? -1 : read * 8 * 1_000_000_000L / nanos;
    }

    /** Bytes counted since the last call. */
    @Implementation
    protected static synchronized long takeTraffic(String zero) {
        long t = traffic;
        traffic = 0;
        return t;
    }

    @Implementation
    protected static String version() {
        return "stand-in";
    }

    /** The config last given to start, for tests. */
    public static String lastConfig() {
        return config;
    }

    @Resetter
    public static void reset() {
        running = false;
        config = null;
        refuse = false;
    }

    // The address and port of the first proxy outbound: vnext (vless, vmess) or servers (trojan, ss).
    static InetSocketAddress server(String json) {
        try {
            JSONArray outbounds = new JSONObject(json).getJSONArray("outbounds");
            for (int i = 0; i < outbounds.length(); i++) {
                JSONObject settings = outbounds.getJSONObject(i).optJSONObject("settings");
                if (settings == null) continue;
                JSONArray list = settings.optJSONArray("vnext");
                if (list == null) list = settings.optJSONArray("servers");
                if (list == null || list.length() == 0) continue;
                JSONObject first = list.getJSONObject(0);
                if (!first.has("address") || !first.has("port")) continue;
                return new InetSocketAddress(first.getString("address"), first.getInt("port"));
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
