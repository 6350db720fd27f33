/*
 * Holds the table and column names of the usage row that NetworkUsageDatasource reads and writes;
 * the shown data source never uses KEY_ID.
 */
package yw.wemet.ngageapp.networkusage;

import android.content.Context;

public class NetworkUsageDatabase {
	public static final String TABLE_NETWORKUSAGE = "networkusage";
	public static final String KEY_ID = "id";
	public static final String KEY_MESSAGESENTCOUNT = "msgSentCount";
	public static final String KEY_MESSAGERECCOUNT = "msgRecCount";
	public static final String KEY_MESSAGEBYTESENT = "msgByteSent";
	public static final String KEY_MESSAGEBYTEREC = "msgByteRec";
	public static final String KEY_MEDIABYTESENT = "mediaByteSent";
	public static final String KEY_MEDIABYTESREC = "mediabyterec";
	public static final String KEY_TOTALBYTESENT = "totalByteSent";
	public static final String KEY_TOTALBYTEREC = "totalByteRec";

	
	/**
	 * The context is ignored; only the constants are used.
	 */
	public NetworkUsageDatabase(Context context) {
	}


}
