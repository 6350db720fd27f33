package com.uwyn.jhighlight.tools;

import java.util.regex.Pattern;

/**
 * String helpers for the file listing of FileUtils.
 */
public abstract class StringUtils
{
	private StringUtils()
	{
		// no public constructor
	}

	/**
	 * Whether a name passes the filters: it must match one of the included patterns (any name does
	 * when there are none) and none of the excluded ones. A null name never passes.
	 */
	public static boolean filter(String name, Pattern[] included, Pattern[] excluded)
	{
		if (null == name)
		{
			return false;
		}

		boolean accepted = (null == included || 0 == included.length);
		if (!accepted)
		{
			for (Pattern pattern : included)
			{
				if (pattern != null && pattern.matcher(name).matches())
				{
					accepted = true;
					break;
				}
			}
		}

		if (accepted && excluded != null)
		{
			for (Pattern pattern : excluded)
			{
				if (pattern != null && pattern.matcher(name).matches())
				{
					return false;
				}
			}
		}

		return accepted;
	}
}
