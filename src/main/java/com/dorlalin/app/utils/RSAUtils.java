/*
 * Encrypts bytes with an RSA public key using PKCS#1 v1.5 padding, so the input can be at most the
 * key size in bytes minus 11.
 */
package com.dorlalin.app.utils;

import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密
 */
public class RSAUtils {

    public static byte[] encryptData(byte[] data, RSAPublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
}
