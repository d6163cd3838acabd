/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, taking the key and IV as UTF-8 strings.
 * encrypt and decrypt wrap the byte methods with Base64, log any exception and return "". When the
 * IV is null or empty, encryptToByte lets the cipher choose one and puts it in front of the
 * ciphertext, and decryptToByte reads the first 16 bytes back as the IV. Both sides must therefore
 * agree on whether an IV string is passed.
 */
package com.example.sdklibrary.utils;

import com.example.sdklibrary.utils.log.LeLanLog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * function:AES 加密
 */

public class AESUtils {

    //加密方法
    public static String encrypt(String content, String keyStr, String ivStr) {
        // Any failure returns "", which encrypt never yields on success, because even empty input
        // pads to one 16-byte block.
        try {
            byte[] encrypted = encryptToByte(content, keyStr, ivStr);
            return Base64Utils.encode(encrypted);
        } catch (Exception e) {
            LeLanLog.e("AESUtils.encrypt() error: " + e.getMessage());
        }
        return "";
    }

    //解密方法
    public static String decrypt(String content, String keyStr, String ivStr) {
        // Unlike encrypt, an "" result here is ambiguous: it comes from a failure or from an empty
        // plaintext.
        try {
            byte[] decodedBytes = Base64Utils.decode(content);
            byte[] decrypted = decryptToByte(decodedBytes, keyStr, ivStr);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LeLanLog.e("AESUtils.decrypt() error: " + e.getMessage());
        }
        return "";
    }

    //加密字节
    public static byte[] encryptToByte(String data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key's UTF-8 bytes must number 16, 24 or 32, otherwise init throws; a 16-character
        // ASCII key gives AES-128.
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        if (iv != null && !iv.isEmpty()) {
            // The IV's UTF-8 bytes must number exactly 16, or init throws.
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // Without an IV the cipher picks a random one; it goes in front of the ciphertext,
            // where decryptToByte reads it back.
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // copyOf sizes the array to 16 + n with the IV already in the first 16 bytes. For
            // example, an 11-byte plaintext pads to 16, giving 32 bytes in total.
            byte[] withIv = Arrays.copyOf(cipher.getIV(), 16 + encrypted.length);
            System.arraycopy(encrypted, 0, withIv, 16, encrypted.length);
            return withIv;
        }
        // With an explicit IV, only the ciphertext is returned, so the decrypting side needs the
        // same IV string.
        return cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    //解密字节
    public static byte[] decryptToByte(byte[] data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        if (iv != null && !iv.isEmpty()) {
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        } else {
            // Without an IV the first 16 bytes are the IV that encryptToByte put there.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(data, 0, 16));
            // Data shorter than 16 bytes throws here, and any failed padding check throws from
            // doFinal.
            return cipher.doFinal(data, 16, data.length - 16);
        }
        return cipher.doFinal(data);
    }

    /**
     * Round-trip demo with a fixed IV; setting ivCode to null exercises the IV-prefixed path
     * instead.
     */
    public static void main(String[] args) throws Exception {
        // 加密密钥KEY
        String secretKey = "1234567890123456";
        // 初始化向量iv,长度固定为16个字符
        String ivCode = "1234567890123456"; //或者为 null
        String originalText = "Hello, AES!";

        //调用加密方法
        String encryptText = Base64Utils.encode(AESUtils.encryptToByte(originalText, secretKey, ivCode));
        System.out.println("加密后的内容: " + encryptText);
        //调用解密方法
        byte[] decodedBytes = Base64Utils.decode(encryptText);
        byte[] decryptedBytes = AESUtils.decryptToByte(decodedBytes, secretKey, ivCode);
        String decryptText = new String(decryptedBytes, StandardCharsets.UTF_8);
        System.out.println("解密后的内容: " + decryptText);
    }


}
