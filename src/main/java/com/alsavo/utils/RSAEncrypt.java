/*
 * Encrypts text with an RSA public key held as a Base64 X.509 string. The UTF-8 bytes are split
 * into chunks that each fit one PKCS#1 v1.5 block, and the ciphertext blocks are concatenated.
 * getBase64Encrypt applies this with the embedded key and Base64-encodes the result.
 */
package com.alsavo.utils;

import com.alibaba.sdk.android.ams.common.util.Base64Util;

import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

public class RSAEncrypt {

    private static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrzKt2dbOn0GTouKSQPlTUQ+H/tK/HhsAG5tGADU1SvLWrZcM5W+bRtezyScefrk4s785eZ+kWYR5HuZA8NrV/GQUY1zPgPxZjPdrYNRHOmmdd69NoshnJT3Y0UL3kVgQTBDoPZAgMt9N29Z215xg+CO7Wckd1N76pbQ2yCGqqDQIDAQAB";

    /**
     * Decodes the Base64 text into an X.509 SubjectPublicKeyInfo encoding and builds the key from
     * it. A non-RSA key makes the cast throw.
     */
    private static RSAPublicKey loadPublicKey(String base64PublicKey) throws Exception {
        byte[] encodedKey = Base64Util.decode(base64PublicKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        RSAPublicKey pubKey = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
        return pubKey;
    }

    /**
     * Any failure (bad key, unsupported encoding or cipher error) is printed and returns null. An
     * empty value skips the loop and yields an empty array.
     */
    public static byte[] doEncrypt(String base64Public, String value) {
        try {
            RSAPublicKey pub = loadPublicKey(base64Public);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pub);
            byte[] encryptByte = null;
            byte[] bytes = value.getBytes("utf-8");

            List<byte[]> byteList = new ArrayList<>();
            int length = 0;
            byte[] cache;
            // 117 is 128 minus the 11 bytes of PKCS#1 v1.5 padding, the largest chunk for a
            // 128-byte modulus. Example: 300 bytes become chunks of 117, 117 and 66, giving three
            // ciphertext blocks.
            int pkSize = 117;
            // 如果明文长度大于模长-11则要分组加密
            for (int i = 0; i < bytes.length; i += pkSize) {
                int len = bytes.length - i;
                if (len > pkSize) {
                    len = pkSize;
                }
                cache = cipher.doFinal(bytes, i, len);
                length = length + cache.length;
                byteList.add(cache);
            }
            ByteBuffer by = ByteBuffer.allocate(length);
            for (int i = 0; i < byteList.size(); i++) {
                by.put(byteList.get(i));
            }
            encryptByte = by.array();
            return encryptByte;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getBase64Encrypt(String secretText) {
        byte[] encrypt = doEncrypt(publicKey, secretText);
        return Base64Util.encode(encrypt);
    }
}
