/*
 * Computes a name-based version 5 UUID: SHA-1 over the 16 namespace bytes, in big-endian order,
 * followed by the UTF-8 bytes of the name, then stamps the version and variant bits into the first
 * 16 bytes of the 20-byte digest.
 */
package br.edu.welvorix.lased.daf.utils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * UUID da versão 5 (SHA-1) da RFC 4122.
 */
public final class UUIDType5 {

    /**
     * Namespace de URLs da RFC 4122.
     */
    public static final UUID NAMESPACE_URL = UUID.fromString("6ba7b811-9dad-11d1-80b4-00c04fd430c8");

    private UUIDType5() {
    }

    /**
     * A null namespace or name throws NullPointerException; the same namespace and name always
     * yield the same UUID.
     */
    public static UUID nameUUIDFromNamespaceAndString(UUID namespace, String nome) {
        MessageDigest sha1;
        try {
            sha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        ByteBuffer ns = ByteBuffer.allocate(16);
        ns.putLong(namespace.getMostSignificantBits());
        ns.putLong(namespace.getLeastSignificantBits());
        sha1.update(ns.array());
        byte[] hash = sha1.digest(nome.getBytes(StandardCharsets.UTF_8));
        // Keeps the low nibble and sets the high nibble to 5, e.g. 0xA7 becomes 0x57; byte 8 keeps
        // its low six bits and gets the variant bits 10, e.g. 0xFF becomes 0xBF.
        hash[6] = (byte) ((hash[6] & 0x0f) | 0x50);
        hash[8] = (byte) ((hash[8] & 0x3f) | 0x80);
        // Only the first 16 of the 20 digest bytes are read, as two big-endian longs.
        ByteBuffer b = ByteBuffer.wrap(hash, 0, 16);
        return new UUID(b.getLong(), b.getLong());
    }
}
