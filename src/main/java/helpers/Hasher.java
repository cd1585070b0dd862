/*
 * Computes SHA-256 over the key's UTF-8 bytes followed by the value's UTF-8 bytes, returning 64
 * hex characters for the 32-byte digest.
 */
package helpers;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes a value together with a key (for access codes, the device id) into lowercase hex text.
 * The same key and value always give the same hash.
 */
public class Hasher {

    private final String key;

    public Hasher(String key) {
        this.key = key;
    }

    public String hash(String value) {
        try {
            // A new digest is made on every call, and the key is final, so calls share no mutable
            // state.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The key goes in first, then the value: the result equals the hash of the two byte
            // sequences joined together.
            digest.update(key.getBytes(StandardCharsets.UTF_8));
            byte[] bytes = digest.digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Each byte is written as its unsigned value in two digits: -1 gives "ff" and 10
                // gives "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256.
            throw new AssertionError("SHA-256 not available", e);
        }
    }
}
