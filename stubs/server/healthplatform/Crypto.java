// Stand-in for the health platform's API server (for tests and the start): the AES and digest
// rules of the login-type calls (helpers/PROTOCOL.md).
package healthplatform;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {
    public static final String KEY = "AES_KEY_PLACEHOLDER";
    public static final String IV = "AES_IV_PLACEHOLDER";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private Crypto() {
    }

    /** UTF-8 bytes copied into a zero-filled 16-byte array, cut after 16 */
    static byte[] fit(String s) {
        byte[] out = new byte[16];
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, out, 0, Math.min(16, bytes.length));
        return out;
    }

    public static String encrypt(String plain, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(fit(key), "AES"), new IvParameterSpec(fit(iv)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String base64, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(fit(key), "AES"), new IvParameterSpec(fit(iv)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /** the Digest of a model given as its JSON: MD5 (hex, upper case) of name=value pairs sorted by name */
    public static String digest(Gson gson, String json) throws Exception {
        Map<String, Object> fields = new TreeMap<>(gson.<Map<String, Object>>fromJson(json,
                new TypeToken<Map<String, Object>>() {
                }.getType()));
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            Object value = e.getValue();
            if (value == null) {
                continue;
            }
            if (value instanceof Double && (Double) value == Math.rint((Double) value) && !((Double) value).isInfinite()) {
                value = ((Double) value).longValue();
            }
            pairs.add(e.getKey() + "=" + value);
        }
        return md5(String.join("&", pairs));
    }

    static String md5(String s) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, hash));
    }
}
