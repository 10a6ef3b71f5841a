/*
 * Generic response envelope. isSuccess looks only at code, so data may still be null when it
 * returns true.
 */
package small.bag.lib_core.http;

/**
 * 接口返回的外层结构 {code, msg, data}，code 为 200 表示成功。
 */
public class BaseResponseBean<T> {

    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 200;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
