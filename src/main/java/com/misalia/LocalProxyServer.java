package com.misalia;

import com.misalia.gamelibrary.utils.CFL;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本机 127.0.0.1 上的小 HTTP 服务：从 currentPath（已解压的游戏包目录）提供文件，
 * 按游戏目录把读过的 .js/.css/.json 缓存在 cacheMap 里。
 */
public final class LocalProxyServer {
    public static volatile String currentPath = "";
    public final int myPort;
    public final Map<String, Map<String, byte[]>> cacheMap = new ConcurrentHashMap<>();
    private ServerSocket serverSocket;

    public LocalProxyServer(int port) {
        this.myPort = port;
    }

    public final void start() throws IOException {
        serverSocket = new ServerSocket(myPort, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::acceptLoop, "CFGameLocalProxy");
        thread.setDaemon(true);
        thread.start();
    }

    private void acceptLoop() {
        while (serverSocket != null && !serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "CFGameLocalProxyWorker");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                CFL.warn("CFGame_LocalProxyServer", "accept failed: " + e);
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = reader.readLine();
            OutputStream out = s.getOutputStream();
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length < 2) {
                writeResponse(out, 400, "text/plain", new byte[0]);
                return;
            }
            String path = parts[1];
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            path = URLDecoder.decode(path, "UTF-8");
            byte[] body = readFile(currentPath, path);
            if (body == null) {
                writeResponse(out, 404, "text/plain", new byte[0]);
            } else {
                writeResponse(out, 200, contentType(path), body);
            }
        } catch (IOException e) {
            CFL.warn("CFGame_LocalProxyServer", "serve failed: " + e);
        }
    }

    private byte[] readFile(String gamePath, String path) throws IOException {
        File root = new File(gamePath);
        File file = new File(root, path);
        if (!file.getCanonicalPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
            return null;
        }
        boolean cacheable = path.endsWith(".js") || path.endsWith(".css") || path.endsWith(".json");
        Map<String, byte[]> cache = cacheMap.get(gamePath);
        if (cacheable && cache != null && cache.containsKey(path)) {
            return cache.get(path);
        }
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            int n;
            while (offset < data.length && (n = in.read(data, offset, data.length - offset)) > 0) {
                offset += n;
            }
        }
        if (cacheable && cache != null) {
            cache.put(path, data);
        }
        return data;
    }

    private static String contentType(String path) {
        if (path.endsWith(".html")) return "text/html; charset=utf-8";
        if (path.endsWith(".js")) return "application/javascript";
        if (path.endsWith(".css")) return "text/css";
        if (path.endsWith(".json")) return "application/json";
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        if (path.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }

    private static void writeResponse(OutputStream out, int code, String type, byte[] body) throws IOException {
        String status = code == 200 ? "OK" : (code == 404 ? "Not Found" : "Bad Request");
        String header = "HTTP/1.1 " + code + " " + status + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nAccess-Control-Allow-Origin: *\r\nConnection: close\r\n\r\n";
        out.write(header.getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }
}
