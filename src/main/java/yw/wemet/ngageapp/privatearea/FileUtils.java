/*
 * Saves a list of strings as a gzip-compressed, Java-serialized object and reads it back. It also
 * collects the directory entries that pass a set of filename filters, optionally descending into
 * subdirectories to a given depth. loadArray signals failure only by returning null.
 */
package yw.wemet.ngageapp.privatearea;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The Class FileUtils.
 */
public class FileUtils {

	/**
	 * Creates a new FileUtils object.
	 */
	public FileUtils() {
	}

	/**
	 * Saves the list to a gzip-compressed file.
	 *
	 * @param filePath the file path
	 * @param arrayList the array list
	 */
	public void saveArray(String filePath, List<String> arrayList) {
		try {
			FileOutputStream fos = new FileOutputStream(filePath);
			GZIPOutputStream zipfos = new GZIPOutputStream(fos);
			// The streams are layered file, gzip, object, so closing the object stream also
			// finishes the gzip data and closes the file. loadArray must unwrap them in the same
			// order.
			ObjectOutputStream oos = new ObjectOutputStream(zipfos);

			// save the arraylist
			oos.writeObject(arrayList);

			oos.flush();
			oos.close();

		} catch (IOException e) {
			e.getStackTrace();
		}
	}

	/**
	 * Loads a list saved by saveArray.
	 *
	 * @param filePath the file path
	 * @return the list, or null on failure
	 */
	public List<String> loadArray(String filePath) {
		List<String> list = null;
		// Read from disk using FileInputStream
		FileInputStream fis;
		try {
			fis = new FileInputStream(filePath);
			GZIPInputStream zipfis = new GZIPInputStream(fis);

			// Read objects using ObjectInputStream
			ObjectInputStream ois = new ObjectInputStream(zipfis);
			// Unchecked cast: whatever object the file holds is returned as a List, and a wrong
			// element type only surfaces when the elements are used.
			list = (List<String>) ois.readObject();
			ois.close();
		} catch (Exception e) {
			e.getStackTrace();
		}
		return list;
	}

	/**
	 * List files as array.
	 *
	 * @param directory the directory
	 * @param filter the filter
	 * @param recurse the recurse
	 * @param noRecurseDirs the no recurse dirs
	 * @return the file[]
	 */
	public File[] listFilesAsArray(File directory, FilenameFilter[] filter,
			int recurse, boolean noRecurseDirs) {
		Collection<File> files = listFiles(directory, filter, recurse, noRecurseDirs);

		File[] arr = new File[files.size()];
		return files.toArray(arr);
	}

	/**
	 * List files.
	 *
	 * @param directory the directory
	 * @param filter the filter
	 * @param recurse the recurse
	 * @param noRecurseDirs the no recurse dirs
	 * @return the collection
	 */
	public Collection<File> listFiles(File directory, FilenameFilter[] filter,
			int recurse, boolean noRecurseDirs) {
		Vector<File> files = new Vector<File>();
		File[] entries = directory.listFiles();

		if (entries != null) {
			for (File entry : entries) {

				// Each filter is tested separately, so an entry accepted by two filters is added
				// twice. The filter array is iterated directly and must not be null.
				for (FilenameFilter filefilter : filter) {
					if (filter == null || filefilter.accept(directory, entry.getName())) {
						files.add(entry);
					}
				}

				// A recurse of -1 or less means unlimited depth, since decrementing keeps it
				// negative. A positive n allows n more directory levels, and 0 stops. With recurse
				// 1 a folder's children are listed but not its grandchildren. noRecurseDirs set to
				// true turns descent off entirely.
				if (!noRecurseDirs
						&& (recurse <= -1 || recurse > 0 && entry.isDirectory())) {
					// Decrementing and then restoring keeps the depth the same for later siblings
					// in the loop. A plain file reached with a negative recurse gets null from
					// listFiles and adds nothing.
					--recurse;
					files.addAll(listFiles(entry, filter, recurse, noRecurseDirs));
					++recurse;
				}

			}
		}
		return files;
	}
}
