// Stand-in for the tracking server at HttpUtils.dataTKHost, which can't be had here: a small HTTP server on
// 127.0.0.1 that decrypts each upload (key and iv from the MD5 of its time stamp), keeps the JSON it received,
// and answers code 0 when the data decrypts to a JSON object, code 1 otherwise.
package tkserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TrackingServerStub {
    private final HttpServer server;
    private final List<JsonObject> received = new CopyOnWriteArrayList<>();
    private volatile int answered;

    public TrackingServerStub() throws IOException {
        // Listens only on the loopback address, on a free port the system picks at start, rather
        // than at the real tracking host, so uploads reach this stub only when they are sent to
        // the address that url() returns.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The events decrypted so far, in the order they came. */
    public List<JsonObject> received() {
        return received;
    }

    /** How many uploads have been answered, whatever their code. */
    public int answered() {
        return answered;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 0;
        try {
            JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            byte[] digest = MessageDigest.getInstance("MD5").digest(body.get("ts").getAsString().getBytes(StandardCharsets.UTF_8));
            String md5 = String.format("%032x", new BigInteger(1, digest));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(md5.substring(16).getBytes(StandardCharsets.UTF_8)));
            byte[] data = cipher.doFinal(Base64.getDecoder().decode(body.get("data").getAsString()));
            received.add(JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (Exception e) {
            code = 1;
        }
        answered++;
        byte[] reply = ("{\"code\":" + code + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
