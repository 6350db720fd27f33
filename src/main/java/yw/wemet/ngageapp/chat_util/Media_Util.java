/*
 * Moves chat media between device storage and a server over HTTP. media_upload posts a local file
 * as a multipart body to a media link built from UtilFunctions, and fetch_media_path pulls the
 * stored path out of the JSON reply. media_download opens the response stream of a POST, and the
 * save_media, save_privatemedia, downloadtheme and downloadQrCode methods copy such streams,
 * bitmaps or local files into app folders. Upload progress is broadcast from progressListener
 * using the shared totalSize field, while save_media's download percentages divide by
 * lenghtOfFile, which only media_download sets, so both calls must use the same instance in that
 * order. Most failures are printed and turned into a null or unchanged return, while downloadtheme
 * throws IOException when a folder or file name resolves outside its base folder.
 */
package yw.wemet.ngageapp.chat_util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.owncloud.android.utils.FileStorageUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.ProgressReceiver;
import yw.wemet.ngageapp.networkusage.NetworkUsage;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.webservices.NgageFacade;
import yw.wemet.ngageapp.webservices.WebServiceTask;

public class Media_Util {

	/**
	 * Byte count of the multipart entity built by the latest media_upload or sendImage call on
	 * this instance; the upload listener divides by it, and the download broadcasts pass it along
	 * unchanged.
	 */
	long totalSize = 0L;
	/**
	 * Used to build and send every progress broadcast and to read stored links; the no-argument
	 * and Activity constructors leave it null, so only methods that never touch it, such as
	 * fetch_media_path, sendImage and downloadtheme, work on such instances.
	 */
	public Context context;
	public Activity activity;
	/**
	 * Attached as "chatObj" to each upload and download broadcast so the receiver can tell which
	 * message the progress belongs to; null unless the two-argument constructor was used.
	 */
	public ChatMessages chat;

	private ProgressDialog mProgressDialog;
	/**
	 * Replaced on each media_upload call, so it always refers to the last entity sent.
	 */
	private CustomMultiPartEntity customMultipartEntity;
	private static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	/**
	 * Content-Length of the last media_download response; HttpEntity reports a negative value when
	 * the server sends no length.
	 */
	long lenghtOfFile;

	public int id;

	/* broadcasts the upload progress of the current multipart entity */
	CustomMultiPartEntity.ProgressListener progressListener = new CustomMultiPartEntity.ProgressListener() {

		// Called as the entity's bytes are written, turning the running byte count into a whole
		// percentage of totalSize.
		@Override
		public void transferred(long num) {
			System.out.println("Progresss = "
					+ (int) ((float) num / totalSize * 100.0F));
			// The division is done in float and then truncated, for example 50000 of 250000 bytes
			// gives 20; totalSize must already be set before the request runs.
			int progress = (int) ((float) num / totalSize * 100.0F);
			// The intent names ProgressReceiver explicitly and also carries the MEDIASTATUS
			// action, with "upload" as its type so receivers can tell it apart from the download
			// broadcasts in save_media.
			Intent intent = new Intent(context, ProgressReceiver.class);
			Bundle extras = new Bundle();
			extras.putInt("progress", progress);
			intent.putExtra("type", "upload");
			intent.putExtra("chatObj", chat);
			intent.putExtra("progress", progress);
			intent.putExtra("totalSize", totalSize);
			intent.setAction(Constants.MEDIASTATUS);
			// Sent through Context.sendBroadcast, not LocalBroadcastManager as in sendTimeChat, so
			// it goes through the system broadcast path.
			context.sendBroadcast(intent);
		}
	};

	/**
	 * Gives both a context for broadcasts and a chat message to tag them with, which the upload
	 * and save_media progress paths need.
	 */
	public Media_Util(Context context, ChatMessages chat) {
		this.context = context;
		this.chat = chat;
	}

	/**
	 * Leaves context and chat null.
	 */
	public Media_Util() {
	}

	/**
	 * Broadcasts made through this instance carry a null chat object.
	 */
	public Media_Util(Context context) {
		this.context = context;
	}

	/**
	 * Sets only activity; context stays null.
	 */
	public Media_Util(Activity activity) {
		this.activity = activity;
	}

	/**
	 * function to upload the media to the server
	 * 
	 * @param filetype
	 * @param media
	 * @return
	 */
	public String media_upload(String filetype, String media) {
		// Files of this type never reach the media link; sendImage posts them to a separate
		// detection URL instead.
		String png = "image_wavemark";

		// filetype must be non-null, since equalsIgnoreCase is called on it directly.
		if (filetype.equalsIgnoreCase(png)) {
			return sendImage(media);
		}

		HttpClient httpClient;
		HttpPost httpPost;

		String result;

		try {
			// The URL is the stored media link plus a fixed request_type query and the
			// version/session suffix from UtilFunctions.
			String url = UtilFunctions.getInstance().getMediaLink(context)
					+ "?request_type=upload_attachment_native"
					+ UtilFunctions.getInstance().getVersionSession(context);

			// When the stored link lacks "http", the saved URL preference is cleared and the link
			// rebuilt once; the rebuilt value is not checked again here, and the later
			// url.contains("http") tests skip the request if it still lacks the scheme, leading to
			// a null return.
			if (!url.contains("http")) {
				UtilFunctions.getInstance().clearSharePrefURL(context);
				url = UtilFunctions.getInstance().getMediaLink(context)
						+ "?request_type=upload_attachment_native"
						+ UtilFunctions.getInstance().getVersionSession(
								context);
			}

			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(url);

			File file;
			FileBody bin;
			// The image, audio and video branches build the same request: one file part named
			// "uploaded", its length kept in totalSize, usage counted, then a blocking POST whose
			// trimmed body is returned.
			if (filetype.equalsIgnoreCase("image")
					|| filetype.equalsIgnoreCase("blink-image")
					|| filetype.equalsIgnoreCase("safe_image")) {

				file = new File(media);
				bin = new FileBody(file);
				try {
					customMultipartEntity = new CustomMultiPartEntity(
							HttpMultipartMode.BROWSER_COMPATIBLE,
							progressListener);
					customMultipartEntity.addPart("uploaded", bin);

					// totalSize has to be set before execute, because the listener divides by it
					// while the entity is being written.
					totalSize = customMultipartEntity.getContentLength();
					httpPost.setEntity(customMultipartEntity);
					try {
						// Byte counting has its own catch so a failure there cannot stop the
						// upload.
						NetworkUsage.mediaSentSize(customMultipartEntity
								.getContentLength());
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}
					HttpResponse response = null;
					HttpEntity resEntity = null;

					// Registers the default SSL socket factory for "https" on port 443 on this
					// fresh client before sending.
					if (url.contains("http")) {
						httpClient
								.getConnectionManager()
								.getSchemeRegistry()
								.register(
										new Scheme(
												"https",
												SSLSocketFactory
														.getSocketFactory(),
												443));

						// Runs synchronously and streams the entity, which fires
						// progressListener.transferred as bytes go out.
						response = httpClient.execute(httpPost);
						resEntity = response.getEntity();
					}

					// Only a non-null response entity yields a result; otherwise control falls
					// through to the final return null.
					if (resEntity != null && response != null) {
						result = EntityUtils.toString(resEntity).trim();
						System.out
								.println(" response for uploaded image is "
										+ result);
						return result;
					}
				} catch (UnsupportedEncodingException e) {
					PrintUtil.printStackTrace(e);
				} catch (ClientProtocolException e) {
					PrintUtil.printStackTrace(e);
				} catch (IOException e) {
					PrintUtil.printStackTrace(e);
				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
				}

			} else if (filetype.equalsIgnoreCase("audio")
					|| filetype.equalsIgnoreCase("blink-audio")
					|| filetype.equalsIgnoreCase("safe_audio")
					|| filetype.equalsIgnoreCase("attach_audio")
					|| filetype.equalsIgnoreCase("blink_attach_audio")
					|| filetype.equalsIgnoreCase("safe_attach_audio")) {

				System.out.println(" file path in the local storage " + media);
				file = new File(media);
				bin = new FileBody(file);

				// The audio types include the attach_audio variants; this branch sets the entity
				// after counting usage, which does not change what is sent.
				try {
					customMultipartEntity = new CustomMultiPartEntity(
							HttpMultipartMode.BROWSER_COMPATIBLE,
							progressListener);
					customMultipartEntity.addPart("uploaded", bin);

					totalSize = customMultipartEntity.getContentLength();

					try {
						NetworkUsage.mediaSentSize(customMultipartEntity
								.getContentLength());
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}

					httpPost.setEntity(customMultipartEntity);
					HttpResponse response = null;
					HttpEntity resEntity = null;

					if (url.contains("http")) {

						httpClient
								.getConnectionManager()
								.getSchemeRegistry()
								.register(
										new Scheme(
												"https",
												SSLSocketFactory
														.getSocketFactory(),
												443));

						response = httpClient.execute(httpPost);
						resEntity = response.getEntity();
					}

					if (resEntity != null && response != null) {
						result = EntityUtils.toString(resEntity).trim();
						System.out
								.println(" response for uploaded image is "
										+ result);
						return result;
					}
				} catch (UnsupportedEncodingException e) {
					PrintUtil.printStackTrace(e);
				} catch (ClientProtocolException e) {
					PrintUtil.printStackTrace(e);
				} catch (IOException e) {
					PrintUtil.printStackTrace(e);
				} catch (Exception e) {
					PrintUtil.printStackTrace(e);
				}

			} else if (filetype.equalsIgnoreCase("video")
					|| filetype.equalsIgnoreCase("blink-video")
					|| filetype.equalsIgnoreCase("safe_video")) {

				System.out.println(" file path in the local storage for video "
						+ media);
				file = new File(media);
				bin = new FileBody(file);
				try {
					customMultipartEntity = new CustomMultiPartEntity(
							HttpMultipartMode.BROWSER_COMPATIBLE,
							progressListener);
					customMultipartEntity.addPart("uploaded", bin);

					totalSize = customMultipartEntity.getContentLength();
					httpPost.setEntity(customMultipartEntity);

					try {
						NetworkUsage.mediaSentSize(customMultipartEntity
								.getContentLength());
					} catch (Exception e) {
						PrintUtil.printStackTrace(e);
					}

					HttpResponse response = null;
					HttpEntity resEntity = null;

					if (url.contains("http")) {
						httpClient
								.getConnectionManager()
								.getSchemeRegistry()
								.register(
										new Scheme(
												"https",
												SSLSocketFactory
														.getSocketFactory(),
												443));

						response = httpClient.execute(httpPost);
						resEntity = response.getEntity();
					}

					if (resEntity != null && response != null) {
						result = EntityUtils.toString(resEntity).trim();
						System.out
								.println(" response for uploaded video is "
										+ result);
						return result;
					}
				} catch (UnsupportedEncodingException e) {
					PrintUtil.printStackTrace(e);
				} catch (ClientProtocolException e) {
					PrintUtil.printStackTrace(e);
				} catch (IOException e) {
					PrintUtil.printStackTrace(e);
				}
			}
		} catch (ParseException e) {
			PrintUtil.printStackTrace(e);
		}
		// Reached for unknown file types, for a URL without "http", and after any caught failure.
		return null;
	}

	/**
	 * function to fetch media path from response
	 * @param result
	 * @return
	 */
	public String fetch_media_path(String result) {
		// Expects a reply shaped like
		// {"ResponseHeader":{},"ResponseDetail":{"upload_content":{"upload_content_path":"a/b.jpg"}}},
		// which yields "a/b.jpg".
		JSONObject object;
		String path = null;

		if (result != null) {
			try {
				object = new JSONObject(result);
				// getJSONObject throws when a key is missing, so a reply without ResponseHeader or
				// any level of the path is caught below and gives null.
				JSONObject header = object.getJSONObject("ResponseHeader");
				JSONObject detail = object.getJSONObject("ResponseDetail");
				JSONObject upload_path = detail
						.getJSONObject("upload_content");
				path = upload_path.getString("upload_content_path");

				System.out.println("fetch_media_path" + path);
				return path;

			} catch (JSONException e) {
				PrintUtil.printStackTrace(e);
			}

		}
		return null;
	}

	/**
	 * function to download the media from server
	 * 
	 * @param fileType
	 * @param storedfile
	 * @return
	 */
	public Object media_download(String fileType, String storedfile) {

		// Sends a POST to the given URL and hands back the open content stream; the caller reads
		// and closes it, as the save methods do.
		InputStream is = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(storedfile);

			httpClient
					.getConnectionManager()
					.getSchemeRegistry()
					.register(
							new Scheme("https", SSLSocketFactory
									.getSocketFactory(), 443));

			HttpResponse response = httpClient.execute(httpPost);
			System.out.println(" data " + response.getEntity());
			HttpEntity resEntity = response.getEntity();

			// Stored for the save methods, which divide the bytes read by this value to compute
			// download percentages.
			lenghtOfFile = resEntity.getContentLength();

			try {
				NetworkUsage
						.mediaRecievedSize(resEntity.getContentLength());
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}

			if (resEntity != null)
				is = resEntity.getContent();

		} catch (ClientProtocolException e) {
			PrintUtil.printStackTrace(e);
		} catch (IOException e) {
			PrintUtil.printStackTrace(e);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}

		// The request has already been made by this point; this chain only decides whether the
		// stream is returned. The listed types return it (null if the request failed) and any
		// other type returns null.
		if (fileType.equalsIgnoreCase("image")
				|| fileType.equalsIgnoreCase("blink-image")
				|| fileType.equalsIgnoreCase("safe_image")) {

		} else if (fileType.equalsIgnoreCase("audio")
				|| fileType.equalsIgnoreCase("blink-audio")
				|| fileType.equalsIgnoreCase("safe_audio")
				|| fileType.equalsIgnoreCase("attach_audio")
				|| fileType.equalsIgnoreCase("blink_attach_audio")
				|| fileType.equalsIgnoreCase("safe_attach_audio")) {
			System.out.println(" its in audio media util");

		} else if (fileType.equalsIgnoreCase("video")
				|| fileType.equalsIgnoreCase("blink-video")
				|| fileType.equalsIgnoreCase("safe_video")) {
			System.out.println(" its in video media util");

		} else if (fileType.equalsIgnoreCase("downloadtheme")
				|| fileType.equalsIgnoreCase("downloadgreetings")
				|| fileType.equalsIgnoreCase("downloadstickers")
				|| fileType.equalsIgnoreCase("downloadthumbnails")) {
			System.out.println(" its in " + fileType + "media util");
		} else if (fileType.equalsIgnoreCase("downloadQrCode")) {
			System.out.println(" its in " + fileType + "media util");
		} else {
			return null;
		}
		return is;

	}

	/**
	 * function to save downloaded media to sd-card
	 * 
	 * @param fileType
	 * @param media
	 * @param downloadedFrom
	 * @return
	 */
	public String save_media(String fileType, Object media,
			String downloadedFrom) {

		// Media goes under the storage base plus APP_NAME; mkdir creates only the last level, so
		// the base folder must already exist.
		String root = FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD
				+ FolderDirectories.APP_NAME;
		System.out.println(" inside receive update  root " + root);
		File profile = null, file = null, myDir = new File(root + "/");

		// Takes the part of the own XMPP id before "@", for example "12345@host" gives "12345", so
		// profile pictures are named per user.
		String idTelPhone = UtilFunctions.getInstance().getSelfXMPPID()
				.split("@")[0];
		if (!myDir.exists())
			myDir.mkdir();

		// Random 0..9999 starting suffix, stepped up past any suffix already used by a media file
		// in the folder.
		Random generator = new Random();
		int n = 10000;
		n = generator.nextInt(n);
		// One suffix serves all three prefixes, for example n=42 with Image-42.jpg present moves
		// on to 43 even when saving audio; only myDir is checked.
		while (new File(myDir, "Image-" + n + ".jpg").exists()
				|| new File(myDir, "Audio-" + n + ".mp3").exists()
				|| new File(myDir, "Video-" + n + ".mp4").exists())
			n++;

		// Here media is an InputStream of the own profile picture, written to root/profile as
		// Profile-<id>.jpg.
		if (fileType.equalsIgnoreCase("profileServer")) {
			String fname = "Profile-" + idTelPhone + ".jpg";
			String path = root + "/profile/" + fname;

			String mediaPath = path;

			/* check media path already exist or need to create new one */
			String profileFolder = root + "/profile";
			profile = new File(profileFolder);
			if (!profile.exists())
				profile.mkdir();

			InputStream input = (InputStream) media;
			File f = new File(profile, fname);
			// The old picture is deleted first so the new one fully replaces it.
			if (f.exists())
				FileStorageUtils.deleteRecursively(f);
			try {
				profile = new File(profile, fname);
				OutputStream output = new FileOutputStream(profile);

				byte[] data = new byte[1024];
				// Reads 1024-byte chunks until -1; only the output stream is closed here, and the
				// input stays with the caller.
				int count = input.read(data);

				while (count != -1) {
					output.write(data, 0, count);
					count = input.read(data);
				}
				output.close();

			} catch (FileNotFoundException e) {

				PrintUtil.printStackTrace(e);
			} catch (IOException e) {
				PrintUtil.printStackTrace(e);
			}
			System.out.println(" audio media util save media returned path");
			// The path is returned even when the copy failed, so callers cannot tell success from
			// this value.
			return mediaPath;
		} else if (fileType.equalsIgnoreCase("profile")) {

			String fname = "Profile-" + idTelPhone + ".jpg";

			String path = root + "/profile/" + fname;
			String mediaPath = path;
			String inputMP = (String) media;

			System.out.println(" inside receive update path " + path);

			/* check media path already exist or need to create new one */
			String profileFolder = root + "/profile";
			profile = new File(profileFolder);
			if (!profile.exists())
				profile.mkdir();

			/* create the media file a specific path */

			File f = new File(profile, fname);
			if (f.exists())
				FileStorageUtils.deleteRecursively(f);

			try {
				profile = new File(profile, fname);

				FileInputStream in = new FileInputStream(inputMP);
				FileOutputStream out = new FileOutputStream(profile);

				byte[] buf = new byte[1024];
				int len;
				// FileInputStream returns -1 at end of file, which ends the loop on the "> 0"
				// test.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.flush();
				out.close();
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
			return mediaPath;

		} else if (fileType.equalsIgnoreCase("image")
				|| fileType.equalsIgnoreCase("blink-image")
				|| fileType.equalsIgnoreCase("safe_image")) {

			// The image branch wraps the downloaded stream in a buffer and reports progress after
			// every chunk.
			InputStream is = (InputStream) media;
			BufferedInputStream bis = new BufferedInputStream(is);

			String fname = "Image-" + n + ".jpg";

			String path = root + "/" + fname;
			String mediaPath = path;

			System.out.println(" inside receive update path " + path);

			/* check media path already exist or need to create new one */
			file = new File(myDir, fname);
			if (file.exists())
				FileStorageUtils.deleteRecursively(file);

			try {

				OutputStream fos = new FileOutputStream(file);

				byte[] buffer = new byte[1024];
				int index = 0;
				long total = 0;
				while ((index = bis.read(buffer)) != -1) {
					total += index;
					long tempProgress = total * 100;
					// Computed in long before the cast, for example 1024 of 2048 bytes gives
					// 102400/2048 = 50.
					int mProgress = (int) (tempProgress / lenghtOfFile);
					Intent intent = new Intent(context, ProgressReceiver.class);
					Bundle extras = new Bundle();
					extras.putInt("progress", mProgress);
					intent.putExtra("type", "download");
					intent.putExtra("chatObj", chat);
					intent.putExtra("progress", mProgress);
					// totalSize here is whatever the last upload on this instance left (0 if
					// none); the download's own length is lenghtOfFile.
					intent.putExtra("totalSize", totalSize);
					intent.setAction(Constants.MEDIASTATUS);
					context.sendBroadcast(intent);

					System.out.println(" progress is "
							+ (int) ((total * 100) / lenghtOfFile));
					fos.write(buffer, 0, index);

				}
				fos.flush();
				fos.close();
				bis.close();
				// Only this branch returns null on failure; the audio and video branches return
				// the path either way.
				return mediaPath;

			} catch (MalformedURLException e) {
				PrintUtil.printStackTrace(e);
			} catch (FileNotFoundException e) {
				PrintUtil.printStackTrace(e);
			} catch (IOException e) {
				PrintUtil.printStackTrace(e);
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}

			return null;

		} else if (fileType.equalsIgnoreCase("audio")
				|| fileType.equalsIgnoreCase("blink-audio")
				|| fileType.equalsIgnoreCase("safe_audio")
				|| fileType.equalsIgnoreCase("attach_audio")
				|| fileType.equalsIgnoreCase("blink_attach_audio")
				|| fileType.equalsIgnoreCase("safe_attach_audio")) {
			System.out.println(" audio media util save media");
			// Audio is written straight to the path without deleting an older file, relying on the
			// suffix search above to pick an unused name.
			InputStream is = (InputStream) media;

			String fname = "Audio-" + n + ".mp3";

			String path = root + "/" + fname;
			String mediaPath = path;

			try {

				OutputStream fos = new FileOutputStream(path);

				byte[] buffer = new byte[1024];
				int index = 0;
				long total = 0;
				while ((index = is.read(buffer)) != -1) {
					total += index;
					long tempProgress = total * 100;
					int mProgress = (int) (tempProgress / lenghtOfFile);
					Intent intent = new Intent(context, ProgressReceiver.class);
					Bundle extras = new Bundle();
					extras.putInt("progress", mProgress);
					intent.putExtra("type", "download");
					intent.putExtra("chatObj", chat);
					intent.putExtra("progress", mProgress);
					intent.putExtra("totalSize", totalSize);
					intent.setAction(Constants.MEDIASTATUS);
					context.sendBroadcast(intent);

					System.out.println(" progress is "
							+ (int) ((total * 100) / lenghtOfFile));
					fos.write(buffer, 0, index);

				}
				fos.flush();
				fos.close();
				is.close();

			} catch (IOException e) {
				PrintUtil.printStackTrace(e);
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
			System.out.println(" audio media util save media returned path");
			// Returned even when the copy threw, so the file may be missing or partial.
			return mediaPath;

		} else if (fileType.equalsIgnoreCase("video")
				|| fileType.equalsIgnoreCase("blink-video")
				|| fileType.equalsIgnoreCase("safe_video")) {

			System.out.println(" video media util save media");
			// Same per-chunk progress broadcast as the audio branch, with an .mp4 name.
			InputStream is = (InputStream) media;

			String fname = "Video-" + n + ".mp4";

			String path = root + "/" + fname;
			String mediaPath = path;

			try {

				OutputStream fos = new FileOutputStream(path);

				byte[] buffer = new byte[1024];
				int index = 0;
				long total = 0;
				while ((index = is.read(buffer)) != -1) {
					total += index;
					long tempProgress = total * 100;
					int mProgress = (int) (tempProgress / lenghtOfFile);
					Intent intent = new Intent(context, ProgressReceiver.class);
					Bundle extras = new Bundle();
					extras.putInt("progress", mProgress);
					intent.putExtra("type", "download");
					intent.putExtra("chatObj", chat);
					intent.putExtra("progress", mProgress);
					intent.putExtra("totalSize", totalSize);
					intent.setAction(Constants.MEDIASTATUS);
					context.sendBroadcast(intent);

					System.out.println(" progress is "
							+ (int) ((total * 100) / lenghtOfFile));
					fos.write(buffer, 0, index);

				}

				fos.flush();
				fos.close();
				is.close();

			} catch (FileNotFoundException e) {
				PrintUtil.printStackTrace(e);
			} catch (IOException e) {
				PrintUtil.printStackTrace(e);
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}

			return mediaPath;

		} else if (fileType.equalsIgnoreCase("Audio_Video_Confernce")) {

			System.out.println(" inside receive update  root " + root);
			String fname = "Image-" + n + ".jpg";

			String path = root + "/Ngage/" + fname;
			InputStream input = (InputStream) media;
			OutputStream output;

			try {
				output = new FileOutputStream(path);

				// Copies in 2048-byte chunks without progress broadcasts and returns the path
				// whether or not the copy worked.
				byte[] data = new byte[2048];
				int count;

				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}
				input.close();
				output.close();

			} catch (MalformedURLException e) {
				PrintUtil.printStackTrace(e);
			} catch (FileNotFoundException e) {
				PrintUtil.printStackTrace(e);
			} catch (IOException e) {
				PrintUtil.printStackTrace(e);
			}

			return path;

		}

		// Any file type not listed above saves nothing.
		return null;

	}

	/**
	 * function to save the downloaded media to sd-card
	 * @param fileType
	 * @param media
	 * @param friendEngageId
	 * @return
	 */
	public String save_privatemedia(String fileType, Object media, String friendEngageId) {
		// Unlike save_media, root here is the storage base without APP_NAME, while chat media goes
		// to a per-friend Media folder inside the private folder.
		String root = FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD;
		System.out.println(" inside receive update  root " + root); 
		String mediaPath = FolderDirectories.get_NGAGE_FOLDER_PRIVATE() + File.separator
				+ "area"+ friendEngageId+ File.separator+ "Media";
		File file = null, myDir = new File(mediaPath);
		// mkdir creates only Media, so the per-friend folder must already exist for this to
		// succeed.
		if (!myDir.exists())
			myDir.mkdir();

		Random generator = new Random();
		int n = 10000;
		n = generator.nextInt(n);
		while (new File(myDir, "Image-" + n + ".jpg").exists()
				|| new File(myDir, "Audio-" + n + ".mp3").exists()
				|| new File(myDir, "Video-" + n + ".mp4").exists())
			n++;

		// Names the file with the random suffix rather than the user id, does not delete an older
		// file, and writes under root/profile.
		if (fileType.equalsIgnoreCase("profileServer")) {
			File profile;
			String fname = "Profile-" + n + ".jpg";

			String path = root + "/profile/" + fname;
			mediaPath = path;

			/* check media path already exist or need to create new one */
			String profileFolder = root + "/profile";
			profile = new File(profileFolder);
			if (!profile.exists())
				profile.mkdir();

			InputStream input = (InputStream) media;
			OutputStream output;

			try {
				output = new FileOutputStream(path);

				byte[] data = new byte[1024];
				int count = input.read(data);

				while (count != -1) {
					output.write(data, 0, count);
					count = input.read(data);
				}
				output.close();

			} catch (FileNotFoundException e) {

				PrintUtil.printStackTrace(e);
			} catch (IOException e) {
				PrintUtil.printStackTrace(e);
			}
			System.out.println(" audio media util save media returned path");
			return mediaPath;
		} else if (fileType.equalsIgnoreCase("profile")) {
			File profile;
			String fname = "Image-" + n + ".jpg";

			// The copy below goes to root/profile under this name, so the returned path points
			// there.
			String path = root + "/profile/" + fname;
			mediaPath = path;
			// media must be a path string in this branch; any other object fails the cast here,
			// before the try block.
			String inputMP = (String) media;

			System.out.println(" inside receive update path " + path);

			/* check media path already exist or need to create new one */
			String profileFolder = root + "/profile";
			profile = new File(profileFolder);
			if (!profile.exists())
				profile.mkdir();

			/* create the media file a specific path */

			File f = new File(profile, fname);
			if (f.exists())
				FileStorageUtils.deleteRecursively(f);

			try {
				profile = new File(profile, fname);

				FileInputStream in = new FileInputStream(inputMP);
				FileOutputStream out = new FileOutputStream(profile);

				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.flush();
				out.close();
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
			return mediaPath;

		} else if (fileType.equalsIgnoreCase("image")
				|| fileType.equalsIgnoreCase("blink-image")) {
			// Here media is a Bitmap; mediaPath is reset to null so a cast failure returns null,
			// while a failure after the name is set still returns the path.
			Bitmap bitmap = null;
			mediaPath = null;
			try {
				bitmap = (Bitmap) media;

				String fname = "Image-" + n + ".jpg";

				String path = myDir + "/" + fname;
				mediaPath = path;

				System.out.println(" inside receive update path " + path);

				/* check media path already exist or need to create new one */
				file = new File(myDir, fname);
				if (file.exists())
					FileStorageUtils.deleteRecursively(file);

				OutputStream fOutputStream = null;

				fOutputStream = new FileOutputStream(file);

				// Re-encodes the bitmap as JPEG at quality 85 rather than copying original bytes.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOutputStream);
				fOutputStream.flush();
				fOutputStream.close();

			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
			return mediaPath;

		} else if (fileType.equalsIgnoreCase("audio")
				|| fileType.equalsIgnoreCase("blink-audio")
				|| fileType.equalsIgnoreCase("attach_audio")
				|| fileType.equalsIgnoreCase("blink_attach_audio")) {

			System.out.println(" audio media util save media");
			InputStream is = (InputStream) media;

			String fname = "Audio-" + n + ".mp3";

			String path = myDir + "/" + fname;
			mediaPath = path;

			try {

				OutputStream fos = new FileOutputStream(path);

				byte[] buffer = new byte[1024];
				int index;
				// Plain copy with no progress broadcasts; only the output is closed here.
				while ((index = is.read(buffer)) != -1) {
					fos.write(buffer, 0, index);
				}
				fos.close();
			} catch (FileNotFoundException e) {
				PrintUtil.printStackTrace(e);
			} catch (IOException e) {
				PrintUtil.printStackTrace(e);
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
			System.out.println(" audio media util save media returned path");
			return mediaPath;

		} else if (fileType.equalsIgnoreCase("video")
				|| fileType.equalsIgnoreCase("blink-video")) {


			System.out.println(" video media util save media");
			InputStream is = (InputStream) media;

			String fname = "Video-" + n + ".mp4";

			String path = myDir + "/" + fname;
			mediaPath = path;

			System.out.println(" video media util save media1");

			try {

				OutputStream fos = new FileOutputStream(path);

				// Uses a 5 KB buffer both for the buffered stream and the read array; closing in1
				// also closes the caller's stream.
				BufferedInputStream in1 = new BufferedInputStream(is, 5 * 1024);

				byte[] buffer = new byte[5 * 1024];
				int index;
				System.out.println(" video media util save media2");
				while ((index = in1.read(buffer)) != -1) {
					fos.write(buffer, 0, index);
				}
				fos.flush();
				fos.close();
				in1.close();
				System.out.println(" video media util save media3");
			} catch (FileNotFoundException e) {
				PrintUtil.printStackTrace(e);
			} catch (IOException e) {
				PrintUtil.printStackTrace(e);
			}
			System.out.println(" video media util save media returned path");

			return mediaPath;

		}

		// Unknown file types save nothing and give null.
		return null;

	}

	/**
	 * function to download the user QR Code
	 * @param fileType
	 * @param media
	 * @return
	 */
	public String downloadQrCode(String fileType, Object media) {
		
		// IO Streams to write the media to the app data folder
		InputStream streamInput = null;
		OutputStream streamOutput = null;

		File downloadedFile = null;
		
		// Only this file type sets a target, the fixed file QrCodeImage.png in a QrImage folder
		// under the app's data directory; any other type leaves downloadedFile null and writes
		// nothing.
		if (fileType.equalsIgnoreCase("downloadQrCode")) {
			File file = new File("/data/data/yw.wemet.ngageapp" + "/QrImage");
			// The folder and empty file are created on first use; later calls reuse the same file,
			// which FileOutputStream truncates, so each download replaces the last.
			if (!file.exists()) {
				file.mkdir();
				downloadedFile = new File(file, "QrCodeImage.png");
				try {
					downloadedFile.createNewFile();
				} catch (IOException e) {
					PrintUtil.printStackTrace(e);
				}
			} else {
				downloadedFile = new File(file, "QrCodeImage.png");
			}
		}

		Random generator = new Random();
		int n = 10000;
		n = generator.nextInt(n);

		streamInput = (InputStream) media;

		// Always returns null; callers find the image at the fixed location instead.
		if (downloadedFile != null) {
			try {
				streamOutput = new FileOutputStream(downloadedFile);

				BufferedInputStream in1 = new BufferedInputStream(streamInput,
						5 * 1024);

				byte[] buffer = new byte[5 * 1024];
				int index;
				long total = 0;

				while ((index = in1.read(buffer)) != -1) {
					total += index;

					long tempProgress = total * 100;
					int mProgress = (int) (tempProgress / lenghtOfFile);
					streamOutput.write(buffer, 0, index);

				}
				streamOutput.flush();
				streamOutput.close();
				in1.close();
			} catch (FileNotFoundException e) {
				PrintUtil.printStackTrace(e);
			} catch (IOException e) {
				PrintUtil.printStackTrace(e);
			}
		}

		return null;
	}

	/**
	 * function to send message with schedule time
	 * @param message
	 * @param selectedDate
	 * @param friendXmppId
	 * @param formattedDate
	 */
	public void sendTimeChat(final String message, String selectedDate,
			String friendXmppId, String formattedDate) {
		// The request targets the friend's id derived from their XMPP id, using the first entry of
		// the stored URL array as host.
		UtilFunctions.getInstance().getUserId(context);
		final String friendEngageId = UtilFunctions.getUserNgageId(context,
				friendXmppId);
		String host = UtilFunctions.getInstance().getUrl(context)[0];
		// A non-null reply is announced in-process through LocalBroadcastManager with action MEDIA
		// and type "TimeChat"; a null reply is only logged.
		WebServiceTask.WebServiceCallback callback = new WebServiceTask.WebServiceCallback() {

			@Override
			public void processResult(Object response) {

				if (response != null) {
					System.out.println("Timechat result =" + response.toString());
					Intent in = new Intent(Constants.MEDIA);
					in.putExtra("type", "TimeChat");
					LocalBroadcastManager.getInstance(context).sendBroadcast(in);
				} else {
					System.out.println("Timechat result null");
				}
			}
		};

		// The facade gets the context before the call that uses it.
		NgageFacade.getInstance().setContext(context);
		// The default request parameters are extended with the request type, the friend's id, the
		// message text and the selected schedule date.
		List<NameValuePair> nameValuePairs = RestMethods.getinstance()
				.getDefaultRequestParameters(context);
		nameValuePairs.add(new BasicNameValuePair("request_type",
				"timed_chat_schedule"));
		nameValuePairs.add(new BasicNameValuePair("engage_id", friendEngageId));
		nameValuePairs.add(new BasicNameValuePair("xmpp_message", message));
		nameValuePairs
				.add(new BasicNameValuePair("schedule_date", selectedDate));

		// The facade receives the host, the parameters and the callback, and results come back
		// through processResult.
		NgageFacade.getInstance().getActivityLogResult(host, nameValuePairs,
				context, callback);
	}

	/**
	 * function to send the image to the server
	 * @param media
	 * @return
	 */
	public String sendImage(String media) {

		// Posts to the fixed detection URL with the image in a part named "image" and an
		// Authorization header, not through the media link.
		String url = Constants.IMAGE_CODE_DETECTION_URL;

		HttpClient httpClient;
		HttpPost httpPost;
		String result;

		httpClient = new DefaultHttpClient();
		httpPost = new HttpPost(url);

		File file = new File(media);
		FileBody bin = new FileBody(file);
		try {
			// The listener does nothing, so this upload sends no progress broadcasts even though
			// totalSize is still overwritten.
			CustomMultiPartEntity imageEntity = new CustomMultiPartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE,
					new CustomMultiPartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {

						}
					});
			imageEntity.addPart("image", bin);

			totalSize = imageEntity.getContentLength();

			httpPost.setHeader("Authorization", Constants.AUTHORIZATION);
			httpPost.setEntity(imageEntity);

			httpClient
					.getConnectionManager()
					.getSchemeRegistry()
					.register(
							new Scheme("https", SSLSocketFactory
									.getSocketFactory(), 443));

			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity resEntity = response.getEntity();

			// The trimmed body is returned when an entity exists; every other outcome, including
			// caught exceptions, gives null.
			if (resEntity != null) {
				result = EntityUtils.toString(resEntity).trim();
				System.out.println(" response for uploaded image is " + result);
				return result;
			} else {
				System.out.println(" the response for the uploaded image is null");
			}
		} catch (UnsupportedEncodingException e) {
			PrintUtil.printStackTrace(e);
		} catch (ClientProtocolException e) {
			PrintUtil.printStackTrace(e);
		} catch (IOException e) {
			PrintUtil.printStackTrace(e);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return null;
	}

	/**
	 * Function to download the Theme, Sticker, Thumbnail and Greeting card to the sd-card
	 * @param type 
	 * @param media
	 * @param fileName
	 * @param folderName
	 * @return
	 * @throws IOException 
	 */
	public String downloadtheme(String type, Object media, String fileName,
			String folderName) throws IOException {
		// Picks a target folder by type under the storage base; sticker, greeting and thumbnail
		// folders get a .nomedia file when the base is first created.
		String root = FolderDirectories.NGAGE_EXTERNAL_OR_INTERNAL_SDCARD;

		String appFolder = "/Ngage";

		String themesFolder = appFolder + "/Themes";
		String stickerFolder = appFolder + "/Stickers";
		String downloadedGreetings = appFolder + "/Greetings";
		String thumbnailImages = appFolder + "/Thumbnails";

		// Folders to segregate the files into in sdcard
		File myDir = null;
		if (type.equalsIgnoreCase("downloadtheme")) {
			myDir = new File(root + themesFolder);
			if (!myDir.exists()) {
				// Themes use mkdirs, which also creates missing parents, whereas the other types
				// use mkdir for one level only.
				myDir.mkdirs();
			}
		} else if (type.equalsIgnoreCase("downloadstickers")) {

			// a new sticker folder gets a .nomedia file so the gallery skips it
			File nomediafile = new File(root + stickerFolder);
			if (!nomediafile.exists()) {
				nomediafile.mkdir();
				File nomedia = new File(nomediafile, ".nomedia");
				nomedia.createNewFile();
			}
			myDir = new File(root + stickerFolder + "/" + folderName);
			// Rejects folder names that resolve outside the stickers base, for example "../x", by
			// throwing before anything is created.
			if (!isInsideFolder(nomediafile, myDir)) {
				throw new IOException("Invalid folder name: " + folderName);
			}
			if (!myDir.exists()) {
				myDir.mkdir();
			}

		} else if (type.equalsIgnoreCase("downloadgreetings")) {

			File nomediafile = new File(root + downloadedGreetings);
			if (!nomediafile.exists()) {
				nomediafile.mkdir();
				File nomedia = new File(nomediafile, ".nomedia");
				nomedia.createNewFile();
			}

			myDir = new File(root + downloadedGreetings + "/" + folderName);
			if (!isInsideFolder(nomediafile, myDir)) {
				throw new IOException("Invalid folder name: " + folderName);
			}
			if (!myDir.exists()) {
				myDir.mkdir();
			}

		} else if (type.equalsIgnoreCase("downloadthumbnails")) {
			// Every "html" in the name becomes "png" once ".html" is present, for example
			// "card.html" gives "card.png" and "html_card.html" gives "png_card.png".
			if (fileName.contains(".html")) {
				fileName = fileName.replace("html", "png");
			}

			File nomediafile = new File(root + thumbnailImages);
			if (!nomediafile.exists()) {
				nomediafile.mkdir();
				File nomedia = new File(nomediafile, ".nomedia");
				nomedia.createNewFile();
			}

			myDir = new File(root + thumbnailImages + "/" + folderName);
			if (!isInsideFolder(nomediafile, myDir)) {
				throw new IOException("Invalid folder name: " + folderName);
			}
			if (!myDir.exists()) {
				myDir.mkdir();
			}

		}

		Random generator = new Random();
		int n = 10000;
		n = generator.nextInt(n);

		InputStream is = (InputStream) media;

		// If type matched none of the four cases, myDir stays null, the path begins with "null/",
		// and the containment check below is skipped.
		String path = myDir + "/" + fileName;
		// Rejects file names that leave the chosen folder, such as "a/../../x", before any file is
		// opened.
		if (myDir != null && !isInsideFolder(myDir, new File(path))) {
			throw new IOException("Invalid file name: " + fileName);
		}
		String mediaPath = path;

		// Copy errors are printed and the path is still returned; only name checks and .nomedia
		// creation raise IOException to the caller.
		try {

			OutputStream fos = new FileOutputStream(path);
			BufferedInputStream in1 = new BufferedInputStream(is, 5 * 1024);

			byte[] buffer = new byte[5 * 1024];
			int index;
			long total = 0;

			while ((index = in1.read(buffer)) != -1) {
				total += index;

				long tempProgress = total * 100;
				int mProgress = (int) (tempProgress / lenghtOfFile);
				fos.write(buffer, 0, index);

			}
			fos.flush();
			fos.close();
			in1.close();
		} catch (FileNotFoundException e) {
			PrintUtil.printStackTrace(e);
		} catch (IOException e) {
			PrintUtil.printStackTrace(e);
		}

		return mediaPath;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing, and the target must equal
	 * the base or start with the base plus a separator, so /s/Stickers/pack passes while
	 * /s/StickersX does not.
	 */
	private static boolean isInsideFolder(File base, File target)
			throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.equals(basePath)
				|| targetPath.startsWith(basePath + File.separator);
	}

}
