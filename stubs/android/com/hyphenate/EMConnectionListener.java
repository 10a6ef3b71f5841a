// Stand-in for the Hyphenate IM SDK (com.hyphenate) EMConnectionListener: told when the IM connection changes.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
