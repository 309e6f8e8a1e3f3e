package android.support.v4.app;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The default PIN's encryption: AES with a key made from this device's ANDROID_ID, stored as hex.
 */
public final class PinCipher {

	// This device's key seed
	public static String keySeed(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	// A raw AES key from a seed, the same on every run
	public static byte[] rawKey(byte[] seed) throws Exception {
		return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 16);
	}

	// The clear text encrypted with the seed's key, as hex
	public static String encrypt(String seed, String clear) throws Exception {
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(rawKey(seed.getBytes()), "AES"));
		StringBuilder hex = new StringBuilder();
		for (byte b : cipher.doFinal(clear.getBytes()))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}

	// Hex to bytes
	public static byte[] fromHex(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return bytes;
	}

	// Decrypts
	public static byte[] decrypt(byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}
}
