// Stand-in for the UC attribution library's container (the agent's config source): encrypt is the inverse of
// FileStore's decode (zero-padded text, AES/CBC/NoPadding with the helper's key and iv, Base64).
package crypto;

import android.util.Base64;

import app.device.ConfigSource;

import com.gism.service.security.EndecryptHelper;

import engine.SdkEngine;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AppContainer implements ConfigSource {
    public final SdkEngine components;

    public AppContainer(SdkEngine components) {
        this.components = components;
    }

    public String encrypt(String text) {
        EndecryptHelper helper = components.componentFactory.endecryptHelper;
        if (!helper.a()) {
            return "";
        }
        try {
            if (helper.c == null) {
                helper.c = helper.nativeGetIkey();
            }
            byte[] plain = text.getBytes();
            byte[] block = new byte[(plain.length + 15) / 16 * 16];
            System.arraycopy(plain, 0, block, 0, plain.length);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(helper.b(), "AES"), new IvParameterSpec(helper.c));
            return Base64.encodeToString(cipher.doFinal(block), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
