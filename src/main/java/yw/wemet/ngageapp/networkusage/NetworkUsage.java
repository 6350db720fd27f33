/*
 * Measures chat traffic and feeds it into the stored usage totals. Message methods take the UTF-8
 * byte length of a string, and media methods take a size the caller already knows. Each hands its
 * number as a decimal string to a new NetworkUsageDatasource, which adds it to the stored row.
 * Message calls also raise a static in-memory counter and the stored count. All members are
 * static, so every caller shares the counters and the last data source; getAllData reads the row
 * back and convertValue turns a byte total into a unit string.
 */
package yw.wemet.ngageapp.networkusage;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;

public class NetworkUsage {
	static NetworkUsageDatasource dataSource;
	static Context context;
	NgageApplication ngage;
	/**
	 * Counters live only in memory and start again from zero with each new process; the shown code
	 * never loads them from the table.
	 */
	static long sentCount;
	static long receivedCount;

	public NetworkUsage(Context context) {
		this.context = context;

	}

	// calculating data usage
	public static long messageSentSize(String message) {
		byte[] c = null;
		try {
			c = message.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			PrintUtil.printStackTrace(e);
		}

		// The size is the encoded byte count, not the character count: "héllo" has 5 characters
		// but 6 UTF-8 bytes.
		long messageSize = c.length;

		System.out.println("the size of the messae in byte is "
				+ c.length);
		System.out.println(" the size of the message is " + messageSize);

		dataSource = new NetworkUsageDatasource(NgageApplication.getServiceContext());
		// Adds the size to the stored message-bytes column, and the data source also adds it to
		// the total sent bytes; the count update follows.
		dataSource.updateMessageSent(String.valueOf(messageSize));
		
		updateMessageSentCount();	

		return messageSize;

	}

	public static long messageReceivedSize(String message, Context ctx) {
		byte[] c = null;
		try {
			c = message.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			PrintUtil.printStackTrace(e);
		}

		long messageSize = c.length;

		// The data source constructor ignores its context, so passing ctx here instead of the
		// service context changes nothing in the shown code.
		dataSource = new NetworkUsageDatasource(ctx);
		dataSource.updateMessageRec(String.valueOf(messageSize));
		System.out.println("the size of the messae in byte is "
				+ c.length);
		System.out.println(" the size of the message is " + messageSize);
		
		updateMessageReceivedCount();
	
		return messageSize;
	}

	// calculating data usage ends here

	// ** keep a tracks on no of packets sent and received ***//
	public static void updateMessageSentCount(){
		sentCount++;
		dataSource = new NetworkUsageDatasource(NgageApplication.getServiceContext());
		// The stored count grows by exactly one per call, whatever the message size.
		dataSource.updateMessageSentCount("1");
	}
	public static void updateMessageReceivedCount(){
		receivedCount++;
		dataSource = new NetworkUsageDatasource(NgageApplication.getServiceContext());
		dataSource.updateMessageRecCount("1");
	}	
	
	// **Ends here

	public static long mediaSentSize(long size) {
		System.out.println(" size of the media sent is " + size);

		dataSource = new NetworkUsageDatasource(NgageApplication.getServiceContext());
		dataSource.updateMediaSent(String.valueOf(size));
		// Returns 0, not the size; the stored update is the only effect.
		return 0;

	}

	public static long mediaRecievedSize(long size) {
		System.out.println(" size of the media received is " + size);

		dataSource = new NetworkUsageDatasource(NgageApplication.getServiceContext());
		dataSource.updateMediaRec(String.valueOf(size));
		return 0;

	}

	public static NetworkUsageModel getAllData() {
		dataSource = new NetworkUsageDatasource(NgageApplication.getServiceContext());
		return dataSource.getUsage();
	}

	// converting the value in Bytes , KB ,MB and Gb as required
	public static String convertValue(String value) {
		
		// Long.valueOf throws NumberFormatException for text that is not a whole number after
		// trimming, such as "1.5".
		Long numValue = Long.valueOf(value.trim());

		// Zero and negative values land here and print as bytes, for example "-5 bytes".
		if (numValue <= 0l) {

			value = numValue + " bytes";

		} else if (numValue < 1024l) {
			value = numValue + " bytes";
		} else if (numValue < (1024l * 1024l)) {
			// The division is done in longs before the cast, so fractions drop: 1536 gives
			// 1536/1024 = 1, shown as "1.0 Kb".
			value = (double) (numValue / 1024l) + " Kb";

		} else if (numValue < (1024l * 1024l * 1024l)) {
			value = (double) (numValue / (1024l * 1024l)) + " Mb";

		} else {
			value = (double) (numValue / (1024l * 1024l * 1024l)) + " Gb";
		}

		return value;

	}

}
