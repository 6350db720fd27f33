package yw.wemet.ngageapp.privatearea;

import java.util.Arrays;
import java.util.List;

/**
 * The Class AppConstant.
 */
public class AppConstant {
	
	/** The Constant PHOTO_ALBUM. */
	public static final String PHOTO_ALBUM = "";

	/** The Constant NUM_OF_COLUMNS. */
// Number of columns of Grid View
	public static final int NUM_OF_COLUMNS = 3;

	/** The Constant GRID_PADDING. */
// Gridview image padding
	public static final int GRID_PADDING = 8;

	/** The Constant FILE_EXTN. */
	// image file extensions
	public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg",
			"png");
}
