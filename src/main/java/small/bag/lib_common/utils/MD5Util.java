/*
 * Turns a string into a 32-character lowercase hex MD5 digest of GlobalValues.SECRET_KEY followed
 * by the input, and gives an empty string for empty input or when MD5 is unavailable.
 */
package small.bag.lib_common.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @describe MD5加密工具类
 */
public class MD5Util {

    /**
     * 对字符串进行加盐MD5加密
     *
     * @param pwd 待加密字符串
     * @return 小写十六进制摘要，输入为空或出错时返回空串
     */
    public static String md5(String pwd) {
        // TextUtils.isEmpty covers both null and zero length, so neither reaches the digest.
        if (TextUtils.isEmpty(pwd)) {
            return "";
        }
        // 得到一个信息摘要器
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            //进行加密处理
            byte[] result = digest.digest((GlobalValues.SECRET_KEY + pwd).getBytes());
            StringBuilder sbt = new StringBuilder();
            //处理加密结果
            for (byte b : result) {
                // Masking with 0xff maps a signed byte such as -1 to 255, so toHexString gives
                // "ff" rather than a sign-extended "ffffffff".
                int i = b & 0xff;
                //转为两位十六进制
                String s = Integer.toHexString(i);
                // Pads one-digit values, e.g. 10 gives "a" and becomes "0a", so each of the 16
                // digest bytes adds exactly two characters.
                if (s.length() == 1) {
                    s = "0" + s;
                }
                sbt.append(s);
            }
            return sbt.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}
