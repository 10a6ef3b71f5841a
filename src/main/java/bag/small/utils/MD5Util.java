/*
 * Produces a lowercase hex MD5 digest of a string salted with GlobalValues.SECRET_KEY. It returns
 * an empty string for null or empty input, and also when the MD5 algorithm is unavailable.
 */
package bag.small.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 描述:  MD5 加密工具类
 */

public class MD5Util {


    public static String md5(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // The key goes in front of the input, and getBytes uses the platform default charset,
            // so digests of non-ASCII text depend on that charset.
            digest.update((GlobalValues.SECRET_KEY + s).getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, so toHexString
                // gives "ff" instead of "ffffffff".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                // Pads single-digit values, for example 0x0a from "a" to "0a", so the 16 digest
                // bytes always give 32 characters.
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}
