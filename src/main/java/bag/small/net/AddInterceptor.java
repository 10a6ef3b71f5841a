/*
 * Signs every GET and POST request before it goes out by adding a "timespan" field holding the
 * current time string and a "singure" field holding that string's MD5. Where the pair goes depends
 * on the request: the query string for GET, the form or multipart body for POST, and the query
 * string for a POST with any other body type. Other HTTP methods pass through unchanged.
 */
package bag.small.net;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import small.bag.lib_common.utils.MD5Util;
import small.bag.lib_common.utils.StringUtil;

public class AddInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // One timestamp is read per request and used for both fields, so the signature always
        // matches the time sent with it.
        String timeS = StringUtil.getSystemTimes();
        Request request = chain.request();
        String method = request.method();
        Request.Builder builder = request.newBuilder();
        if ("GET".equals(method)) {
            HttpUrl httpUrl =request.url()
                   .newBuilder()
                   .addEncodedQueryParameter("timespan",timeS)
                   .addEncodedQueryParameter("singure", MD5Util.md5(timeS))
                   .build();
           // The builder is replaced by one built from the original request, which keeps the
           // original headers and sets only the new URL.
           builder=request.newBuilder().url(httpUrl);
        } else if ("POST".equals(method)) {
            if(request.body() instanceof FormBody){
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                FormBody formBody = (FormBody) request.body();

                // The form is copied pair by pair in encoded form so existing values are not
                // encoded twice, and then the two signing fields are added after them.
                for (int i = 0; i < formBody.size(); i++) {
                    bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                }
                bodyBuilder.add("timespan",timeS);
                bodyBuilder.add("singure",MD5Util.md5(timeS));
                builder.method(request.method(), bodyBuilder.build());
            }else if(request.body() instanceof MultipartBody){
                // The new multipart body is forced to form type, and the signing fields go in
                // ahead of the original parts.
                MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                //将其他的参数也加入MultipartBody中
                bodyBuilder.addFormDataPart("timespan",timeS);
                bodyBuilder.addFormDataPart("singure",MD5Util.md5(timeS));
                List<MultipartBody.Part>parts=((MultipartBody) request.body()).parts();

                if(parts!=null&&parts.size()>0){
                    for(MultipartBody.Part part:parts){
                        bodyBuilder.addPart(part);
                    }
                }
                builder.post(bodyBuilder.build());
            }else{
                // Covers other body types, such as the raw RequestBody sent by
                // SeatService.publishSeatInfo, and a POST with no body, since null fails both
                // instanceof tests.
                HttpUrl httpUrl =request.url()
                        .newBuilder()
                        .addEncodedQueryParameter("timespan",timeS)
                        .addEncodedQueryParameter("singure", MD5Util.md5(timeS))
                        .build();
                builder=request.newBuilder().url(httpUrl);
            }
        }
        return chain.proceed(builder.build());
    }
}
