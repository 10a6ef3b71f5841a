/*
 * Turns drops of the chat connection into an RxBus event with code 520 and a text message;
 * onConnected does nothing.
 */
package bag.small.listener;

import bag.small.app.MyApplication;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.util.NetUtils;

import small.bag.lib_core.rxbus.RxBus;

public class MyConnectionListener implements EMConnectionListener {

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected(final int error) {
        if (error == EMError.USER_REMOVED) {
            RxBus.get().send(520, "帐号已经被移除");
        } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
            RxBus.get().send(520, "帐号在其他设备登录");
        } else {
            // Any other error is split on whether the device has a network at all, so the text
            // blames either the chat server or the local network.
            if (NetUtils.hasNetwork(MyApplication.getContext())) {
                RxBus.get().send(520, "连接不到聊天服务器");
            } else {
                RxBus.get().send(520, "当前网络不可用");
            }
        }
    }
}
