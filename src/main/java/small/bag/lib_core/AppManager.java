/*
 * Static stack of live activities. initAppManager must run once before any other call, because the
 * stack starts null. Activities are finished and removed from the top, by class, or all at once.
 */
package small.bag.lib_core;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 界面栈：基类在创建时加入、销毁时移出。
 */
public class AppManager {

    private static Stack<Activity> activityStack;

    public static void initAppManager() {
        activityStack = new Stack<>();
    }

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束栈顶（当前）界面
     */
    public static void finishActivity() {
        if (!activityStack.isEmpty()) {
            // pop removes the activity before finishing it, so the later removeActivity from
            // onDestroy finds nothing and does nothing.
            activityStack.pop().finish();
        }
    }

    /**
     * 结束该类的所有界面
     */
    public static void finishActivity(Class<?> cls) {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            // Only an exact class match counts, so subclasses of cls keep running. it.remove keeps
            // the iteration valid.
            if (activity.getClass().equals(cls)) {
                it.remove();
                activity.finish();
            }
        }
    }

    public static void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }
}
