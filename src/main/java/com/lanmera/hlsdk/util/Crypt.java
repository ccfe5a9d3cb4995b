/*
 * Keeps one lazily built pair of AES ciphers, made from the ASCII bytes of mKey, and uses them to
 * encrypt and decrypt whole buffers. GetInstance creates and initialises the instance on its first
 * call. Encrypt and Decrypt then reuse the same Cipher objects, and both report failure by
 * returning null rather than throwing.
 */
package com.lanmera.hlsdk.util;

import com.lanmera.hlsdk.comm.BiuLog;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Crypt
{
    private static Crypt mInstance = null;

    private static String mKey = "REPLACE_WITH_KEY";// 密钥

    private SecretKeySpec mSecKey = null;

    public static Crypt GetInstance()
    {
        if (mInstance == null)
        {
            mInstance = new Crypt();

            mInstance.Init();
        }

        return mInstance;
    }

    private Cipher mEncrypt = null;
    private Cipher mDecrypt = null;

    private void Init()
    {
        try
        {
            // The key bytes are used as they are, so the string must be an AES key length of 16,
            // 24 or 32 bytes. Otherwise init throws, the error is logged and the ciphers are left
            // unusable, so every later Encrypt or Decrypt returns null.
            byte[] raw = mKey.getBytes("ASCII");

            mSecKey = new SecretKeySpec(raw, "AES");

            mEncrypt = Cipher.getInstance("AES");

            mEncrypt.init(Cipher.ENCRYPT_MODE, mSecKey);

            mDecrypt = Cipher.getInstance("AES");

            mDecrypt.init(Cipher.DECRYPT_MODE, mSecKey);
        }
        catch (Exception ex)
        {
            BiuLog.e("init crypt error:" + ex.getMessage(), ex);
        }
    }

    public byte[] Encrypt(byte[] sourceBytes)
    {
        byte[] encrypted = null;

        if (sourceBytes == null || sourceBytes.length <= 0)
        {
            return encrypted;
        }

        try
        {
            encrypted = mEncrypt.doFinal(sourceBytes);
        } catch (Exception ex)
        {
            BiuLog.e("Encrypt error:" + ex.getMessage(), ex);
        }

        return encrypted;
    }

    public byte[] Decrypt(byte[] encryptedBytes, int offset, int len)
    {
        byte[] decrypted = null;

        if (encryptedBytes == null || len <= 0)
        {
            return decrypted;
        }

        try
        {
            decrypted = mDecrypt.doFinal(encryptedBytes, offset, len);
        } catch (Exception ex)
        {
            BiuLog.e("Decrypt error:" + ex.getMessage(), ex);
        }

        return decrypted;
    }
}
