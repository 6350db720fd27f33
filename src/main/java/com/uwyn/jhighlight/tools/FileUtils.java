/*
 * Collects the names of all files below a directory, recursively, as paths relative to that
 * directory, and keeps only those that pass StringUtils.filter with the required and denied
 * patterns. The result is sorted lexicographically. It also extracts a lowercase file extension.
 */
package com.uwyn.jhighlight.tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public abstract class FileUtils
{
	private FileUtils()
	{
		// no public constructor
	}
	
	public static ArrayList getFileList(File fileDir, Pattern[] patternsRequired, Pattern[] patternsDenied)
	{
		return getFileList(fileDir, patternsRequired, patternsDenied, true);
	}

	/**
	 * The flag is true only at the top level; recursive calls pass false so that filtering happens
	 * once, on complete relative paths.
	 */
	private static ArrayList getFileList(File fileDir, Pattern[] patternsRequired, Pattern[] patternsDenied, boolean errorIfUserStated)
	{
		if (null == fileDir)
		{
			return new ArrayList();
		}
		
		ArrayList final_list = new ArrayList();
		
		if (fileDir.isDirectory())
		{
			String[] fileArray = fileDir.list();

			if (fileArray != null)
			{
				for (int i = 0; i < fileArray.length; i++)
				{
					String path = fileArray[i];
					
					ArrayList list = getFileList(new File(fileDir.getAbsolutePath() + File.separator + path), patternsRequired, patternsDenied, false);
					
					for (Iterator J = list.iterator(); J.hasNext();)
					{
						String file = (String) J.next();
						
						if (errorIfUserStated)	
						{
							if (!StringUtils.filter(file, patternsRequired, patternsDenied))
							{
								continue;
							}
						}
						else
						{
							// Nested levels prefix their own directory name, so a.txt inside sub
							// comes back to the top level as sub/a.txt.
							file = fileDir.getName() + File.separator + file;
						}
						
						// place the file lexicographically within the list
						int size = final_list.size();
						// This is an insertion sort: the name goes before the first entry that is
						// greater than it.
						for (int k= 0; k < size; k++)
						{
							if (((String) final_list.get(k)).compareTo(file) > 0)
							{
								final_list.add(k, file);
								break;
							}
						}
						// An unchanged size means no entry was greater, so the name is appended at
						// the end.
						if (final_list.size() == size)
						{
							final_list.add(file);
						}
					}
				}
			}
		}
		else
		{
			if (fileDir.isFile())
			{
				String path = fileDir.getName();

				if (errorIfUserStated)	
				{
					if (StringUtils.filter(path, patternsRequired,	patternsDenied))
					{
						final_list.add(path);
					}
				}
				else
				{
					final_list.add(path);
				}
			}
		}

		return final_list;
	}
	
	public static String getExtension(String fileName)
	{
		if (fileName == null)
		{
			throw new IllegalArgumentException("fileName can't be null.");
		}
		
		String ext = null;
		
		int index = fileName.lastIndexOf('.');
		// Index 0 (".profile") and a trailing dot both give null; "A.JAVA" gives "java".
		if (index > 0 && index < fileName.length() - 1)
		{
			ext = fileName.substring(index + 1).toLowerCase();
		}
		
		return ext;
	}
}
