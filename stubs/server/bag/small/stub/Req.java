/*
 * Parses one HttpExchange into a Req while it is constructed. Query parameters come first; the
 * body is then read by Content-Type: multipart into fields and Upload parts, a JSON object's
 * primitive members into fields, anything else as a URL-encoded form. Later sources overwrite
 * earlier ones of the same name, so a body field wins over a query field. timespan and singure are
 * taken out of fields last, so handlers never find them there. The str, num and need accessors
 * read fields and fall back to "", 0 and a 400 ApiException respectively.
 */
package bag.small.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A parsed request: query, form, multipart and JSON body fields merged into {@link #fields}, file parts in
 * {@link #files()}, the signature fields of the app's AddInterceptor taken out into timespan / singure.
 */
public class Req {

    public final String path;
    public final Map<String, String> fields = new LinkedHashMap<>();
    // The JSON body (empty when the body is not JSON); its primitive members are in fields too.
    public JsonObject json = new JsonObject();
    public String timespan;
    public String singure;
    // The envelope's msg of a successful answer; a handler may set its own.
    public String msg = "成功";
    private final List<Upload> uploads = new ArrayList<>();

    Req(String path, HttpExchange ex) throws IOException {
        this.path = path;
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/")) {
            parseMultipart(body, param(type, "boundary"));
        } else if (lower.startsWith("application/json")) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                json = e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> m : json.entrySet()) {
                    if (m.getValue().isJsonPrimitive()) fields.put(m.getKey(), m.getValue().getAsString());
                }
            }
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
        timespan = take("timespan");
        singure = take("singure");
    }

    /** The field's value, "" when absent. */
    public String str(String name) {
        String v = fields.get(name);
        return v == null ? "" : v;
    }

    /** The field as a number, 0 when absent or not a number. */
    public int num(String name) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The field's value; refuses the request with the message when it is empty. */
    public String need(String name, String message) throws ApiException {
        String v = str(name);
        if (v.trim().isEmpty()) throw new ApiException(400, message);
        return v;
    }

    public List<Upload> files() {
        return uploads;
    }

    private String take(String name) {
        String v = str(name);
        fields.remove(name);
        return v;
    }

    private void parseForm(String text) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            if (!k.isEmpty()) fields.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.UTF_8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int head = indexOf(body, blank, start);
            if (head > 0 && head < next) {
                String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
                String name = param(headers, "name");
                String filename = param(headers, "filename");
                Matcher m = Pattern.compile("(?im)^content-type:\\s*(.+)$").matcher(headers);
                if (filename == null) {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                } else {
                    uploads.add(new Upload(name, filename, m.find() ? m.group(1).trim() : "", content));
                }
            }
            pos = next;
        }
    }

    // A header parameter such as name="x" or boundary=y; null when absent.
    private static String param(String header, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=(\"([^\"]*)\"|[^;\\s]+)").matcher(header);
        if (!m.find()) return null;
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
