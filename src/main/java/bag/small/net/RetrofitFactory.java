/*
 * Keeps one Retrofit instance tied to the base URL it was built with, using an OkHttp client that
 * adds AddInterceptor and has a 15 s connect and a 30 s read timeout, plus Gson conversion and
 * RxJava2 call adapters. Services come from createServiceApi on whatever instance getInstance
 * returns.
 */
package bag.small.net;

import bag.small.constant.UrlSet;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

/**
 * Retrofit 单例：请求经 AddInterceptor 签名；地址可由系统属性 bag.small.base_url 指向别的服务器。
 */
public class RetrofitFactory {

    private static RetrofitFactory instance;
    private final Retrofit retrofit;
    private final String baseUrl;

    private RetrofitFactory(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AddInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static String baseUrl() {
        return System.getProperty("bag.small.base_url", UrlSet.BASE_URL);
    }

    public static synchronized RetrofitFactory getInstance() {
        // The URL is resolved again on every call, so changing bag.small.base_url makes the next
        // call build a new instance, while services already created from the old one keep the old
        // URL.
        if (instance == null || !instance.baseUrl.equals(baseUrl())) {
            instance = new RetrofitFactory(baseUrl());
        }
        return instance;
    }

    public <T> T createServiceApi(Class<T> service) {
        return retrofit.create(service);
    }
}
