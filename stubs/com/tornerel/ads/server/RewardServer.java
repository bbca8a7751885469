/*
 * Stand-in for the SDK's ad server (an ad service, not rebuilt here): it answers only the
 * reward-verify token request, POST /v3/ska/source, as the SDK's RewardVerifyHelper sends it.
 * The request is decrypted with the client's key and IV, the token is the hex SHA-256 of the
 * decrypted request, and it comes back as {"code":200,"data":D} with D = {"token":T} encrypted
 * with the app id. Plain JDK: java stubs/com/tornerel/ads/server/RewardServer.java PORT APP_ID
 */
package com.tornerel.ads.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RewardServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Reward server stand-in on port " + server.getAddress().getPort());
    }

    public static HttpServer start(int port, String appId) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v3/ska/source", exchange -> answer(exchange, appId));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, String appId) throws IOException {
        String reply;
        try {
            // same key and IV strings as the client's
            byte[] request = cipher(Cipher.DECRYPT_MODE, "", "").doFinal(exchange.getRequestBody().readAllBytes());
            StringBuilder token = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(request)) {
                token.append(String.format("%02x", b));
            }
            System.out.println(new String(request, StandardCharsets.UTF_8) + " -> token " + token);
            byte[] data = cipher(Cipher.ENCRYPT_MODE, appId, appId)
                    .doFinal(("{\"token\":\"" + token + "\"}").getBytes(StandardCharsets.UTF_8));
            reply = "{\"code\":200,\"data\":\"" + Base64.getEncoder().encodeToString(data) + "\"}";
        } catch (GeneralSecurityException e) {
            reply = "{\"code\":400}";
        }
        boolean gzip = String.valueOf(exchange.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip");
        if (gzip) {
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = gzip ? new GZIPOutputStream(exchange.getResponseBody()) : exchange.getResponseBody()) {
            out.write(reply.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws GeneralSecurityException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(md5.digest(key.getBytes(StandardCharsets.UTF_8)), "AES"),
                new IvParameterSpec(md5.digest(iv.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }
}
