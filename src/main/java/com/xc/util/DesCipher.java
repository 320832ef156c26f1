/*
 * Singleton DES cipher that implements Decryptor and is passed to RequestTask for services marked
 * crypto. Both methods build the key spec, secret key and Cipher again from the key bytes on every
 * call, then process the whole array in one doFinal. Any exception is printed and the method
 * returns null, so callers must check for null.
 */
package com.xc.util;

import com.base.http.Decryptor;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher implements Decryptor {

	private static DesCipher instance = null;
	/**
	 * DESKeySpec uses the first 8 bytes of this array and throws when fewer than 8 are present,
	 * which the methods catch.
	 */
	private byte[] key = "CHANGE_ME".getBytes();
	
 
	public synchronized static DesCipher getInstance() {
        if (instance == null) {
            instance = new DesCipher();
        }
        return instance;
    }
    public  byte[] encrypt(byte[] unencryptedBytes)
    {
        byte[] encryptedBytes = null;
        try
        {
            SecureRandom sr = new SecureRandom();
            // Get a DESKeySpec our key material to use
            DESKeySpec ds = new DESKeySpec(key);
            // Provide your key material specified above
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            // The key is derived again on each call; nothing is cached between calls.
            SecretKey sk = skf.generateSecret(ds);
            // Init a Cipher
            Cipher c = Cipher.getInstance("DES");
            // The "DES" name sets no mode or padding, so the provider's defaults apply; encrypt
            // and decrypt must use the same provider to match.
            c.init(Cipher.ENCRYPT_MODE, sk, sr);
            // Execute the encrypton
            encryptedBytes = c.doFinal(unencryptedBytes);
        }
        catch(Exception e)
        {
            // On failure encryptedBytes stays null, and that null is returned.
            System.out.println(e.getLocalizedMessage());
        }
        return encryptedBytes;
    }
    @Override
    public  byte[] decrypt(byte[] encryptedBytes)
    {
        byte[] unEncryptedBytes = null;
        try
        {
            SecureRandom sr = new SecureRandom();
            // Get a DESKeySpec our key material to use
            DESKeySpec ds = new DESKeySpec(key);
            // Provide your key material specified above
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            SecretKey sk = skf.generateSecret(ds);
            // Init a Cipher
            Cipher c = Cipher.getInstance("DES");
            c.init(Cipher.DECRYPT_MODE, sk, sr);
            // Input not produced with this key and transformation raises an exception here, which
            // makes the method return null.
            unEncryptedBytes = c.doFinal(encryptedBytes);
        }
        catch(Exception e)
        {
            System.out.println(e.getLocalizedMessage());
        }
        return unEncryptedBytes;
    }
}
