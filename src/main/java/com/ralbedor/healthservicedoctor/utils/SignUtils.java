package com.ralbedor.healthservicedoctor.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登录类接口的请求加密
 */
public class SignUtils {

    /**
     * AES 加密，结果为 Base64 文本
     *
     * @param content        明文
     * @param charset        明文编码
     * @param transformation 如 AES/CBC/PKCS7Padding
     * @param key            密钥文本（按 16 字节取用）
     * @param iv             向量文本（按 16 字节取用）
     */
    public static String aesEncrypt(String content, String charset, String transformation, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(fit16(key), "AES"), new IvParameterSpec(fit16(iv)));
        return Base64.encodeToString(cipher.doFinal(content.getBytes(charset)), Base64.NO_WRAP);
    }

    /**
     * AES 的密钥与向量都是 16 字节：不足补 0，超出截去
     */
    static byte[] fit16(String text) throws Exception {
        byte[] bytes = new byte[16];
        byte[] src = text.getBytes("utf-8");
        System.arraycopy(src, 0, bytes, 0, Math.min(src.length, 16));
        return bytes;
    }
}
