/*
 * Static helpers for a file encryption flow: suffix handling for .siccura, .siccura.html and
 * .siccuratemp paths, packet id building, Base64 for strings and whole files, byte-range file
 * copies, overwrite-then-delete, and SHA-256 hex hashing. The encrypt and decrypt entry points
 * check paths, build an AESKeyConfig and a FileCryptoOperation, and pass SiccuraFileMetaData to
 * MetaDataHandler to write or read metadata. The HTML-wrapper variants work in three steps. They
 * write a template head, append the encrypted or Base64 payload while noting where it starts and
 * how long it is, then append the template tail with the metadata filled in. The public static
 * actualContentHash is shared state: getActualContentHashValueOfFile must set it before an
 * HTML-wrapper encryption, which copies it into the metadata and then resets it to an empty
 * string.
 */
package yw.wemet.crypto;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Random;

import org.apache.commons.codec.binary.Base64OutputStream;
import org.apache.commons.io.IOUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import yw.wemet.crypto.exception.CryptoException;
import yw.wemet.crypto.exception.Validator;
import yw.wemet.crypto.metadata.MetaDataHandler;
import yw.wemet.crypto.metadata.SiccuraFileMetaData;
import yw.wemet.crypto.operation.AESKeyConfig;
import yw.wemet.crypto.operation.Base64Impl;
import yw.wemet.crypto.operation.FileCryptoOperation;
import yw.wemet.crypto.operation.IBase64;
import yw.wemet.crypto.util.LogUtil;
import yw.wemet.crypto.util.StringUtils;

public class CryptoUtil {
	/**
	 * Prefix for log messages so each line names this class.
	 */
	private static final String TAG = CryptoUtil.class.getSimpleName() + " : ";
	/**
	 * Cached Base64 codec, filled by getBase64Instance on first use and reused by every later
	 * encode and decode call.
	 */
	static IBase64 base64Instance;


	/**
	 * Appends .siccura unless the path already ends with it. The check is case-sensitive, so
	 * "a.SICCURA" becomes "a.SICCURA.siccura" even though isSiccuraExtension accepts it.
	 */
	static String setSiccuraExtension(String filePath) {
		return !filePath.endsWith(".siccura") ? filePath + ".siccura" : filePath;
	}

	/**
	 * Appends .siccura.html only when the path has neither the wrapper suffix nor the plain
	 * .siccura suffix, so "a.pdf" becomes "a.pdf.siccura.html" while "a.pdf.siccura" is returned
	 * unchanged.
	 */
	static String setSiccuraWrapperExtension(String filePath) {
		if (!isSiccuraWrapperExtension(filePath) && !isSiccuraExtension(filePath)) {
			filePath = filePath + ".siccura.html";
		}
		return filePath;
	}

	/**
	 * Removes the wrapper suffix pair or the plain .siccura suffix. For "doc.pdf.siccura.html" the
	 * split gives doc, pdf, siccura and html, both removals apply, and "doc.pdf" is returned.
	 * String.replace drops every occurrence of each text, not only the trailing one.
	 */
	static String stripSiccuraExtension(String filePath) {
		String result = filePath;
		if (isSiccuraWrapperExtension(filePath)) {
			try {
				// Splits on a literal dot; the last and second-to-last pieces are the candidate
				// html and siccura extensions.
				String[] ary = filePath.split("\\.");

				String ext1 = ary[ary.length - 1];
				if (ext1.startsWith("html")) {
					String ext2 = ary[ary.length - 2];
					if (ext2.startsWith("siccura")) {
						result = filePath.replace("." + ext1, "");
						result = result.replace("." + ext2, "");
					}
				}

			} catch (Exception e) {
				// Any failure leaves result as the unchanged input path.
				e.getMessage();
			}
		} else {
			// A plain .siccura path loses that text; any other path passes through unchanged.
			result = isSiccuraExtension(filePath) ? filePath.replace(".siccura", "") : filePath;
		}
		return result;
	}

	/**
	 * Case-insensitive suffix test, so ".SICCURA" also matches.
	 */
	static boolean isSiccuraExtension(String filePath) {
		return filePath.toLowerCase().endsWith(".siccura");
	}

	/**
	 * Case-sensitive prefix test on the last two dot-separated pieces, so "x.siccura.html" matches
	 * and "x.siccura.htm" does not. A name with no dot, such as "html", fails on index -1 inside
	 * the try and yields false.
	 */
	static boolean isSiccuraWrapperExtension(String filePath) {
		try {
			String[] ary = filePath.split("\\.");
			String ext1 = ary[ary.length - 1];
			if (ext1.startsWith("html")) {
				String ext2 = ary[ary.length - 2];
				return ext2.startsWith("siccura");
			}
		} catch (Exception e) {
			e.getMessage();
		}

		return false;
	}


	/**
	 * Appends .siccuratemp unless it is already present, using the same case-sensitive test as
	 * setSiccuraExtension.
	 */
	public static String setSiccuraTempExtension(String filePath) {
		return !filePath.endsWith(".siccuratemp") ? filePath + ".siccuratemp" : filePath;
	}

	/**
	 * Builds len characters, each drawn with java.util.Random from the alphabet in
	 * CryptoConstant.AB. A len of 0 gives an empty string; a negative len makes the StringBuilder
	 * constructor throw.
	 */
	static String randomString(int len) {
		Random rnd = new Random();

		StringBuilder sb = new StringBuilder(len);
		for (int i = 0; i < len; i++)
			sb.append(CryptoConstant.AB.charAt(rnd.nextInt(CryptoConstant.AB.length())));
		return sb.toString();
	}


	/**
	 * The class lock serializes callers, and the one-millisecond sleep runs before each clock
	 * read. Two calls in a row therefore normally return different millisecond timestamps. An
	 * interrupted sleep is only logged.
	 */
	static synchronized String generatePacketId() {
		try {
			Thread.sleep(1);
		} catch (Exception e) {
			LogUtil.printLog(TAG + "generatePacketId", e);
		}
		return Long.toString(System.currentTimeMillis());
	}


	/**
	 * Joins a fresh timestamp and the user id with the "_#_" separator, for example "12345_#_u1".
	 */
	static String generatePacketId(String user_id) {
		return generatePacketId() + "_#_" + user_id;
	}

	/**
	 * Rebinds a packet id to another user. With "u2", "12345_#_u1" becomes "12345_#_u2" and a bare
	 * "12345" also becomes "12345_#_u2". With three or more pieces only the first is kept.
	 * "12345_#_" splits into a single piece, because String.split drops trailing empty strings, so
	 * it is returned unchanged.
	 */
	static String generatePacketId(String packetId, String user_id) {
		if (packetId.contains("_#_")) {
			String[] ary = packetId.split("_#_");
			if (ary.length > 1) {
				packetId = ary[0] + "_#_" + user_id;
			}
		} else {
			packetId = packetId + "_#_" + user_id;
		}

		return packetId;
	}

	/**
	 * Same swap as generatePacketId(String, String), except that an id without "_#_" is returned
	 * as it is instead of gaining a user suffix.
	 */
	static String buildPacketIdFromUid(String packetId, String user_id) {
		if (packetId.contains("_#_")) {
			String[] ary = packetId.split("_#_");
			if (ary.length > 1) {
				packetId = ary[0] + "_#_" + user_id;
			}
		}

		return packetId;
	}

	private static IBase64 getBase64Instance() {
		if (base64Instance == null) {
			base64Instance = Base64Impl.getInstance();
		}
		return base64Instance;
	}

	/**
	 * Encodes the UTF-8 bytes of the string.
	 */
	public static String encodeWithBase64(String string) {
		return encodeWithBase64(string.getBytes(StandardCharsets.UTF_8));
	}

	public static String encodeWithBase64(byte[] data) {
		return getBase64Instance().encode(data);
	}
	
	/**
	 * The source file is deleted only after a full copy. An exception is rethrown unchecked.
	 */
	public static File encodeFileWithBase64(File srcFile) {
		// Streams srcFile through a Commons Codec encoder into a new temp file, copying through a
		// 1 MiB buffer. A line length of -1 means the encoder inserts no line breaks. Closing the
		// encoding stream writes the final padded block, so the temp file is complete only after
		// that close. The caller owns the returned temp file.
		File outputFile = null;

		try {
			outputFile = File.createTempFile("temp", ".tmp");
			final InputStream in = new FileInputStream(srcFile);
			final OutputStream out = new FileOutputStream(outputFile);
            final OutputStream bout = new Base64OutputStream(out, true, -1, null);
            IOUtils.copyLarge(in, bout, new byte[1024 * 1024]);
			bout.flush();
			bout.close();
			out.close();
			in.close();
			// Removing the source here leaves the caller with only the encoded copy.
			srcFile.delete();
        }catch (Exception e) {
            throw new RuntimeException(e);
        }
		return outputFile;
	}

	/**
	 * Same flow as encodeFileWithBase64 but uses the Android platform encoder, so it needs the
	 * Android runtime. The source is deleted after the copy, and failures are rethrown unchecked.
	 */
	public static File encodeFileWithBase64Android(File srcFile) {
		File outputFile = null;

		try {
			outputFile = File.createTempFile("temp", ".tmp");
			final InputStream in = new FileInputStream(srcFile);
			final OutputStream out = new FileOutputStream(outputFile);
			final OutputStream bout = new android.util.Base64OutputStream(out, -1);
			IOUtils.copyLarge(in, bout, new byte[1024 * 1024]);
			bout.flush();
			bout.close();
			out.close();
			in.close();
			srcFile.delete();
		}catch (Exception e) {
			throw new RuntimeException(e);
		}
		return outputFile;
	}

	
	public static byte[] decodeWithBase64(String string) {
		return getBase64Instance().decode(string);
	}

	public static byte[] decodeWithBase64(byte[] data) {
		return getBase64Instance().decode(data);
	}

	/**
	 * Decodes the Base64 text that lies between byte offsets start and end of srcFile.
	 * writeByteArray first copies that range to a temp file. That file is streamed through a
	 * decoding Commons Codec stream into another temp file and then deleted. The range must hold
	 * whole Base64 groups for the result to be the matching binary slice. The decoded temp file is
	 * returned for the caller to manage.
	 */
	public static File decodeWithBase64Chunked(File srcFile, long start , long end) throws Throwable {
		File decodedFile = File.createTempFile("tempDecodedFile", ".tmp");
		File tempByteFile = writeByteArray(srcFile, start, end);
		final InputStream in = new FileInputStream(tempByteFile);
		// The output is opened in append mode but was just created empty, so it holds only this
		// range's bytes.
		final OutputStream out = new FileOutputStream(decodedFile, true);
		final OutputStream dout = new Base64OutputStream(out, false, -1, null);
		IOUtils.copyLarge(in, dout, new byte[1024 * 1024]);
		dout.flush();
		// Closing the decoder flushes any final partial group before the underlying stream closes.
		dout.close();
		out.close();
		in.close();
		tempByteFile.delete();
		return decodedFile;
	}

	/**
	 * Android counterpart of decodeWithBase64Chunked, using the platform decoding stream; the same
	 * range and temp-file rules apply.
	 */
	public static File decodeWithBase64ChunkedAndroid(File srcFile, long start , long end) throws Throwable {
		File decodedFile = File.createTempFile("tempDecodedFile", ".tmp");
		File tempByteFile = writeByteArray(srcFile, start, end);
		final InputStream in = new FileInputStream(tempByteFile);
		final OutputStream out = new FileOutputStream(decodedFile, true);
		final OutputStream dout = new android.util.Base64OutputStream(out, -1, false);
		IOUtils.copyLarge(in, dout, new byte[1024 * 1024]);
		dout.flush();
		dout.close();
		out.close();
		in.close();
		tempByteFile.delete();
		return decodedFile;
	}

	/**
	 * Copies bytes [start, end) of srcFile into a new temp file, writing from the temp file's
	 * first byte.
	 */
	public static File writeByteArray(File srcFile, long start, long end) throws Throwable {
		File outputFile = File.createTempFile("tempByteFile", ".tmp");
		FileChannel inChannel = FileChannel.open(Paths.get(srcFile.getPath()), StandardOpenOption.READ);
		FileChannel outChannel = FileChannel.open(Paths.get(outputFile.getPath()), StandardOpenOption.WRITE);
		// The transfer step is 1000 * 1024 = 1,024,000 bytes. For start 0 and end 2,500,000 the
		// loop moves 1,024,000, then 1,024,000, then 452,000 bytes. An end past the file length
		// yields a copy shorter than end - start.
		final long oneMB = 1000 * 1024;
		// copy only the bytes between start and end, stopping early at end of file
		while (start < end) {
			// transferTo may move fewer bytes than asked, so start advances by the count actually
			// moved, not by a fixed step.
			long transferred = inChannel.transferTo(start, Math.min(oneMB, end - start), outChannel);
			if (transferred <= 0) {
				break;
			}
			start += transferred;
		}
		inChannel.close();
		outChannel.close();
		return outputFile;
	}

	/**
	 * Reads exactly end - start bytes from offset start. readFully throws EOFException if the file
	 * ends sooner. The length is cast to int, so ranges must stay under 2 GiB.
	 */
	public static byte[] getBytesOfFile(File file, long start, long end) throws Throwable {
		try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
			raf.seek(start);
			byte[] buf = new byte[(int) (end - start)];
			raf.readFully(buf);
			return buf;
		}
	}

	/**
	 * Fills a size-byte array from the start of the file with one read call, which may return
	 * fewer bytes than asked; any unfilled tail stays zero.
	 */
	public static byte[] getBytesOfFile(File file, int size) throws Throwable{
		try (FileInputStream fis = new FileInputStream(file)) {
			byte[] out = new byte[size];
			fis.read(out);
			return out;
		}
	}
	
	/**
	 * Reads the whole file, with its length cast to int.
	 */
	public static byte[] getBytesOfFile(File file) throws Throwable {
		return getBytesOfFile(file, (int) file.length());
	}

	public static void createFolder(File folderPath) {
		// if folder does not exist
		if (!folderPath.exists()) {
			// create folder
			boolean folderCreated = folderPath.mkdirs();
			// mkdirs returns false when creation fails; the failure is only logged, not thrown.
			if (!folderCreated) {
				LogUtil.printLog(TAG + "createFolder : Folder(" + folderPath.getAbsolutePath() + ") creation failed");
			}
		}
	}

	/**
	 * Deletes children first so a directory is empty when its own delete runs. A child that fails
	 * is logged and the loop goes on; the directory's own delete then fails and false is returned.
	 */
	public static boolean deleteFileRecursively(File f) {
		if(f.isDirectory()) {
			File[] children = f.listFiles();
			if (children != null) {
				for(File c : children) {
					if (!deleteFileRecursively(c)) {
						LogUtil.printLog("deleteFileRecursively : Delete File failed for file = " + c.getAbsolutePath());
					}
				}
			}
		}
		// A path that is already gone counts as deleted.
		if (!f.exists())
			return true;

		// Each file is overwritten before removal. Read-only entries get setWritable(true) first;
		// if that fails, the entry is left in place and false is returned.
		if (f.canWrite()) {
			overWriteDataForDelete(f);
			return f.delete();
		} else {
			if (f.setWritable(true)) {
				overWriteDataForDelete(f);
				return f.delete();
			}
		}

		return false;
	}

	/**
	 * Opening FileWriter without append truncates the file. write(int) then stores one character
	 * taken from the low 16 bits of the name's hash code, so the earlier bytes are replaced before
	 * delete. Directories and other non-files are skipped. I/O errors are logged, not thrown, so
	 * deletion still goes ahead.
	 */
	private static void overWriteDataForDelete(File f) {
		if (!f.isFile()) {
			return;
		}
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(f))) {
			bw.write(f.getName().hashCode());
		} catch (Exception e) {
			LogUtil.printLog(TAG + "overWriteDataForDelete Exception : file : " + f + ", Exception : " + e.toString());
		}
	}
	
	/**
	 * Creates the parent folders first, then writes str in the platform default charset, appending
	 * or replacing according to append. outfile must have a parent path, because mkdirs is called
	 * on it.
	 */
	public static void appendStrToFile(String str, File outfile, boolean append) throws Throwable {
		File folder = outfile.getParentFile();
		folder.mkdirs();
		try(BufferedWriter bw = new BufferedWriter(new FileWriter(outfile, append))){
			bw.write(str);
		}
	}

	/**
	 * Deletes the source file after copying. An error is rethrown unchecked.
	 */
	public static void appendFileToFile(File src, File out, boolean append){
		// Copies src's characters onto out, appending or replacing according to append. Both
		// reading and writing use the platform default charset, and out must have a parent path.
		File folder = out.getParentFile();
		folder.mkdirs();
		try (final BufferedWriter bw = new BufferedWriter(new FileWriter(out, append))) {
			final FileReader fr = new FileReader(src);
			IOUtils.copy(fr, bw);
			bw.close();
			fr.close();
			// src is removed only after both streams close without error.
			src.delete();
		}catch (Exception e){
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Replaces the file's contents with str.
	 */
	public static void appendStrToFile(String str, File outfile) throws Throwable {
		appendStrToFile(str, outfile, false);
	}
	
	/**
	 * Encrypts inputFilePath to outputFilePath and, when isContainsMetaInfo is true, also builds
	 * and writes its metadata. Without metadata it only writes the encrypted file and returns
	 * null.
	 */
	static SiccuraFileMetaData encryptMyFileData(final String inputFilePath, final String skey, final int encVersion, final String newkey, final String outputFilePath, final boolean isContainsMetaInfo, final String initialVector, final String iteration, final String metaId_created_time, final String meta_modified_time, final int meta_totalParts, final String metaId, final String currentPart, final String classfication, final String file_content_info_start, final String file_content_info_end, final String metadataCToken, final String metadataSiccHash, final String metaId_metadataExpiryTime, final String meta_metadataApp1, final String meta_metadataApp2, final String meta_metadataCreator, final String meta_metadataClassification, final String metaId_lastOpenedByAppTime, final String meta_metadataTags) throws Throwable {
		// Only the paths and the key are required up front; the metadata fields are checked later,
		// and only when metadata is requested.
		Validator.checkNullOrEmpty(inputFilePath, skey, outputFilePath);
		File srcFile = new File(inputFilePath);
		Validator.checkFileExistence(srcFile);

		final File outputFile = new File(outputFilePath);
		// Parent folders of the output are created before anything is written.
		createFolder(outputFile.getParentFile());

		// One key config carries skey, the version and newkey to the file cipher.
		final AESKeyConfig keyConfig = new AESKeyConfig(skey, encVersion, newkey);
		final FileCryptoOperation cryptoOperation = new FileCryptoOperation(keyConfig);

		if(!isContainsMetaInfo){
			cryptoOperation.encryptFile(srcFile, outputFile);
			return null;//encrypted file without metadata
		}else{
			// Metadata mode needs the IV, iteration, both times, the id, the current part and the
			// part count to be present.
			Validator.checkNullOrEmpty(initialVector, iteration, metaId_created_time, meta_modified_time, metaId, currentPart, meta_totalParts);
			cryptoOperation.encryptFile(srcFile, outputFile);
			// A missing or empty ciphertext counts as failure before any metadata is built.
			if(!outputFile.exists() || outputFile.length() == 0){
				throw new CryptoException("Encryption failed");
			}else {
				final SiccuraFileMetaData metaData = SiccuraFileMetaData.getInstance(outputFile, srcFile, metaId_created_time, meta_modified_time, iteration, initialVector, meta_totalParts, metaId, currentPart, encVersion, file_content_info_start, file_content_info_end, metadataCToken, metadataSiccHash, metaId_metadataExpiryTime, meta_metadataApp1, meta_metadataApp2, meta_metadataCreator, meta_metadataClassification, metaId_lastOpenedByAppTime, meta_metadataTags);
				// A non-empty classification replaces whatever getInstance set.
				if(!StringUtils.isNullOrEmpty(classfication)){
					metaData.setClassfication(classfication);
				}
				// MetaDataHandler receives the same skey, version and newkey that the cipher used.
				MetaDataHandler.buildAndWriteFileMetaDataJson(metaData, skey, encVersion, newkey);
				return metaData;
			}
		}

	}


	/**
	 * Decrypts a file that has no HTML wrapper. Metadata is read first because it decides how many
	 * bytes of the source are ciphertext.
	 */
	static SiccuraFileMetaData decryptMyFileData(final String inputFilePath, final String skey, final int onlineEncVersion, final String newkey, final String outputFilePath) throws Throwable {
		Validator.checkNullOrEmpty(inputFilePath, skey, outputFilePath);

		final File srcFile = new File(inputFilePath);
		Validator.checkFileExistence(srcFile);

		final SiccuraFileMetaData siccuraFileMetaData = MetaDataHandler.getFileMetaData(srcFile, skey, onlineEncVersion, newkey);
		long fileEndPosition = srcFile.length();

		if(siccuraFileMetaData != null && siccuraFileMetaData.isContainMetaInfo()){
			final String encVersion = siccuraFileMetaData.getEncVersion();
			// A missing enc_version counts as 1. For example, metadata "2" with onlineEncVersion 1
			// throws before any output is created.
			if(onlineEncVersion != Integer.parseInt(StringUtils.isNullOrEmpty(encVersion)?String.valueOf(1):encVersion)){
				throw new CryptoException("enc_version mismatched with metadata enc_version");
			}

			// With metadata, decryption stops at the recorded file length, or at the original file
			// length for version 2; without metadata the whole source length is used.
			fileEndPosition = siccuraFileMetaData.getFileLength();
			if(onlineEncVersion == 2){
				fileEndPosition = siccuraFileMetaData.getOriginalFileLength();
			}
		}

		final File outputFile = new File(outputFilePath);
		createFolder(outputFile.getParentFile());

		final AESKeyConfig keyConfig = new AESKeyConfig(skey, onlineEncVersion, newkey);
		final FileCryptoOperation cryptoOperation = new FileCryptoOperation(keyConfig);
		cryptoOperation.decryptFile(srcFile, outputFile, fileEndPosition);

		// Returns the metadata read before decryption, which may be null.
		return siccuraFileMetaData;
	}


	/**
	 * Builds an HTML wrapper: the template head with the IV, then the encrypted payload, then the
	 * template tail filled with metadata. It returns the metadata with hashes attached. Without
	 * metadata it only encrypts and returns null.
	 */
	static SiccuraFileMetaData encryptMyFileDataWithHtmlWrapper(final String inputFilePath, final String skey, final int encVersion, final String newkey, final String outputFilePath, final boolean isContainsMetaInfo, final String initialVector, final String iteration, final String metaId_created_time, final String meta_modified_time, final int meta_totalParts, final String metaId, final String currentPart, final int meta_fileRenamedTimes, final String htmlFileTemplate, final String classfication, final String metaId_lastOpenedByAppTime, final String meta_metadataApp1, final String meta_metadataApp2, final String meta_metadataCreator, final String meta_metadataClassification, final String meta_metadataExpiryTime, final String meta_metadataCToken, final String meta_metadataSiccHash, final String file_content_info_start, final String file_content_info_end, final String meta_metadataTags) throws Throwable {
		Validator.checkNullOrEmpty(inputFilePath, skey, outputFilePath);
		File srcFile = new File(inputFilePath);
		Validator.checkFileExistence(srcFile);

		final File outputFile = new File(outputFilePath);
		createFolder(outputFile.getParentFile());

		final AESKeyConfig keyConfig = new AESKeyConfig(skey, encVersion, newkey);
		final FileCryptoOperation cryptoOperation = new FileCryptoOperation(keyConfig);

		if(!isContainsMetaInfo){
			cryptoOperation.encryptFile(srcFile, outputFile);
			return null;//encrypted file without metadata
		}else{
			Validator.checkNullOrEmpty(initialVector, iteration, metaId_created_time, meta_modified_time, metaId, currentPart, meta_totalParts);
			File temporaryAlteredFile;
			long encDataStartPosition;
			int isBase64Encoded;
			long encryptedFileLength;
			String htmlEnd;
			try {
				// The template must contain "_#_body_#_" with non-empty text after it. For
				// "HEAD_#_body_#_TAIL" the head is "HEAD" and the tail is "TAIL". If the marker is
				// missing or the tail is empty, only one piece results, and htmlsplit[1] throws
				// into the cleanup below.
				final String[] htmlsplit = htmlFileTemplate.split("_#_body_#_");
                String htmlStart = htmlsplit[0];
                htmlEnd = htmlsplit[1];

				// Only the head gets the IV placeholder. It is written with append false, so any
				// older output file is replaced.
				htmlStart = htmlStart.replace("_#_contentinfo_#_", initialVector);
				appendStrToFile(htmlStart, outputFile);
                temporaryAlteredFile = outputFile;
				// The head length is the byte offset where the ciphertext begins; for a 300-byte
				// head the payload starts at offset 300.
				encDataStartPosition = outputFile.length();
				// encryptFileForHtmlWrapper appends to the output after the head and returns the
				// value stored as isBase64Encoded.
				isBase64Encoded = cryptoOperation.encryptFileForHtmlWrapper(srcFile, outputFile);
				// The payload length is how much the file grew after the head: 5,300 bytes after a
				// 300-byte head gives 5,000.
				encryptedFileLength = outputFile.length() - encDataStartPosition;
			} catch (Throwable e) {
				// Any failure in this phase removes the partial output before rethrowing.
				deleteFileRecursively(outputFile);
				throw e;
			}
			try {
				SiccuraFileMetaData siccuraFileMetaData = SiccuraFileMetaData.getInstance(outputFile, srcFile, encryptedFileLength, metaId_created_time, meta_modified_time, iteration, initialVector, meta_totalParts, metaId, currentPart, encVersion, meta_fileRenamedTimes, metaId_lastOpenedByAppTime, meta_metadataApp1, meta_metadataApp2, meta_metadataCreator, meta_metadataClassification, meta_metadataExpiryTime, meta_metadataCToken, meta_metadataSiccHash, file_content_info_start, file_content_info_end, meta_metadataTags);
				siccuraFileMetaData.setEncryptedDataStartPosition(encDataStartPosition);
                siccuraFileMetaData.setIsBase64Encoded(isBase64Encoded);
				if(!StringUtils.isNullOrEmpty(classfication)){
					siccuraFileMetaData.setClassfication(classfication);
				}

				// The string returned here fills the tail's "_#_metadata_#_" slot, while the
				// metadata object's JSON fills "_#_file_content_info_#_".
				final String metadataJsonStr = MetaDataHandler.buildAndWriteFileMetaDataJsonWithHtmlWrapper(siccuraFileMetaData, keyConfig);

				String htmlAppend = htmlEnd;
				htmlAppend = htmlAppend.replace("_#_file_content_info_#_", siccuraFileMetaData.getMetadataJson().toString());
				htmlAppend = htmlAppend.replace("_#_metadata_#_", metadataJsonStr);

				// The tail is appended, so the wrapper is complete before the hashes below are
				// computed from it.
				appendStrToFile(htmlAppend, outputFile, true);
				siccuraFileMetaData.setEncryptedPath(temporaryAlteredFile.getAbsolutePath());
                // ech and hweh are both the SHA-256 of the finished wrapper; dch is that of the
                // source file.
                siccuraFileMetaData.setEch(generateHashString(temporaryAlteredFile));
				siccuraFileMetaData.setDch(generateHashString(srcFile));
				siccuraFileMetaData.setHweh(siccuraFileMetaData.getEch());
				// sceh comes from the shared actualContentHash, which
				// getActualContentHashValueOfFile must set before this call. It is cleared right
				// after, so a later call does not reuse it.
				siccuraFileMetaData.setSceh(CryptoUtil.actualContentHash);
				CryptoUtil.actualContentHash = "";
				// The version id is modified_time from the metadata JSON when present, or else the
				// current millisecond time; generateNewHashJson keys its entry by it.
				siccuraFileMetaData.setModified_time(siccuraFileMetaData.getMetadataJson().has("modified_time")?siccuraFileMetaData.getMetadataJson().getString("modified_time"):System.currentTimeMillis()+"");
				siccuraFileMetaData.setNewhashjson(generateNewHashJson(siccuraFileMetaData));
                return siccuraFileMetaData;
			}catch (Throwable e) {
				// A failure after the payload is written also removes the whole output file.
				deleteFileRecursively(outputFile);
				throw e;
			}
		}
	}

	/**
	 * Same as the overload above, except that a non-empty previousHashjson is merged with the new
	 * hash entry through generateFinalHashJson.
	 */
	static SiccuraFileMetaData encryptMyFileDataWithHtmlWrapper(final String inputFilePath, final String skey, final int encVersion, final String newkey, final String outputFilePath, final boolean isContainsMetaInfo, final String initialVector, final String iteration, final String metaId_created_time, final String meta_modified_time, final int meta_totalParts, final String metaId, final String currentPart, final int meta_fileRenamedTimes, final String htmlFileTemplate, final String classfication, final String metaId_lastOpenedByAppTime, final String meta_metadataApp1, final String meta_metadataApp2, final String meta_metadataCreator, final String meta_metadataClassification, final String meta_metadataExpiryTime, final String meta_metadataCToken, final String meta_metadataSiccHash, final String file_content_info_start, final String file_content_info_end, final String previousHashjson, final String meta_metadataTags) throws Throwable {
		Validator.checkNullOrEmpty(inputFilePath, skey, outputFilePath);
		File srcFile = new File(inputFilePath);
		Validator.checkFileExistence(srcFile);

		final File outputFile = new File(outputFilePath);
		createFolder(outputFile.getParentFile());

		final AESKeyConfig keyConfig = new AESKeyConfig(skey, encVersion, newkey);
		final FileCryptoOperation cryptoOperation = new FileCryptoOperation(keyConfig);

		if(!isContainsMetaInfo){
			cryptoOperation.encryptFile(srcFile, outputFile);
			return null;//encrypted file without metadata
		}else{
			Validator.checkNullOrEmpty(initialVector, iteration, metaId_created_time, meta_modified_time, metaId, currentPart, meta_totalParts);
			File temporaryAlteredFile;
			long encDataStartPosition;
			int isBase64Encoded;
			long encryptedFileLength;
			String htmlEnd;
			try {
				final String[] htmlsplit = htmlFileTemplate.split("_#_body_#_");
                String htmlStart = htmlsplit[0];
                htmlEnd = htmlsplit[1];

				htmlStart = htmlStart.replace("_#_contentinfo_#_", initialVector);
				appendStrToFile(htmlStart, outputFile);
                temporaryAlteredFile = outputFile;
				encDataStartPosition = outputFile.length();
				isBase64Encoded = cryptoOperation.encryptFileForHtmlWrapper(srcFile, outputFile);
				encryptedFileLength = outputFile.length() - encDataStartPosition;
			} catch (Throwable e) {
				deleteFileRecursively(outputFile);
				throw e;
			}
			try {
				SiccuraFileMetaData siccuraFileMetaData = SiccuraFileMetaData.getInstance(outputFile, srcFile, encryptedFileLength, metaId_created_time, meta_modified_time, iteration, initialVector, meta_totalParts, metaId, currentPart, encVersion, meta_fileRenamedTimes, metaId_lastOpenedByAppTime, meta_metadataApp1, meta_metadataApp2, meta_metadataCreator, meta_metadataClassification, meta_metadataExpiryTime, meta_metadataCToken, meta_metadataSiccHash, file_content_info_start, file_content_info_end, meta_metadataTags);
				siccuraFileMetaData.setEncryptedDataStartPosition(encDataStartPosition);
                siccuraFileMetaData.setIsBase64Encoded(isBase64Encoded);
				if(!StringUtils.isNullOrEmpty(classfication)){
					siccuraFileMetaData.setClassfication(classfication);
				}

				final String metadataJsonStr = MetaDataHandler.buildAndWriteFileMetaDataJsonWithHtmlWrapper(siccuraFileMetaData, keyConfig);

				String htmlAppend = htmlEnd;
				htmlAppend = htmlAppend.replace("_#_file_content_info_#_", siccuraFileMetaData.getMetadataJson().toString());
				htmlAppend = htmlAppend.replace("_#_metadata_#_", metadataJsonStr);

				appendStrToFile(htmlAppend, outputFile, true);
				siccuraFileMetaData.setEncryptedPath(temporaryAlteredFile.getAbsolutePath());
                siccuraFileMetaData.setEch(generateHashString(temporaryAlteredFile));
				siccuraFileMetaData.setDch(generateHashString(srcFile));
				siccuraFileMetaData.setHweh(siccuraFileMetaData.getEch());
				siccuraFileMetaData.setSceh(CryptoUtil.actualContentHash);
				CryptoUtil.actualContentHash = "";
				siccuraFileMetaData.setModified_time(siccuraFileMetaData.getMetadataJson().has("modified_time")?siccuraFileMetaData.getMetadataJson().getString("modified_time"):System.currentTimeMillis()+"");
                JSONObject newhasjson = generateNewHashJson(siccuraFileMetaData);
                // A null or empty history keeps only the new entry.
                if(!StringUtils.isNullOrEmpty(previousHashjson)) {
                    newhasjson = generateFinalHashJson(previousHashjson, newhasjson);
                }
				siccuraFileMetaData.setNewhashjson(newhasjson);
                return siccuraFileMetaData;
			}catch (Throwable e) {
				deleteFileRecursively(outputFile);
				throw e;
			}
		}
	}


	/**
	 * Wraps an existing output file in the HTML template without encrypting it. Its current bytes
	 * become Base64 text between the head and the tail, and the file is rewritten in place. The
	 * original bytes are written back if anything fails. srcFile must exist and feeds the
	 * metadata.
	 */
	static SiccuraFileMetaData buildFileWithHtmlWrapper(final String inputFilePath, final String skey, final int encVersion, final String newkey, final String outputFilePath, final String initialVector, final String iteration, final String metaId_created_time, final String meta_modified_time, final int meta_totalParts, final String metaId, final String currentPart, final String htmlFileTemplate, final String classfication, final String metaId_lastOpenedByAppTime, final String meta_metadataApp1, final String meta_metadataApp2, final String meta_metadataCreator, final String meta_metadataClassification, final String meta_metadataExpiryTime, final String meta_metadataCToken, final String meta_metadataSiccHash, final String file_content_info_start, final String file_content_info_end) throws Throwable{
		Validator.checkNullOrEmpty(inputFilePath, "Input File Path");
		Validator.checkNullOrEmpty(skey, "Key");
		Validator.checkNullOrEmpty(outputFilePath, "Output File Path");
		File srcFile = new File(inputFilePath);
		Validator.checkFileExistence(srcFile);

		File outputFile = new File(outputFilePath);
		// The output must already exist, because its contents become the payload.
		Validator.checkFileExistence(outputFile);

		// The renamed-times value is fixed at 1 on this path.
		int meta_fileRenamedTime = 1;
		Validator.checkNullOrEmpty(initialVector, iteration, metaId_created_time, meta_modified_time, metaId, currentPart, meta_totalParts);
		File temporaryAlteredFile;
		long encDataStartPosition;
		long encryptedFileLength;
		String htmlEnd;
		byte[] originalBytes = null;
		try {
			// The original bytes are kept in memory so they can be written back on failure.
			originalBytes = getBytesOfFile(outputFile);
			String outputFileContentInStr = encodeWithBase64(originalBytes);

			final String[] htmlsplit = htmlFileTemplate.split("_#_body_#_");
            String htmlStart = htmlsplit[0];
            htmlEnd = htmlsplit[1];

			htmlStart = htmlStart.replace("_#_contentinfo_#_", initialVector);
			// Writing the head with append false replaces the file's original contents, which now
			// live only in originalBytes.
			appendStrToFile(htmlStart, outputFile);
            temporaryAlteredFile = outputFile;
			encDataStartPosition = outputFile.length();
			// The Base64 text is appended as the payload, and its length is measured the same way
			// as the encrypted payload in the wrapper encryption.
			appendStrToFile(outputFileContentInStr, outputFile, true);
			encryptedFileLength = outputFile.length() - encDataStartPosition;
		} catch (Throwable e) {
			// If the read failed, originalBytes is null and the file was never changed, so nothing
			// is restored.
			if (originalBytes != null) {
				deleteFileRecursively(outputFile);
				try (FileOutputStream fos = new FileOutputStream(outputFile)) {
					fos.write(originalBytes);
				}
			}
			throw e;
		}
		try {
			SiccuraFileMetaData siccuraFileMetaData = SiccuraFileMetaData.getInstance(outputFile,
					srcFile, encryptedFileLength, metaId_created_time, meta_modified_time, iteration, initialVector,
					meta_totalParts, metaId, currentPart, encVersion, meta_fileRenamedTime,
					classfication, metaId_lastOpenedByAppTime, meta_metadataApp1, meta_metadataApp2,
					meta_metadataCreator, meta_metadataClassification, meta_metadataExpiryTime, meta_metadataCToken,
					meta_metadataSiccHash, file_content_info_start, file_content_info_end);
            siccuraFileMetaData.setEncryptedDataStartPosition(encDataStartPosition);
            // The payload here is always Base64 text, so the flag is set to 1 directly.
            siccuraFileMetaData.setIsBase64Encoded(1);

			final String metadataJsonStr = MetaDataHandler.buildAndWriteFileMetaDataJsonWithHtmlWrapper(
					siccuraFileMetaData, new AESKeyConfig(skey, encVersion, newkey));

			String htmlAppend = htmlEnd;
			htmlAppend = htmlAppend.replace("_#_file_content_info_#_",
					siccuraFileMetaData.getMetadataJson().toString());
			htmlAppend = htmlAppend.replace("_#_metadata_#_", metadataJsonStr);

			appendStrToFile(htmlAppend, temporaryAlteredFile, true);
			
			return siccuraFileMetaData;
		} catch (Throwable e) {
			// Both phases restore the original contents; originalBytes is non-null here because
			// the first phase read it.
			deleteFileRecursively(temporaryAlteredFile);
			try (FileOutputStream fos = new FileOutputStream(outputFile)) {
				fos.write(originalBytes);
			}
			throw e;
		}
	}

	/**
	 * Builds metadata for the existing file at dchStr and passes it to MetaDataHandler along with
	 * the key parameters; no encryption happens here. The output is deleted if building or writing
	 * fails.
	 */
	static SiccuraFileMetaData buildAndWriteFileMetaDataJson(String dchStr, String skey, int encVersion, String newkey, String outputFilePath, String initialVector,String iteration, String metaId_created_time, String meta_modified_time, int meta_totalParts, String metaId, String currentPart, String classification, String metaId_lastOpenedByAppTime, String meta_metadataApp1, String meta_metadataApp2, String meta_metadataCreator, String meta_metadataClassification, String meta_metadataExpiryTime, String meta_metadataCToken, String meta_metadataSiccHash, String file_content_info_start, String file_content_info_end) throws Throwable {
		Validator.checkNullOrEmpty(dchStr, "Original File Path");
		Validator.checkNullOrEmpty(skey, "Key");
		Validator.checkNullOrEmpty(outputFilePath, "Output File Path");

        File siccuraFile = new File(dchStr);
        Validator.checkFileExistence(siccuraFile);

		final File outputFile = new File(outputFilePath);
		// Creates the output's parent folders before the metadata is written.
		createFolder(outputFile.getParentFile());

		Validator.checkNullOrEmpty(initialVector, iteration, metaId_created_time, meta_modified_time, metaId, currentPart, meta_totalParts);
		try {
			SiccuraFileMetaData siccuraFileMetaData = SiccuraFileMetaData.getInstance(outputFile,
					siccuraFile, metaId_created_time, meta_modified_time, iteration, initialVector, meta_totalParts, metaId,
					currentPart, encVersion, classification, metaId_lastOpenedByAppTime, meta_metadataApp1,
					meta_metadataApp2, meta_metadataCreator, meta_metadataClassification, meta_metadataExpiryTime,
					meta_metadataCToken, meta_metadataSiccHash, file_content_info_start, file_content_info_end);

			MetaDataHandler.buildAndWriteFileMetaDataJson(siccuraFileMetaData, skey, encVersion, newkey);

			return siccuraFileMetaData;
		}catch (Throwable e) {
			deleteFileRecursively(outputFile);
			throw e;
		}
	}

	/**
	 * Shared HTML-wrapper decryption: takes the ciphertext range and encoding from the metadata,
	 * decrypts that range and checks that the output is non-empty.
	 */
	private static SiccuraFileMetaData decryptMyFileData(final File srcFile, final AESKeyConfig keyConfig, final File outputFile, final SiccuraFileMetaData siccuraFileMetaData) throws Throwable {
		// Without metadata, the whole source is decrypted: start 0, length equal to the file size,
		// and not Base64.
		long fileStartPosition = 0;
		long fileEndPosition = srcFile.length();
		int isBase64Encoded = 0;
        long originalLength = srcFile.length();

		if(siccuraFileMetaData != null && siccuraFileMetaData.isContainMetaInfo()){
			final String encVersion = siccuraFileMetaData.getEncVersion();
			if(keyConfig.getEncVersion() != Integer.parseInt(StringUtils.isNullOrEmpty(encVersion)?String.valueOf(1):encVersion)){
				throw new CryptoException("enc_version mismatched with metadata enc_version");
			}

			isBase64Encoded = siccuraFileMetaData.getIsBase64Encoded();
			// The recorded start offset skips the HTML head.
			fileStartPosition = siccuraFileMetaData.getEncryptedDataStartPosition();

            originalLength = siccuraFileMetaData.getOriginalFileLength();
            // fileEndPosition holds a length, not an offset, and is added to the start below. For
            // start 300 and length 5,000 the range runs from 300 to 5,300.
            long tempEndPosition = siccuraFileMetaData.getFileLength();
            // data that is not base64 encoded in version 2 spans the original file length
			if(isBase64Encoded == 0 && keyConfig.getEncVersion() == 2){
				tempEndPosition = siccuraFileMetaData.getOriginalFileLength();
			}
			fileEndPosition = tempEndPosition;
		}

		createFolder(outputFile.getParentFile());

		final FileCryptoOperation cryptoOperation = new FileCryptoOperation(keyConfig);
		// The end passed to the cipher is start plus length, and originalLength is passed
		// alongside.
		cryptoOperation.decryptFileOfHtmlWrapper(srcFile, outputFile, fileStartPosition, fileStartPosition + fileEndPosition, isBase64Encoded,originalLength);
		// An empty result counts as failure.
		if(outputFile.length() == 0){
			throw new CryptoException("Decryption failed");
		}

		return siccuraFileMetaData;
	}

    
    /**
     * Checks the packet hash before reading anything else. It then reads the wrapper's metadata
     * with the same key config and decrypts.
     */
    static SiccuraFileMetaData decryptMyFileDataWithHtmlWrapper(final String inputFilePath, final String skey, final int onlineEncVersion, final String newkey,final String outputFilePath, final String packetHashStr) throws Throwable{
		Validator.checkNullOrEmpty(inputFilePath, skey, outputFilePath);
		final File srcFile = new File(inputFilePath);
		Validator.checkFileExistence(srcFile);
		Validator.checkFileHash(packetHashStr, srcFile);

		final AESKeyConfig keyConfig = new AESKeyConfig(skey, onlineEncVersion, newkey);

		final SiccuraFileMetaData siccuraFileMetaData1 = MetaDataHandler.getFileMetaDataWithHtmlWrapper(srcFile, keyConfig);

		final File outputFile = new File(outputFilePath);
		return decryptMyFileData(srcFile, keyConfig, outputFile, siccuraFileMetaData1);
	}
	
	
	/**
	 * Variant for callers that already hold the metadata, so the wrapper's metadata is not read
	 * again; the hash check still runs first.
	 */
	static SiccuraFileMetaData decryptMyFileDataWithHtmlWrapper(final String inputFilePath, final String skey, final int onlineEncVersion, final String newkey,final String outputFilePath, final SiccuraFileMetaData siccuraFileMetaData, final String packetHashStr) throws Throwable{
		Validator.checkNullOrEmpty(inputFilePath, skey, outputFilePath);
		final File srcFile = new File(inputFilePath);
		Validator.checkFileExistence(srcFile);
		Validator.checkFileHash(packetHashStr, srcFile);

		final AESKeyConfig keyConfig = new AESKeyConfig(skey, onlineEncVersion, newkey);

		final File outputFile = new File(outputFilePath);
		return decryptMyFileData(srcFile, keyConfig, outputFile, siccuraFileMetaData);
	}


	/**
	 * Returns the JVM's os.name property.
	 */
	public static String getOsName() {
		return System.getProperty("os.name");
	}

	/**
	 * SHA-256 of the file's contents as 64 lowercase hex digits, read in 16 KiB chunks by hash. A
	 * missing algorithm or an I/O error is rethrown unchecked.
	 */
	public static String generateHashString(File filePath) {
		try {
			final MessageDigest digest = MessageDigest.getInstance("SHA-256");
			final InputStream stream = new FileInputStream(filePath);
			byte[] hash = hash(digest, new BufferedInputStream(stream),1024 * 16);
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				// Masking with 0xff turns a negative byte such as -1 into 255, printed as "ff", so
				// each byte gives exactly two digits.
				hexString.append(String.format("%02x", 0xff & hash[i]));
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Set by getActualContentHashValueOfFile, then read and reset to empty by the HTML-wrapper
	 * encryption methods.
	 */
	public static String actualContentHash = "";
	/**
	 * Stores the file's SHA-256 hex in actualContentHash for the next HTML-wrapper encryption to
	 * pick up.
	 */
	public static void getActualContentHashValueOfFile(File file) {
		try {
			actualContentHash = generateHashString(file);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Feeds the stream into the digest, size bytes at a time, until the stream ends, then closes
	 * the stream and returns the digest. digest() resets the MessageDigest, so it can be reused
	 * afterwards.
	 */
	public static byte[] hash(MessageDigest digest, BufferedInputStream stream, int size) {
		try {
			int bytesRead;
			byte[] buffer = new byte[size];
			while (-1 != (bytesRead = stream.read(buffer))) {
				digest.update(buffer, 0, bytesRead);
			}
			stream.close();
			final byte byteData[] = new byte[digest.getDigestLength()];
			return digest.digest();
		}  catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Hashes the UTF-8 bytes of the string; the result is hex, or null if SHA-256 is unavailable.
	 */
	public static String generateHashString(String data) {
		return generateHashStringOld(data.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * SHA-256 over a byte array, returned as lowercase hex; returns null instead of throwing if
	 * the algorithm is missing.
	 */
	public static String generateHashStringOld(byte[] data) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(data);
			byte byteData[] = md.digest();

			// convert the bytes to hex format
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < byteData.length; i++) {
				sb.append(String.format("%02x", 0xff & byteData[i]));
			}

			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	/**
	 * Builds one version entry. For modified time "12345" the result is {"vid_12345": {"eh": ...,
	 * "dh": ..., "hweh": ..., "sceh": ..., "vid": "12345"}}.
	 */
	public static JSONObject generateNewHashJson(SiccuraFileMetaData siccHash){
		JSONObject hashforeachvid = new JSONObject();
		JSONObject hash = new JSONObject();
		try {
			hash.put("eh",siccHash.getEch());
			hash.put("dh",siccHash.getDch());
			hash.put("hweh",siccHash.getHweh());
			hash.put("sceh",siccHash.getSceh());
			hash.put("vid",siccHash.getModified_time());
			hashforeachvid.put("vid_"+siccHash.getModified_time(), hash);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return hashforeachvid;
	}

	/**
	 * Merges a hash history into the new entry map. A flat history holding eh and dh is a single
	 * old entry and is stored, as its raw string, under "vid_0". Otherwise each key's object is
	 * copied in, and a key already present in the map is overwritten by the history's entry.
	 */
	public static JSONObject generateFinalHashJson(String previousHashjson, JSONObject hashforeachvid) {
		try {
			JSONObject prehashjson = new JSONObject(previousHashjson);
			// A null map is replaced by an empty one so the history can still be copied.
			if(hashforeachvid==null)
				hashforeachvid = new JSONObject();
			if(prehashjson.has("eh") && prehashjson.has("dh")){
				hashforeachvid.put("vid_0",previousHashjson);
			}else{
				Iterator<String> keyset =  prehashjson.keys();
				while(keyset.hasNext()){
					String key = keyset.next();
					hashforeachvid.put(key,prehashjson.getJSONObject(key));

				}
			}
		} catch (Exception e) {
			// Any parse or copy error is only printed; the map is returned with whatever was added
			// before the error.
			e.printStackTrace();
		}
		return hashforeachvid;
	}
}
