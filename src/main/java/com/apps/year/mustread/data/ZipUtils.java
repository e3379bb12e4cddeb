/*
 * Extracts every entry of a zip archive into a target folder, creating folders as needed and
 * copying file data through one reused 1 MiB buffer.
 */
package com.apps.year.mustread.data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipUtils {

	/** Unpacks the archive into outPathString; any failure is thrown to the caller. */
	public static void unzip(String zipFileString, String outPathString)
			throws IOException {

		// Adds the slash so entry names can be appended straight to the folder path.
		if (!outPathString.endsWith("/")) {
			outPathString = outPathString + "/";
		}
		byte[] buffer = new byte[1024 * 1024];
		// The trailing separator stops a sibling folder from passing the prefix test: with
		// "/a/out/", a path like "/a/outer/x" does not match.
		String outPath = new File(outPathString).getCanonicalPath() + File.separator;
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(new File(zipFileString));
			Enumeration<?> enumeration = zipFile.entries();
			ZipEntry zipEntry = null;
			while (enumeration.hasMoreElements()) {
				zipEntry = (ZipEntry) enumeration.nextElement();
				File loadFile = new File(outPathString + zipEntry.getName());
				// An entry like "../x" resolves outside the target folder, so it throws and stops
				// extraction; files written before that entry stay on disk.
				if (!loadFile.getCanonicalPath().startsWith(outPath)) {
					throw new IOException("Entry outside " + outPath + ": " + zipEntry.getName());
				}
				if (zipEntry.isDirectory()) {
					loadFile.mkdirs();
				} else {
					if (!loadFile.getParentFile().exists())
						loadFile.getParentFile().mkdirs();

					OutputStream outputStream = new FileOutputStream(loadFile);
					InputStream in = null;
					try {
						in = zipFile.getInputStream(zipEntry);
						int len = 0;
						while ((len = in.read(buffer)) > 0) {
							outputStream.write(buffer, 0, len);
						}
					} finally {
						outputStream.close();
						if (in != null)
							in.close();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (zipFile != null)
				zipFile.close();
		}
	}
}
