/*
 * Computes a file's CRC32 by streaming it in 8 KB chunks and returns lower-case hex without
 * leading zeros, or "" when opening or reading throws.
 */
package com.android.hzdracom.app.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * CRC32 of a file, as lower-case hex; "" when the file cannot be read.
 */
public class FileCrc {
	public static String getCrc(String path) {
		CRC32 crc = new CRC32();
		byte[] buffer = new byte[8192];
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			for (int n; (n = in.read(buffer)) > 0; ) {
				crc.update(buffer, 0, n);
			}
			return Long.toHexString(crc.getValue());
		} catch (IOException e) {
			return "";
		} finally {
			// A failure on close is ignored, so it cannot replace the result already computed.
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public static String getFileCrc(String path) {
		return getCrc(path);
	}
}
