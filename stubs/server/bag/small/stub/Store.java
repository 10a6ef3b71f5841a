package bag.small.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The stand-in server's data, in memory: the seed "/bag/small/stub/data.json" (tables are arrays of objects with a
 * string "id"), the files it serves at /files/ and the verification codes it sent.
 */
public class Store {

    private static final String FILES = "/files/";

    public final JsonObject db;
    private final Map<String, Upload> files = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>();
    /** How long a verification code stays valid, in milliseconds. */
    public long codeLife = 5 * 60 * 1000;
    private final Random random = new Random();
    private int port;

    Store() {
        db = load("data");
        makeFiles(db);
    }

    /** The table of that name, created empty when absent. */
    public JsonArray table(String name) {
        JsonElement t = db.get(name);
        if (t == null || !t.isJsonArray()) {
            t = new JsonArray();
            db.add(name, t);
        }
        return t.getAsJsonArray();
    }

    /** The first row whose member key equals value, else null. */
    public JsonObject find(String table, String key, String value) {
        List<JsonObject> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The rows whose member key equals value. */
    public List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (e.isJsonObject() && e.getAsJsonObject().has(key) && str(e.getAsJsonObject(), key).equals(value)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** One more than the largest numeric "id" of the table. */
    public String nextId(String table) {
        int max = 0;
        for (JsonElement e : table(table)) {
            try {
                max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "id")));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    /** Keeps an uploaded file and returns the URL it is served at. */
    public synchronized String saveFile(Upload u) {
        String ext = u.filename == null || u.filename.lastIndexOf('.') < 0 ? "" : u.filename.substring(u.filename.lastIndexOf('.'));
        String name = "u" + (files.size() + 1) + ext.replaceAll("[^.A-Za-z0-9]", "");
        files.put(name, u);
        return fileUrl(name);
    }

    public String fileUrl(String name) {
        return "http://127.0.0.1:" + port + FILES + name;
    }

    /**
     * Loads an area's own seed "/bag/small/stub/<name>.json": its top-level members that db lacks are added to db.
     */
    public synchronized JsonObject seed(String name) {
        JsonObject o = load(name);
        for (Map.Entry<String, JsonElement> m : o.entrySet()) {
            if (!db.has(m.getKey())) db.add(m.getKey(), m.getValue());
        }
        makeFiles(o);
        if (port > 0) absolute(db);
        return o;
    }

    /** Makes, keeps and prints a new verification code for the phone. */
    public synchronized String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        codeTimes.put(phone, System.currentTimeMillis());
        System.out.println("[stub server] verification code for " + phone + ": " + code);
        return code;
    }

    /** The last code sent to the phone, or null. */
    public synchronized String code(String phone) {
        return codes.get(phone);
    }

    /** Refuses a code that is not the last one sent to the phone or is older than codeLife; a good one is used up. */
    public synchronized void useCode(String phone, String code) throws ApiException {
        if (code == null || !code.equals(codes.get(phone))) throw new ApiException(400, "验证码错误");
        if (System.currentTimeMillis() - codeTimes.get(phone) >= codeLife) throw new ApiException(400, "验证码已过期");
        codes.remove(phone);
    }

    /** A new role of the login for a students/teachers row, with its chat account. */
    public JsonObject newRole(JsonObject login, String type, JsonObject target) {
        JsonObject role = new JsonObject();
        role.addProperty("id", nextId("roles"));
        role.addProperty("login_id", str(login, "id"));
        role.addProperty("school_id", str(db.getAsJsonObject("school"), "id"));
        role.addProperty("target_type", type);
        role.addProperty("target_id", str(target, "id"));
        role.addProperty("chat_id", "hx_" + str(role, "id"));
        role.addProperty("chat_pwd", md5(str(role, "id") + System.nanoTime()).substring(0, 8));
        table("roles").add(role);
        return role;
    }

    /** The login row of the id, else refused. */
    public JsonObject login(String loginId) throws ApiException {
        JsonObject login = find("logins", "id", loginId);
        if (login == null) throw new ApiException(404, "用户不存在");
        return login;
    }

    /** The role row of the id when it belongs to the login, else refused. */
    public JsonObject role(String loginId, String roleId) throws ApiException {
        JsonObject role = find("roles", "id", roleId);
        if (role == null || !str(role, "login_id").equals(loginId)) throw new ApiException(403, "角色不存在");
        return role;
    }

    /** The role row of the request's login_id and role_id. */
    public JsonObject caller(Req r) throws ApiException {
        return role(r.str("login_id"), r.str("role_id"));
    }

    /** The teacher or student record a role row links to (empty when gone). */
    public JsonObject target(JsonObject role) {
        String table = "teacher".equals(str(role, "target_type")) ? "teachers" : "students";
        JsonObject t = find(table, "id", str(role, "target_id"));
        return t == null ? new JsonObject() : t;
    }

    /** The app's RoleEntity of a role row: all strings. */
    public JsonObject roleEntity(JsonObject role) {
        JsonObject t = target(role);
        JsonObject e = new JsonObject();
        e.addProperty("role_id", str(role, "id"));
        e.addProperty("name", str(t, "name"));
        e.addProperty("sex", str(t, "sex"));
        e.addProperty("logo", str(t, "logo"));
        e.addProperty("school_id", str(role, "school_id"));
        e.addProperty("school_name", str(db.getAsJsonObject("school"), "name"));
        e.addProperty("target_id", str(role, "target_id"));
        e.addProperty("target_type", str(role, "target_type"));
        e.addProperty("login_id", str(role, "login_id"));
        return e;
    }

    /** The RoleEntity list of a login's roles. */
    public JsonArray roleEntities(String loginId) {
        JsonArray list = new JsonArray();
        for (JsonObject role : where("roles", "login_id", loginId)) list.add(roleEntity(role));
        return list;
    }

    /** A member as a string, "" when absent or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Lower-case hex MD5, as the app's MD5Util computes it (the salt is part of the input). */
    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized Upload file(String name) {
        return files.get(name);
    }

    // Called on start: seed values "/files/x" become absolute URLs of this server.
    synchronized void bind(int port) {
        this.port = port;
        absolute(db);
    }

    private void absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                if (isFilePath(m.getValue())) m.setValue(new JsonPrimitive(fileUrl(m.getValue().getAsString().substring(FILES.length()))));
                else absolute(m.getValue());
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                if (isFilePath(a.get(i))) a.set(i, new JsonPrimitive(fileUrl(a.get(i).getAsString().substring(FILES.length()))));
                else absolute(a.get(i));
            }
        }
    }

    private static boolean isFilePath(JsonElement e) {
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith(FILES);
    }

    // "images" {name: "RRGGBB"} become solid PNGs, "pages" {name: html} HTML files.
    private void makeFiles(JsonObject seed) {
        if (seed.has("images")) {
            for (Map.Entry<String, JsonElement> m : seed.getAsJsonObject("images").entrySet()) {
                files.put(m.getKey(), new Upload("image", m.getKey(), "image/png", png(160, 80, Integer.parseInt(m.getValue().getAsString(), 16))));
            }
        }
        if (seed.has("pages")) {
            for (Map.Entry<String, JsonElement> m : seed.getAsJsonObject("pages").entrySet()) {
                files.put(m.getKey(), new Upload("page", m.getKey(), "text/html; charset=utf-8", m.getValue().getAsString().getBytes(StandardCharsets.UTF_8)));
            }
        }
    }

    private static JsonObject load(String name) {
        String path = "/bag/small/stub/" + name + ".json";
        InputStream in = Store.class.getResourceAsStream(path);
        if (in == null) throw new IllegalStateException("seed not on the class path: " + path);
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // A solid-colour RGB PNG.
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(head);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", head.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
