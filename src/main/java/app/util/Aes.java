/*
 * Encrypts and decrypts whole byte arrays with AES in ECB mode with PKCS5 padding, taking the key
 * bytes as they are. Both public methods go through run, which builds a new Cipher for each call.
 * The key length picks the AES variant, and a length other than 16, 24 or 32 bytes makes init
 * throw InvalidKeyException.
 */
package app.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a raw 16-byte key.
 */
public final class Aes {

    private Aes() {
    }

    public static byte[] encrypt(byte[] key, byte[] data) throws NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return run(Cipher.ENCRYPT_MODE, key, data);
    }

    public static byte[] decrypt(byte[] key, byte[] data) throws NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return run(Cipher.DECRYPT_MODE, key, data);
    }

    private static byte[] run(int mode, byte[] key, byte[] data) throws NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // A fresh Cipher on every call, so no instance is shared between threads.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        // With padding, encrypting 20 bytes gives 32. Decrypting data whose length is not a
        // multiple of 16 throws IllegalBlockSizeException, and a wrong key usually shows up as
        // BadPaddingException.
        return cipher.doFinal(data);
    }
}
