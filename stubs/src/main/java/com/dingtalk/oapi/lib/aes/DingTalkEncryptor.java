/*
 * Failures here surface as unchecked IllegalArgumentException and IllegalStateException, whereas
 * DingTalk's own library declares and throws its checked DingTalkEncryptException, carrying a
 * numeric error code, for a bad key, a signature mismatch or an owner key mismatch.
 */
package com.dingtalk.oapi.lib.aes;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for DingTalk's callback crypto library (com.dingtalk.oapi.lib.aes, served by no
 * registry), holding only the members CallbackController calls. It does DingTalk's published
 * callback scheme: AES-256-CBC with key = Base64(encodingAesKey + "="), IV = first 16 key bytes,
 * plain = 16 random bytes + 4-byte big-endian length + message + owner key, PKCS#7 padded to 32;
 * signature = SHA-1 hex of the sorted token, timestamp, nonce and encrypted text.
 */
public class DingTalkEncryptor {

    private static final int BLOCK = 32;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String token;
    private final byte[] aesKey;
    private final String ownerKey;

    public DingTalkEncryptor(String token, String encodingAesKey, String ownerKey) {
        if (encodingAesKey == null || encodingAesKey.length() != 43) {
            throw new IllegalArgumentException("encodingAesKey must be 43 characters");
        }
        this.token = token;
        this.aesKey = Base64.getDecoder().decode(encodingAesKey + "=");
        this.ownerKey = ownerKey;
    }

    /**
     * Encrypts the plaintext and signs it; keys msg_signature, encrypt, timeStamp, nonce.
     */
    public Map<String, String> getEncryptedMap(String plaintext, Long timeStamp, String nonce) {
        // Null plaintext, timeStamp or nonce is not checked up front, unlike DingTalk's library,
        // which refuses each with a DingTalkEncryptException; here a null plaintext fails in
        // encrypt, and a null timeStamp is signed as the text "null".
        String encrypt = encrypt(plaintext);
        Map<String, String> map = new HashMap<>();
        map.put("msg_signature", signature(String.valueOf(timeStamp), nonce, encrypt));
        map.put("encrypt", encrypt);
        map.put("timeStamp", String.valueOf(timeStamp));
        map.put("nonce", nonce);
        return map;
    }

    /**
     * Checks the signature, decrypts, and checks the owner key at the end of the plain text.
     */
    public String getDecryptMsg(String msgSignature, String timeStamp, String nonce, String encryptMsg) {
        if (!signature(timeStamp, nonce, encryptMsg).equals(msgSignature)) {
            throw new IllegalStateException("callback signature mismatch");
        }
        byte[] plain = cipher(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(encryptMsg));
        int pad = plain[plain.length - 1] & 0xff;
        if (pad < 1 || pad > BLOCK) {
            pad = 0;
        }
        int length = ByteBuffer.wrap(plain, 16, 4).getInt();
        String message = new String(plain, 20, length, StandardCharsets.UTF_8);
        String owner = new String(plain, 20 + length, plain.length - pad - 20 - length, StandardCharsets.UTF_8);
        if (!owner.equals(ownerKey)) {
            throw new IllegalStateException("callback owner key mismatch");
        }
        return message;
    }

    private String encrypt(String plaintext) {
        byte[] msg = plaintext.getBytes(StandardCharsets.UTF_8);
        byte[] owner = ownerKey.getBytes(StandardCharsets.UTF_8);
        int length = 20 + msg.length + owner.length;
        int pad = BLOCK - length % BLOCK;
        ByteBuffer buf = ByteBuffer.allocate(length + pad);
        byte[] random = new byte[16];
        RANDOM.nextBytes(random);
        buf.put(random).putInt(msg.length).put(msg).put(owner);
        while (buf.hasRemaining()) {
            buf.put((byte) pad);
        }
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, buf.array()));
    }

    private byte[] cipher(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(Arrays.copyOfRange(aesKey, 0, 16)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("callback " + (mode == Cipher.ENCRYPT_MODE ? "encryption" : "decryption") + " failed", e);
        }
    }

    private String signature(String timeStamp, String nonce, String encrypt) {
        String[] parts = {token, timeStamp, nonce, encrypt};
        Arrays.sort(parts);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(String.join("", parts).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
