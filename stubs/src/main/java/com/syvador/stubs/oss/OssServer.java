/*
 * Stand-in for Aliyun OSS (Object Storage Service): takes the objects the Aliyun OSS Java SDK
 * puts with path-style addressing (PUT /bucket/key) on a loopback endpoint, keeps them in a folder
 * and serves them back (GET /bucket/key).
 */
package com.syvador.stubs.oss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.UUID;

public class OssServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18083;
        Path folder = start(port);
        System.out.println("OSS stand-in on 127.0.0.1:" + port + ", objects in " + folder);
    }

    /**
     * Starts the server on 127.0.0.1:port with a fresh folder for the objects.
     *
     * @return the folder the objects are kept in
     */
    public static Path start(int port) throws IOException {
        Path folder = Files.createTempDirectory("oss-stand-in");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> handle(exchange, folder));
        server.start();
        return folder;
    }

    /**
     * Nothing is authenticated and buckets need not exist here, unlike Aliyun OSS, which rejects a
     * bad signature with 403 and an unknown bucket with 404.
     */
    private static void handle(HttpExchange exchange, Path folder) throws IOException {
        // path-style: /bucket/key
        Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
        exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        try (InputStream in = exchange.getRequestBody(); OutputStream out = exchange.getResponseBody()) {
            if ("PUT".equals(exchange.getRequestMethod())) {
                byte[] body = in.readAllBytes();
                Files.createDirectories(file.getParent());
                Files.write(file, body);
                exchange.getResponseHeaders().set("ETag", "\"" + HexFormat.of().withUpperCase().formatHex(md5(body)) + "\"");
                exchange.sendResponseHeaders(200, -1);
            } else if ("GET".equals(exchange.getRequestMethod()) && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                out.write(body);
            } else {
                // Missing objects and any other method get an empty 404 here, where Aliyun OSS
                // sends an XML error body.
                exchange.sendResponseHeaders(404, -1);
            }
        }
    }

    private static byte[] md5(byte[] body) {
        try {
            return MessageDigest.getInstance("MD5").digest(body);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
