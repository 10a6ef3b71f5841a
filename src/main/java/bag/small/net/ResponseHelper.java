/*
 * Turns the RxJava stream of JSON replies into two callbacks for subclasses. onSuccess receives
 * the data field as JSON text, or "" when that field is absent. onError receives the server's code
 * and msg, or 101 for a stream error, or 102 when the reply can't be read or onSuccess throws.
 */
package bag.small.net;

import bag.small.utils.LogUtil;

import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ResponseHelper implements Observer<JsonObject> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(JsonObject value) {
        LogUtil.d("请求结果 -->>>  " + value);
        try {
            int code = value.get("code").getAsInt();
            String msg = value.get("msg").getAsString();
            // A missing or non-numeric code or msg throws here and is reported as 102.
            if (code == 200) {
                onSuccess(value.get("data") == null ? "" : value.get("data").toString(), msg);
            } else {
                onError(code, msg);
            }
        } catch (Throwable e) {
            LogUtil.d("e:" + e.getMessage());
            onError(102, "请求失败，请重试");
        }
    }

    @Override
    public void onError(Throwable e) {
        // Anything thrown by the subclass's onError is swallowed here, so it never reaches RxJava.
        try {
            LogUtil.e(e.getMessage());
            onError(101, "请求失败，请重试");
        } catch (Exception e2) {

        }

    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(String data, String msg);

    public abstract void onError(int errorCode, String msg);
}
