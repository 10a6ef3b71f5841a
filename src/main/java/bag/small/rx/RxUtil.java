/*
 * Builds OkHttp request bodies for multipart uploads: plain-text bodies, with null sent as empty
 * text, and image form-data parts.
 */
package bag.small.rx;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RxUtil {

    public static RequestBody toRequestBodyTxt(String text) {
        return RequestBody.create(MediaType.parse("text/plain"), text == null ? "" : text);
    }

    public static MultipartBody.Part convertImage(String partName, File file) {
        // This form uses the file's own name as the upload file name.
        return convertImage(partName, file.getName(), file);
    }

    public static MultipartBody.Part convertImage(String partName, String fileName, File file) {
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData(partName, fileName, body);
    }
}
