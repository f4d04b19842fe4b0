/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes each digest byte as two lowercase hex
 * digits.
 */
package com.ralbedor.healthservicedoctor.utils;

import java.security.MessageDigest;

/**
 * 摘要算法
 */
public class AlgorithmUtil {

    /**
     * MD5 摘要，小写十六进制
     */
    public static String MD5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // & 0xff turns negative bytes into 0–255 so %02x prints two digits; -1 becomes ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
