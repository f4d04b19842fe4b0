/*
 * Checks the login encryption and digest against healthplatform.Crypto. Text encrypted by
 * SignUtils must decrypt there, text encrypted there must decrypt with AesUtils, and the
 * upper-case MD5 of SystemUtils' field string must equal Crypto.digest of the same object's JSON.
 */
package com.ralbedor.healthservicedoctor.utils;

import com.google.gson.Gson;
import com.ralbedor.healthservicedoctor.vo.LoginData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import healthplatform.Crypto;

import static org.junit.Assert.assertEquals;

/** The login calls' encryption and digest, against the stand-in server's decoding. */
@RunWith(RobolectricTestRunner.class)
public class SignUtilsTest {

    @Test
    public void aesRoundTripsWithTheServer() throws Exception {
        // Non-ASCII text and an ampersand check that UTF-8 bytes and special characters survive
        // the round trip.
        String json = "{\"DocName\":\"张伟 & co\"}";
        String sent = SignUtils.aesEncrypt(json, "utf-8", "AES/CBC/PKCS7Padding", "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
        assertEquals(json, Crypto.decrypt(sent, Crypto.KEY, Crypto.IV));
        // keys are cut to AES's 16 bytes
        assertEquals(sent, SignUtils.aesEncrypt(json, "utf-8", "AES/CBC/PKCS7Padding", "AES_KEY_PLACEHOL", "AES_IV_PLACEHOLD"));

        // The answer is encrypted with Crypto.KEY as both key and IV, while AesUtils.decrypt takes
        // only a key.
        String answer = Crypto.encrypt("[{\"HOS_NAME\":\"钓鱼城\"}]", Crypto.KEY, Crypto.KEY);
        assertEquals("[{\"HOS_NAME\":\"钓鱼城\"}]", AesUtils.decrypt(answer, "AES_KEY_PLACEHOLDER"));
    }

    @Test
    public void digestMatchesTheServers() throws Exception {
        LoginData data = new LoginData();
        data.setLoginName("zhangwei");
        data.setPassword("123456");
        data.setOrgName("南津街社区卫生服务中心");
        // The digest is the MD5 of the string that reflect builds, upper-cased to compare with
        // Crypto.digest.
        String digest = AlgorithmUtil.MD5(new SystemUtils<LoginData>().reflect(data)).toUpperCase();
        assertEquals(Crypto.digest(new Gson(), new Gson().toJson(data)), digest);
        // Fields appear in name order as name=value pairs joined by &, including AgreePrimacy with
        // its default of 0.
        assertEquals("AgreePrimacy=0&LoginName=zhangwei&OrgName=南津街社区卫生服务中心&Password=123456",
                new SystemUtils<LoginData>().reflect(data));
    }
}
