// Stand-in for the app's own backend (the server behind Const.url and Const.url_frames, which can't be
// had here) and for FCM's send endpoint: a small HTTP server on 127.0.0.1 that keeps its state in
// memory. Requests other than /fcm/send and the frame images must carry the code it was started with
// in the Authorization1 header (401 otherwise). Run it alone with
//   mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer -Dexec.classpathScope=compile -Dexec.arguments="8080,CODE"
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every request goes through handle, which is synchronized, so the users, messages and pushes
 * collections change one request at a time. Each backend route reads a url-encoded form body and
 * answers with JSON. User and message ids are list positions plus one. A JSONException or
 * RuntimeException thrown by a route, such as a missing or non-numeric number field, becomes a 400
 * answer carrying the exception's message. pushesFor hands out a copy of the list of recorded
 * pushes for one token.
 */
public class BackendServer {
    public static final int PAGE = 15;

    public final HttpServer server;
    public final String code;
    public final File framesDir;
    /** Registered users: user_id (their index + 1), user_name, fire_token. */
    public final List<JSONObject> users = new ArrayList<>();
    /** Stored messages, oldest first: id (index + 1), sender_id, receiver_id, content_data, date_time. */
    public final List<JSONObject> messages = new ArrayList<>();
    /** Push bodies sent through /fcm/send, by the token in their "to". */
    public final Map<String, List<JSONObject>> pushes = new HashMap<>();

    public BackendServer(int port, String code, File framesDir) throws IOException {
        this.code = code;
        this.framesDir = framesDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(Integer.parseInt(args[0]), args[1], new File(args.length > 2 ? args[2] : "stubs/frames"));
        System.out.println("Backend at " + backend.url() + ", frames at " + backend.url() + "/Blender");
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<JSONObject> pushesFor(String token) {
        return pushes.containsKey(token) ? new ArrayList<>(pushes.get(token)) : new ArrayList<JSONObject>();
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/Blender/")) {
                serveFrame(exchange, path.substring("/Blender/".length()));
            } else if (path.equals("/fcm/send")) {
                JSONObject push = new JSONObject(read(exchange));
                String to = push.getString("to");
                if (!pushes.containsKey(to)) {
                    pushes.put(to, new ArrayList<JSONObject>());
                }
                pushes.get(to).add(push);
                send(exchange, 200, new JSONObject().put("success", 1));
            } else if (!code.equals(exchange.getRequestHeaders().getFirst("Authorization1"))) {
                send(exchange, 401, new JSONObject().put("error", "unauthorized"));
            } else {
                Map<String, String> form = form(read(exchange));
                switch (path) {
                    case "/new_register_profile":
                        send(exchange, 200, register(form.get("user_name"), form.get("fire_token")));
                        break;
                    case "/get_my_profile":
                        send(exchange, 200, profile(form.get("name")));
                        break;
                    case "/insert_message":
                        send(exchange, 200, insertMessage(form));
                        break;
                    case "/get_message":
                        send(exchange, 200, messagesBetween(Integer.parseInt(form.get("sender_id")), Integer.parseInt(form.get("receiver_id")), Integer.parseInt(form.get("page_num"))));
                        break;
                    case "/get_all_data":
                        send(exchange, 200, frames());
                        break;
                    default:
                        send(exchange, 404, new JSONObject().put("error", "no such call"));
                }
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, new JSONObject(Collections.singletonMap("error", String.valueOf(e.getMessage()))));
        }
    }

    /** A name already taken gets tag "exist" and no id. */
    public JSONObject register(String name, String token) throws JSONException {
        if (name == null || name.isEmpty() || findUser(name) != null) {
            return new JSONObject().put("tag", "exist");
        }
        JSONObject user = new JSONObject().put("user_id", users.size() + 1).put("user_name", name).put("fire_token", token == null ? "" : token);
        users.add(user);
        return new JSONObject().put("tag", "sucess").put("user_id", user.getInt("user_id"));
    }

    public JSONObject profile(String name) throws JSONException {
        JSONArray data = new JSONArray();
        JSONObject user = findUser(name);
        if (user != null) {
            data.put(new JSONObject().put("user_id", user.getInt("user_id")).put("token", user.getString("fire_token")));
        }
        return new JSONObject().put("data", data);
    }

    public JSONObject insertMessage(Map<String, String> form) throws JSONException {
        JSONObject message = new JSONObject()
                .put("id", messages.size() + 1)
                .put("sender_id", Integer.parseInt(form.get("sender_id")))
                .put("receiver_id", Integer.parseInt(form.get("receiver_id")))
                .put("content_data", form.get("content_data"))
                .put("date_time", form.get("date_time"));
        messages.add(message);
        return new JSONObject().put("id", message.getInt("id"));
    }

    /** The two users' messages newest first, PAGE of them from page_num on, with the peer's details. */
    public JSONObject messagesBetween(int userId, int peerId, int pageNum) throws JSONException {
        JSONArray data = new JSONArray();
        int skipped = 0;
        for (int i = messages.size() - 1; i >= 0 && data.length() < PAGE; i--) {
            JSONObject message = messages.get(i);
            int sender = message.getInt("sender_id"), receiver = message.getInt("receiver_id");
            if ((sender == userId && receiver == peerId) || (sender == peerId && receiver == userId)) {
                if (skipped++ >= pageNum) {
                    data.put(message);
                }
            }
        }
        JSONObject peer = peerId >= 1 && peerId <= users.size() ? users.get(peerId - 1) : new JSONObject().put("user_name", "").put("fire_token", "");
        return new JSONObject().put("data", data).put("user_id", peerId)
                .put("user_name", peer.getString("user_name")).put("fire_token", peer.getString("fire_token"));
    }

    /** Categories are the folders of framesDir (tag = folder name), frames the files of their f/ folder. */
    public JSONObject frames() throws JSONException {
        JSONArray categories = new JSONArray(), frames = new JSONArray();
        String[] tags = framesDir.list();
        Arrays.sort(tags);
        for (String tag : tags) {
            int id = categories.length() + 1;
            categories.put(new JSONObject().put("id", id).put("name", tag).put("tag", tag));
            String[] files = new File(framesDir, tag + "/f").list();
            Arrays.sort(files);
            for (String file : files) {
                frames.put(new JSONObject().put("cat_id", id).put("full", file).put("thumb", file));
            }
        }
        return new JSONObject().put("top_cat", categories).put("data", frames);
    }

    public JSONObject findUser(String name) throws JSONException {
        for (JSONObject user : users) {
            if (user.getString("user_name").equals(name)) {
                return user;
            }
        }
        return null;
    }

    public void serveFrame(HttpExchange exchange, String relative) throws IOException {
        File file = new File(framesDir, relative);
        if (relative.contains("..") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    public static String read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return new String(bytes.toByteArray(), "UTF-8");
    }

    public static void send(HttpExchange exchange, int status, JSONObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
