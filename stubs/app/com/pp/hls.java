// Stand-in for the native P2P engine: a loopback HTTP service (verify, play, download).
package com.pp;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

public class hls {
    static HttpServer srv;
    static String dir;
    static final Map<String, String> cks = new ConcurrentHashMap<>();

    public int exec(String cmd, String a, String b) {
        if ("update_ck".equals(cmd)) return cks.replace(a, b) == null ? -1 : 0;
        if (!"start".equals(cmd)) return -1;
        synchronized (hls.class) {
            dir = b;
            for (int p = 7000; srv == null; p++) try {
                srv = HttpServer.create(new InetSocketAddress("127.0.0.1", p), 0);
                srv.createContext("/", hls::serve);
                srv.setExecutor(Executors.newCachedThreadPool());
                srv.start();
            } catch (IOException taken) {}
            return srv.getAddress().getPort();
        }
    }

    static void serve(HttpExchange x) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = x.getRequestURI().getRawQuery(), path = x.getRequestURI().getPath();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            String[] p = kv.split("=", 2);
            if (p.length == 2) q.put(p[0], URLDecoder.decode(p[1], "UTF-8"));
        }
        String url = q.get("url");
        try {
            if (path.equals("/control") && "verify".equals(q.get("msg"))) {
                send(x, 200, "{\"code\":200,\"msg\":\"verified\"}");
            } else if (url == null || !path.matches("/play|/download")) {
                send(x, 404, "{}");
            } else if (path.equals("/play")) {
                cks.put(url, q.getOrDefault("ck", ""));
                URLConnection c = new URL(url).openConnection();
                try (InputStream in = c.getInputStream(); OutputStream o = x.getResponseBody()) {
                    x.getResponseHeaders().set("Content-Type", String.valueOf(c.getContentType()));
                    x.sendResponseHeaders(200, 0);
                    in.transferTo(o);
                }
            } else {
                String id = UUID.randomUUID().toString();
                File f = new File(dir, id + ".mp4");
                new Thread(() -> {
                    try (InputStream in = new URL(url).openStream()) {
                        Files.copy(in, f.toPath());
                    } catch (IOException e) {
                        f.delete();
                    }
                }).start();
                send(x, 200, "{\"resource\":\"" + id + "\",\"status\":1}");
            }
        } catch (IOException e) {
            send(x, 502, "{}");
        }
    }

    static void send(HttpExchange x, int code, String body) throws IOException {
        byte[] b = body.getBytes();
        x.sendResponseHeaders(code, b.length);
        x.getResponseBody().write(b);
        x.close();
    }
}
