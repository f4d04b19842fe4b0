/*
 * Decodes the Base64 input (no line breaks) and decrypts it with the key bytes from
 * SignUtils.fit16. It strips PKCS7 padding and reads the result as UTF-8; any failure is thrown to
 * the caller.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登录类接口的返回数据解密（AES/CBC，向量与密钥相同）
 */
public class AesUtils {

    public static String decrypt(String data, String key) throws Exception {
        byte[] keyBytes = SignUtils.fit16(key);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "utf-8");
    }
}
