/*
 * Builds zip archives from files or folder trees and extracts zip archives into folders, in
 * several variants. When writing, createZip walks each source recursively through createZipFile,
 * which adds a folder entry and recurses, while addFileToZipFile copies the file bytes;
 * zipFileAtPath and zipSubFolder instead name entries relative to the source's parent. When
 * extracting, each unzip method reads entries one at a time from a stream and resolves each name
 * under a target folder. Names that isWithin or UtilFunctions.ensureZipPathSafety place outside
 * that folder are skipped, folders are created, and bytes are copied in chunks. Several public
 * methods catch exceptions and report failure through a boolean or null return instead of
 * throwing.
 */
package yw.wemet.ngageapp.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

public class Compress {
	/**
	 * Chunk size used by addFileToZipFile and unZipFile; zipFileAtPath and zipSubFolder declare
	 * their own local 2048, and unzipOpenWebviewFolder declares a local 8192 that shadows it.
	 */
	private static final int BUFFER = 2048;

	/**
	 * Turns each path string into a File and hands the list to createZip, so each path becomes a
	 * top-level entry named after its own name; it returns the same zipFile whether or not writing
	 * succeeded.
	 */
	public File zip(String[] _files, File zipFile) {
		try {
			List<File> files = new ArrayList<>();
			for (String someFile : _files) {
				files.add(new File(someFile));
			}
			createZip(files, zipFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return zipFile;
	}

	/**
	 * Extracts every entry under targerDir, creating parent folders as needed; returns true once
	 * the stream runs out of entries and false on any IOException.
	 */
	public boolean unZip(String zipFile, String targerDir, boolean overwrite) {
		try {
			FileInputStream fis = new FileInputStream(zipFile);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
			ZipEntry ze;
			int size;
			byte[] buffer = new byte[1024];
			while ((ze = zis.getNextEntry()) != null) {
				String filePath = ze.getName();
				// Normalising backslashes makes "a\\b.txt" become the nested path "a/b.txt" before
				// both the containment check and file creation.
				filePath = filePath.replace("\\", "/");
				// An entry such as "../x" resolves outside targerDir, so it is skipped; closeEntry
				// moves the stream on to the next entry.
				if (!isWithin(new File(targerDir + "/" + filePath), new File(targerDir + "/"))) {
					zis.closeEntry();
					continue;
				}
				if (ze.isDirectory()) {
					File file = new File(targerDir + "/" + filePath);
					file.mkdirs();
				} else {
					File path = new File(targerDir + "/" + filePath);
					// The archive may list a file before its folder entry, or without one, so the
					// parent folders are created here.
					path.getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(targerDir + "/" + filePath);
					// read returns -1 at the end of the current entry, not at the end of the
					// archive.
					while ((size = zis.read(buffer)) != -1)
						fos.write(buffer, 0, size);
					fos.close();
					zis.closeEntry();
				}
			}
			zis.close();
			return true;
		} catch (IOException e) {
			PrintUtil.printStackTrace(e);
		}
		return false;
	}

	/**
	 * The target folder is fromLocation plus the name without its last extension, e.g. "/data/" +
	 * "pack.zip" gives "/data/pack"; fromLocation is concatenated directly, so it needs a trailing
	 * separator, and a name with no "." makes substring throw, which returns false.
	 */
	public boolean unZip(String fromLocation, String newFileName) {
		try {
			String targerDir = fromLocation + newFileName.substring(0, newFileName.lastIndexOf("."));
			unZipFile(new File(fromLocation + newFileName), new File(targerDir));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Uses the same target naming as unZip(String, String), but only creates folders for the first
	 * segment of each entry name.
	 */
	public boolean unZipAppTheme(String fromLocation, String newFileName) {

		String targerDir = fromLocation + newFileName.substring(0, newFileName.lastIndexOf("."));
		String filePath = "";
		try {
			FileInputStream fis = new FileInputStream(fromLocation + newFileName);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
			ZipEntry ze;
			int size;
			byte[] buffer = new byte[1024];
			while ((ze = zis.getNextEntry()) != null) {
				filePath = ze.getName();
				if (!isWithin(new File(targerDir + "/" + filePath), new File(targerDir + "/"))) {
					zis.closeEntry();
					continue;
				}

				// Split drops trailing empty strings: "img/" gives ["img"] and only creates the
				// folder, "img/a.png" gives ["img","a.png"] and is written below, and "a.png" goes
				// to the root branch.
				if (filePath.contains("/")) {
					String[] folderNames = filePath.split("/");
					File file = new File(targerDir + "/" + folderNames[0]);
					if (!file.isDirectory())
						file.mkdirs();
				}
				if (filePath.contains("/") && filePath.split("/").length > 1) {
					FileOutputStream fos = new FileOutputStream(targerDir + "/"
							+ filePath);
					while ((size = zis.read(buffer)) != -1)
						fos.write(buffer, 0, size);
					fos.close();
					zis.closeEntry();
				} else if (!filePath.contains("/")) {
					// For root-level files, the target folder itself is created on demand.
					new File(targerDir).mkdirs();
					FileOutputStream fos = new FileOutputStream(targerDir + "/"
							+ filePath);
					while ((size = zis.read(buffer)) != -1)
						fos.write(buffer, 0, size);
					fos.close();
					zis.closeEntry();
				}
			}
			zis.close();
			return true;
		} catch (IOException e) {
			PrintUtil.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Creates the target with mkdir, a single level, and then walks each entry name segment by
	 * segment. It creates folders parent first and writes the file at the last segment.
	 */
	public boolean unZipGeneric(String fromLocation, String newFileName) {
		String targerDir = fromLocation + newFileName.substring(0, newFileName.lastIndexOf("."));
		try {
			File ttt = new File(targerDir);
			if (!ttt.exists()) {
				ttt.mkdir();
			}
			FileInputStream fis = new FileInputStream(fromLocation + newFileName);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
			ZipEntry ze;
			String currentDir = "";
			int size;
			byte[] buffer = new byte[1024];
			while ((ze = zis.getNextEntry()) != null) {
				String filePath = ze.getName();
				if (filePath != null) {
					if (!isWithin(new File(targerDir + "/" + filePath), new File(targerDir + "/"))) {
						zis.closeEntry();
						continue;
					}
					// For example, "a/b/c.txt" gives ["a","b","c.txt"]; currentDir restarts at
					// targerDir for each entry and grows by one segment per step, and empty
					// segments from leading or doubled slashes are skipped.
					String[] path = filePath.split("/");
					if (path.length > 0) {
						currentDir = targerDir;
						for (int i = 0; i < path.length; i++) {
							// the last segment of a file entry is a file, anything else is a folder
							boolean isDir = true;
							if (path[i] != null) {
								// Every segment before the last names a folder, and the last one
								// names a file unless the entry itself is a folder.
								if (i == path.length - 1 && !ze.isDirectory()) {
									isDir = false;
								} else {
									isDir = true;
								}
							}
							if (path[i] != null && path[i].equals(""))
								continue;
							currentDir += ("/" + path[i]);
							File dd = new File(currentDir);
							// An existing file at the last segment is deleted and rewritten, while
							// existing folders are left as they are.
							if (dd.exists()) {
								if (!isDir) {
									dd.delete();
									FileOutputStream fos = new FileOutputStream(currentDir);
									while ((size = zis.read(buffer)) != -1)
										fos.write(buffer, 0, size);
									fos.close();
									zis.closeEntry();
								}

							} else 
								if (!isDir) {
									FileOutputStream fos = new FileOutputStream(currentDir);
									while ((size = zis.read(buffer)) != -1)
										fos.write(buffer, 0, size);
									fos.close();
									zis.closeEntry();
								} else {
									File dir = new File(currentDir);
									dir.mkdir();
								}
						}

					}
					

				}

			}
			zis.close();
			return true;
		} catch (IOException e) {
			PrintUtil.printStackTrace(e);
		}
		return false;
	}

	/**
	 * For a folder, entry names are the file path minus the length of the parent path, e.g. parent
	 * "/sd" of "/sd/docs" gives "/docs/a.txt". A single file is stored under its last "/" segment.
	 * The method returns toLocation, or null on any exception.
	 */
	public static String zipFileAtPath(String sourcePath, String toLocation) {
		final int BUFFER = 2048;

		File sourceFile = new File(sourcePath);
		try {
			BufferedInputStream origin = null;
			FileOutputStream dest = new FileOutputStream(toLocation);
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
					dest));
			if (sourceFile.isDirectory()) {
				zipSubFolder(out, sourceFile, sourceFile.getParent().length());
			} else {
				byte data[] = new byte[BUFFER];
				FileInputStream fi = new FileInputStream(sourcePath);
				origin = new BufferedInputStream(fi, BUFFER);
				ZipEntry entry = new ZipEntry(getLastPathComponent(sourcePath));
				entry.setTime(sourceFile.lastModified()); // to keep modification time after unzipping
				out.putNextEntry(entry);
				int count;
				while ((count = origin.read(data, 0, BUFFER)) != -1) {
					out.write(data, 0, count);
				}
			}
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return toLocation;
	}

	/**
	 * Recurses depth first and adds entries only for files, so empty folders produce no entry.
	 */
	private static void zipSubFolder(ZipOutputStream out, File folder,
			int basePathLength) throws IOException {

		final int BUFFER = 2048;

		File[] fileList = folder.listFiles();
		BufferedInputStream origin = null;
		for (File file : fileList) {
			if (file.isDirectory()) {
				zipSubFolder(out, file, basePathLength);
			} else {
				String unmodifiedFilePath = file.getPath();
				String relativePath = unmodifiedFilePath
						.substring(basePathLength);
				byte data[] = new byte[BUFFER];
				FileInputStream fi = new FileInputStream(unmodifiedFilePath);
				origin = new BufferedInputStream(fi, BUFFER);
				ZipEntry entry = new ZipEntry(relativePath);
				entry.setTime(file.lastModified()); // to keep modification time after unzipping
				out.putNextEntry(entry);
				int count;
				while ((count = origin.read(data, 0, BUFFER)) != -1) {
					out.write(data, 0, count);
				}
				origin.close();
			}
		}
	}

	/**
	 * Compares canonical paths, which resolves ".." and symbolic links. The separator appended to
	 * the prefix stops "/data/app2" from matching the base "/data/app". The base path itself
	 * counts as within, and a failed canonicalisation throws IOException.
	 */
	private static boolean isWithin(File file, File base) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}

	/**
	 * Splits on "/" only, so "dir/file.txt" gives "file.txt" and "a/b/" gives "b", because
	 * trailing empty strings are dropped; "/" splits to no segments and yields "".
	 */
	public static String getLastPathComponent(String filePath) {
		String[] segments = filePath.split("/");
		if (segments.length == 0)
			return "";
		String lastPathComponent = segments[segments.length - 1];
		return lastPathComponent;
	}

	public static void createZip(File fromDir, File toZipFile) throws Exception {
		List<File> files = new ArrayList<File>();
		files.add(fromDir);
		createZip(files, toZipFile);
	}
	/**
	 * The first source that does not exist throws FileNotFoundException. try-with-resources closes
	 * the ZipOutputStream, which finishes the archive, on both success and failure.
	 */
	public static void createZip(List<File> fromDirMultiple, File toZipDir) throws Exception {

		try (FileOutputStream fileOutArch = new FileOutputStream(toZipDir);
			 ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutArch);) {

			for (File srcDir : fromDirMultiple) {

				if (!srcDir.exists()) {
					String msg = "File("
							+ srcDir.getAbsolutePath()
							+ ") not found";
					throw new FileNotFoundException(msg);
				}

				createZipFile(srcDir, srcDir.getName(), zipOutputStream);
			}
		}
	}

	/**
	 * A folder gets an entry with a trailing "/", which marks it as a folder, even when it is
	 * empty, and its children are named beneath it, e.g. "docs/" then "docs/a.txt"; if listFiles
	 * returns null, that branch simply stops.
	 */
	private static void createZipFile(File srcDir, String rootName, ZipOutputStream zipOutputStream) throws Exception {

		if (srcDir.isDirectory()) {

			if (!rootName.endsWith("/")) {
				rootName += "/";
			}

			ZipEntry ze = new ZipEntry(rootName);
			ze.setTime(srcDir.lastModified()); // to keep modification time after unzipping
			zipOutputStream.putNextEntry(ze);
			zipOutputStream.closeEntry();

			File[] files = srcDir.listFiles();
			if (files == null){
				return;
			}
			for (File file : files) {

				String newRootName;
				newRootName = rootName+ file.getName();

				createZipFile(file, newRootName, zipOutputStream);
			}
		} else {
			addFileToZipFile(srcDir, rootName, zipOutputStream);
		}
	}

	private static void addFileToZipFile(File file, String rootName, ZipOutputStream zipOutputStream) throws Exception {

		try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file), BUFFER);) {
			ZipEntry ze = new ZipEntry(rootName);
			ze.setTime(file.lastModified()); // to keep modification time after unzipping
			zipOutputStream.putNextEntry(ze);

			byte[] buffer = new byte[BUFFER];
			int size;
			while ((size = bis.read(buffer, 0, BUFFER)) != -1) {
				zipOutputStream.write(buffer, 0, size);
			}
			zipOutputStream.closeEntry();
		}
	}

	/**
	 * Creates location if needed, then extracts in a first pass. Entries rejected by
	 * UtilFunctions.ensureZipPathSafety are logged and skipped, while a folder that cannot be
	 * created throws. Each written file gets its entry's modification time.
	 */
	public static void unZipFile(File zipFile, File location) throws Exception {

		if (!location.exists()) {
			if (!location.mkdirs()) {
				String msg = "Folder("
						+ location.getAbsolutePath()
						+ ") creation failed";
				throw new Exception(msg);
			}
		}

		try (ZipInputStream currentFile = new ZipInputStream(
				new BufferedInputStream(new FileInputStream(zipFile)))) {

			ZipEntry currentEntry;

			while ((currentEntry = currentFile.getNextEntry()) != null) {

				File destFile = new File(location, currentEntry.getName());

				try {
					UtilFunctions.ensureZipPathSafety(destFile, location);
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}

				if (currentEntry.isDirectory()) {

					if (!destFile.exists()) {
						if (!destFile.mkdirs()) {
							String msg = "Folder("
									+ destFile.getAbsolutePath()
									+ ") creation failed";
							throw new Exception(msg);
						}
					}

					currentFile.closeEntry();

				} else {

					if (!destFile.getParentFile().exists()) {
						if (!destFile.getParentFile().mkdirs()) {
							String msg = "Folder("
									+ destFile.getParent()
									+ ") creation failed";
							throw new Exception(msg);
						}
					}

					try (FileOutputStream currentDestination = new FileOutputStream(destFile)) {
						int currentByte;
						byte[] data = new byte[BUFFER];

						while ((currentByte = currentFile.read(data)) != -1) {
							currentDestination.write(data, 0, currentByte);
						}
					}
					// The time is set only after the output stream has closed and all bytes are
					// written, so later writes to the file cannot replace it.
					destFile.setLastModified(currentEntry.getTime());
					currentFile.closeEntry();
				}
			}
		}
		
		// second pass restores folder times, which writing their files changed
		try (ZipInputStream currentFile = new ZipInputStream(
				new BufferedInputStream(new FileInputStream(zipFile)))) {
			// The second pass uses isWithin rather than ensureZipPathSafety to skip names outside
			// location, and it ends through return once getNextEntry yields null.
			while (true) {
					ZipEntry ce;
					if ((ce = currentFile.getNextEntry()) != null) {
						File dest = new File(location, ce.getName());
						if (ce.isDirectory() && isWithin(dest, location)) {
							dest.setLastModified(ce.getTime());
						}
						currentFile.closeEntry();
					} else {
						return;
					}
				}
			
			}
	
	}

	/**
	 * Uses Commons Compress: Cp1252 decodes names that lack the UTF-8 flag, and true lets Unicode
	 * extra fields supply names. Entries that resolve outside directory are silently skipped
	 * because getNextEntry moves past their remaining data.
	 */
	public static void unzipOpenWebviewFolder(File zipFile, File directory)
			throws IOException {

		final int BUFFER = 8192;

		ZipArchiveInputStream is = null;
		FileOutputStream out = null;
		FileInputStream fis = null;
		byte[] buffer = new byte[BUFFER];

		try {
			fis = new FileInputStream(zipFile);
			is = new ZipArchiveInputStream(fis, "Cp1252", true);
			ArchiveEntry ze = is.getNextEntry();
			while (ze != null) {
				String name = ze.getName();
				File f = new File(directory, name);
				if (isWithin(f, directory)) {
					if (ze.isDirectory()) {
						f.mkdirs();
					} else {
						f.getParentFile().mkdirs();
						out = new FileOutputStream(f);
						int len;
						while ((len = is.read(buffer, 0, BUFFER)) != -1) {
							out.write(buffer, 0, len);
						}
						out.close();
					}
				}
				ze = is.getNextEntry();
			}

		} finally {

			// Each close is wrapped separately so that a failure in one, including a null stream,
			// still lets the others run.
			try {
				is.close();
			} catch (Exception e) {
			}

			try {
				fis.close();

			} catch (Exception e) {
			}

			if (out != null) {
				try {
					out.close();

				} catch (Exception e) {
				}
			}

		}
	}
}
