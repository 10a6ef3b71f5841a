// Stand-in for the Hyphenate IM SDK (com.hyphenate) EMCallBack: the outcome of a call to the IM client.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
