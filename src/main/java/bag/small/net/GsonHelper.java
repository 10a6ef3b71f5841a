/*
 * Wraps one shared Gson instance to parse JSON into a single object or, through a List type built
 * at runtime, into a typed list.
 */
package bag.small.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonHelper {

    private static final Gson gson = new Gson();

    public static <T> T convertEntity(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> List<T> convertEntities(String json, Class<T> cls) {
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
