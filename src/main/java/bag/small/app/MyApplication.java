/*
 * Application subclass that stores itself in a static field on creation and registers a
 * MyConnectionListener with the EMClient instance. getInstance and getContext both return that
 * stored object, which is null until onCreate has run.
 */
package bag.small.app;

import android.content.Context;

import com.hyphenate.chat.EMClient;

import bag.small.listener.MyConnectionListener;

import small.bag.lib_common.BaseApplication;

public class MyApplication extends BaseApplication {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        EMClient.getInstance().addConnectionListener(new MyConnectionListener());
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
