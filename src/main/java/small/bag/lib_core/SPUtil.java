/*
 * Wraps one static SharedPreferences store for typed saves and reads. An initPreference overload
 * must run first, or preferences is null and every other call throws; calling it again switches
 * the store for all later calls. save writes Integer, String, Boolean, Float and Long natively,
 * stores any other value as Gson JSON and commits synchronously. read chooses its getter from the
 * runtime type of the default it is given and parses JSON for other types; a Type overload handles
 * generic containers.
 */
package small.bag.lib_core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 本地数据操作
 * <p>
 */
public class SPUtil {
    private static SharedPreferences preferences;

    /**
     * Using the application context stops the static field from holding on to an Activity.
     */
    public static void initPreference(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * MODE_PRIVATE makes the named file readable only by this app.
     */
    public static void initPreference(Context context, String name) {
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，非基本类型以json形式保存
     *
     * @param key    键
     * @param object 值
     * @param <T>    值类型
     * @return 是否保存成功
     */
    public static <T> boolean save(String key, T object) {
        SharedPreferences.Editor editor = preferences.edit();

        // The checks run in this order; a null object matches none of them and goes to Gson, which
        // writes "null".
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, new Gson().toJson(object));
        }
        //commit是同步存到磁盘
        return editor.commit();
    }

    /**
     * 获取数据
     *
     * @param key 根据key值获取数据
     * @param t   默认值，同时决定读取的类型
     * @param <T> 值类型
     * @return 读取到的值，不存在时返回默认值
     */
    public static <T> T read(String key, T t) {

        // The default's runtime type chooses the getter, so read(key, 0) reads an int and
        // read(key, 0L) reads a long; a stored value of another type makes SharedPreferences throw
        // ClassCastException.
        if (t instanceof Integer) {
            Integer integer = preferences.getInt(key, (Integer) t);
            return (T) integer;
        } else if (t instanceof String) {
            String s = preferences.getString(key, (String) t);
            return (T) s;
        } else if (t instanceof Long) {
            Long aLong = preferences.getLong(key, (Long) t);
            return (T) aLong;
        } else if (t instanceof Float) {
            Float aFloat = preferences.getFloat(key, (Float) t);
            return (T) aFloat;
        } else if (t instanceof Boolean) {
            Boolean aBoolean = preferences.getBoolean(key, (Boolean) t);
            return (T) aBoolean;
        } else {
            // Other types are parsed from the JSON that save wrote; a missing or empty value
            // returns the default unchanged.
            String json = preferences.getString(key, "");
            if (!TextUtils.isEmpty(json)) {
                //获取class
                Class<?> class1 = t.getClass();
                // Parsing by t.getClass() uses only the default's concrete class, so a generic
                // element type is lost; the Type overload keeps it.
                t = (T) new Gson().fromJson(json, class1);
            }
            return t;
        }
    }

    /**
     * 获取字符串数据
     *
     * @param key 根据key值获取数据
     * @return 读取到的字符串，不存在时返回空串
     */
    public static String read(String key) {
        // Reads a String and gives "" when the key is absent.
        return read(key, "");
    }

    //TypeToken 把type封装成对象进行泛型约束
    public static <T> T read(String key, T t, Type type) {
        // A Type such as one from a Gson TypeToken keeps generic arguments, e.g. List<User>, that
        // a Class cannot hold.
        String json = preferences.getString(key, "");
        if (!TextUtils.isEmpty(json)) {
            t = (T) new Gson().fromJson(json, type);
        }
        return t;
    }

    /**
     * 判断数据是否包含某个Key值
     *
     * @param key 键
     * @return 是否包含
     */
    public static boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * 根据key移除数据
     *
     * @param key 键
     */
    public static boolean remove(String key) {
        // Commits synchronously and returns whether the change reached storage.
        return preferences.edit().remove(key).commit();
    }

    /**
     * 清空所有数据
     */
    public static boolean clear() {
        // Removes every key in the current store, not only keys written through save.
        return preferences.edit().clear().commit();
    }
}
