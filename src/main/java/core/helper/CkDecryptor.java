/*
 * Turns a Base64 ck into plain bytes with AES in ECB mode and PKCS5 padding, keyed by the UTF-8
 * bytes of the ck_key string resource.
 */
package core.helper;

import android.util.Base64;
import app.tianyi.medicine.xy.R;
import com.BaseApplication;
import java.nio.charset.StandardCharsets;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Decrypts the server's ck (Base64, AES/ECB, key ck_key). */
public class CkDecryptor {
    public static byte[] decrypt(String ck) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(BaseApplication.getInstance().getString(R.string.ck_key)
                .getBytes(StandardCharsets.UTF_8), "AES"));
        // Bad Base64, a wrong key length or bad padding all throw, so the caller must handle the
        // failure.
        return c.doFinal(Base64.decode(ck, Base64.DEFAULT));
    }
}
