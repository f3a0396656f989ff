/*
 * Helpers that turn a hex string into bytes and decrypt DES data with such a key.
 */
package com.quaranor.net;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DesUtil {
	/**
	 * 将string转成byte
	 * */
	public static byte[] hexToBytes(String keyChar) {
		byte[] bytes = keyChar.getBytes();
		int iLen = bytes.length;
		byte[] result = new byte[iLen / 2];
		// Each pair of characters becomes one byte, so "0aFF" gives {0x0A, (byte)0xFF}. The length
		// must be even and every character a hex digit, or the String constructor or parseInt
		// throws.
		for (int i = 0; i < iLen; i = i + 2) {
			String temp = new String(bytes, i, 2);
			int highBit = Integer.parseInt(temp, 16);
			result[i / 2] = (byte) highBit;
		}
		return result;
	}

	/**
	 * 使用DES 算法解密字段
	 */
	public static String decryptDes(byte[] key, byte[] src) {
		// Stays null when any step fails, such as a key shorter than 8 bytes or input that doesn't
		// decrypt. The plaintext is decoded with the platform's default charset.
		String rs = null;
		SecretKey deskey = null;
		DESKeySpec spec;
		try {
			SecureRandom sr = new SecureRandom();
			spec = new DESKeySpec(key);
			SecretKeyFactory keyFactory;
			keyFactory = SecretKeyFactory.getInstance("DES");
			deskey = keyFactory.generateSecret(spec);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, deskey, sr);
			byte[] buf = cipher.doFinal(src);
			rs = new String(buf);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rs;
	}
}
