/*
 * Holds one Retrofit built from RetrofitFactory's current base URL, with an OkHttp client carrying
 * AddInterceptor and callbacks posted to the main thread. getInstance compares the stored URL with
 * the current one and builds a new instance when they differ, so API objects made earlier keep the
 * old URL. Converters are added in the order given.
 */
package small.bag.lib_core.http;

import android.os.Handler;
import android.os.Looper;

import bag.small.net.AddInterceptor;
import bag.small.net.RetrofitFactory;
import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 返回 BaseResponseBean 的接口（Gson 解析）。
 */
public class HttpUtil {

    private static HttpUtil instance;
    private final Retrofit retrofit;
    /**
     * Package-private so that HttpStringUtil.getInstance can compare it.
     */
    final String baseUrl;

    HttpUtil(String baseUrl, Converter.Factory... converters) {
        this.baseUrl = baseUrl;
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient.Builder().addInterceptor(new AddInterceptor()).build())
                // 回调在主线程（界面在回调里更新）
                .callbackExecutor(new Handler(Looper.getMainLooper())::post);
        for (Converter.Factory converter : converters) {
            builder.addConverterFactory(converter);
        }
        retrofit = builder.build();
    }

    public static synchronized HttpUtil getInstance() {
        if (instance == null || !instance.baseUrl.equals(RetrofitFactory.baseUrl())) {
            instance = new HttpUtil(RetrofitFactory.baseUrl(), GsonConverterFactory.create());
        }
        return instance;
    }

    public <T> T createApi(Class<T> service) {
        return retrofit.create(service);
    }
}
