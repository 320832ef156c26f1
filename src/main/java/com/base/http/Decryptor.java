package com.base.http;

/**
 * The payload cipher of a request and its response.
 */
public interface Decryptor {

	byte[] encrypt(byte[] data);

	byte[] decrypt(byte[] data);
}
