/*
 * Operations a media queue offers: its size, adding and removing items, and stopping or resuming
 * uploads and downloads.
 */
package yw.wemet.ngageapp.MediaManager;

public interface MediaListener {

	public int checkSize();
	public void addToQueue(Media media);
	public boolean removeFromQueue(Media media);
	public void stopUpload(Media m);
	public void resumeUpload(Media m);
	public void startDownload();
	public  void stopDownload(Media m);
	public  void resumeDownload(Media m);

}
