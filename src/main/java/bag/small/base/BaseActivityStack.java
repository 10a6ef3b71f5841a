/*
 * Process-wide singleton Stack of bag.small.base activities. BaseActivity adds each one on create
 * and removes it on destroy. finishAllActivity pops and finishes them from the most recent down.
 */
package bag.small.base;

import android.app.Activity;

import java.util.Stack;

/**
 * bag.small.base 界面的栈
 */
public class BaseActivityStack {

    private static final BaseActivityStack instance = new BaseActivityStack();
    private final Stack<Activity> stack = new Stack<>();

    public static BaseActivityStack getInstance() {
        return instance;
    }

    void addActivity(Activity activity) {
        stack.add(activity);
    }

    void removeActivity(Activity activity) {
        stack.remove(activity);
    }

    public void finishAllActivity() {
        while (!stack.isEmpty()) {
            // Popped before finish, so the later remove in onDestroy finds nothing and the loop
            // empties the stack.
            stack.pop().finish();
        }
    }
}
