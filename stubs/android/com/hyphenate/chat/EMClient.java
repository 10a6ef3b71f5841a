// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat) EMClient; the IM server is not rebuilt, see notifyDisconnected.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Connects as the user (no IM server checks the account); the listeners hear of it before the callback. */
    public void login(String userName, String password, EMCallBack callback) {
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    public void logout(boolean unbindToken) {
        logout(unbindToken, null);
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        if (callback != null) callback.onSuccess();
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    /** Tells the listeners the connection was lost, with an {@link com.hyphenate.EMError} code. */
    public void notifyDisconnected(int error) {
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(error);
        }
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
