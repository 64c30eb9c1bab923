/*
 * Static helper that streams one file's bytes into another through a 1024-byte buffer, overwriting
 * whatever the destination held.
 */
package com.evlalin.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtilities {

	/**
	 * Copies the source file over the destination file.
	 */
	public static void copyFile(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		OutputStream out = new FileOutputStream(dst);
		try {
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of file, which ends the loop; each pass writes only the bytes
			// actually read.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
