/*
 * Builds request signatures, which the backend recomputes to accept role reports.
 */
package com.tencent.tmgp.bztxzrm.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class Md5 {
	// sign = lowercase hex MD5 (UTF-8) of the non-empty params sorted by name as "k1=v1&k2=v2", then "&key=" + login key
	public static String buildSign(Map<String, String> params, String key) {
		StringBuilder sb = new StringBuilder();
		// The TreeMap copy gives a fixed key order whatever the caller's map type. For example,
		// {b=2, a=1, c=""} with key k signs "a=1&b=2&key=k".
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (e.getValue() != null && !"".equals(e.getValue())) {
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		sb.append("key=").append(key);
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
			// %032x keeps the leading zeros that BigInteger drops, so the result is always 32
			// characters.
			return String.format("%032x", new BigInteger(1, md5));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
