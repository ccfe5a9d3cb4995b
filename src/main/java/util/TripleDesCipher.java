/*
 * Encrypts and decrypts byte arrays with Triple DES under a fixed built-in key. Both directions
 * share one routine that builds the key and the cipher and runs a single doFinal.
 */
package util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 本地账号密码的 3DES(DESede) 加解密，UserDao 保存前加密、读取后解密
 */
public class TripleDesCipher {
    private static final String ALGORITHM = "DESede";
    /**
     * PKCS5 padding rounds the output up to the next multiple of 8 bytes, so an 8-byte input
     * encrypts to 16 bytes.
     */
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
    // 24 字节密钥
    private static final byte[] KEY = "biu_local_user_store_key".getBytes(StandardCharsets.UTF_8);

    public static byte[] encrypt(byte[] data) throws GeneralSecurityException {
        return doFinal(Cipher.ENCRYPT_MODE, data);
    }

    public static byte[] decrypt(byte[] data) throws GeneralSecurityException {
        return doFinal(Cipher.DECRYPT_MODE, data);
    }

    private static byte[] doFinal(int mode, byte[] data) throws GeneralSecurityException {
        // The factory and the cipher are created on each call, so no instance is shared between
        // threads.
        SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, factory.generateSecret(new DESedeKeySpec(KEY)));
        return cipher.doFinal(data);
    }
}
