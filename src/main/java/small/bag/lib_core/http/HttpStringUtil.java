/*
 * Singleton like HttpUtil, but with the Scalars converter added ahead of Gson, so String results
 * come back raw and other types still go through Gson. getInstance rebuilds it whenever
 * RetrofitFactory's base URL changes.
 */
package small.bag.lib_core.http;

import bag.small.net.RetrofitFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 返回原始字符串的接口（Scalars 解析）。
 */
public class HttpStringUtil extends HttpUtil {

    private static HttpStringUtil instance;

    private HttpStringUtil(String baseUrl) {
        super(baseUrl, ScalarsConverterFactory.create(), GsonConverterFactory.create());
    }

    public static synchronized HttpStringUtil getInstance() {
        if (instance == null || !instance.baseUrl.equals(RetrofitFactory.baseUrl())) {
            instance = new HttpStringUtil(RetrofitFactory.baseUrl());
        }
        return instance;
    }
}
