/*
 * A single shared MediaPlayer plays chat audio in two modes: a one-clip toggle that reports to a
 * listener passed in by the caller, and an auto-play queue that plays paths one after another. In
 * queue mode, events go through the internal playlistListner, which forwards them to the
 * registered ChatAdapter with the packet id at currIndex. On each completion it marks that chat
 * played, advances currIndex and starts the next queued path. Both modes share the player, the
 * isPlaying flag and the queue, so one mode's calls change what the other sees. Encrypted queue
 * items are decrypted into one fixed file, which is deleted on pause, completion and
 * clearPlaylist.
 */
package yw.wemet.ngageapp.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import yw.wemet.ngageapp.chats.ChatAdapter;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.cryptography.CryptoHelper;

public class AudioPlayerHelper {
	/**
	 * Created on the first getInstance call and then reused.
	 */
	private static AudioPlayerHelper audioPlayerHelper;
	/**
	 * Null until the first play call, and set back to null by stopAutoplay and pauseAutoplay, so
	 * the next play call builds a fresh player.
	 */
	private MediaPlayer mp;
	ChatAdapter chatAdapterListner = null;
	/**
	 * Index of the queue item now playing. onComplete(Context) advances it and clearPlaylist
	 * resets it to 0.
	 */
	int currIndex = 0;
	/**
	 * This boolean field is used to detect whether audio is already playing or
	 * not
	 **/
	private boolean isPlaying;
	private AudioPlayerListner playerListner = null;
	/** Holds the chats which the user wants to play **/
	private ArrayList<ChatMessages> listAdapter = new ArrayList<ChatMessages>();
	/**
	 * Kept parallel with listPacketId: the same index pairs a path with its packet id, and
	 * autoPlayMedia always adds to both together.
	 */
	private ArrayList<String> listPlaylist = new ArrayList<String>();
	private ArrayList<String> listPacketId = new ArrayList<String>();

	/**
	 * onPlay and onPause ignore their argument and read listPacketId at currIndex instead, which
	 * is why queue code passes null.
	 */
	AudioPlayerListner playlistListner = new AudioPlayerListner() {

		@Override
		public void onComplete() {
			if (chatAdapterListner != null) {
				chatAdapterListner.onComplete();
			}
		}
		
		@Override
		public void onPlay(String packetId) {
			// The size check keeps get(currIndex) in range once currIndex has moved past the last
			// item.
			if (chatAdapterListner != null && listPacketId.size() > 0 && listPacketId.size() > currIndex) {
				if (chatAdapterListner != null) {
					String packetId_ = listPacketId.get(currIndex);
					if(packetId_ != null)
						chatAdapterListner.onPlay(packetId_);
				}
			}
		}
		
		@Override
		public void onPause(String packetId) {
			if (chatAdapterListner != null && listPacketId.size() > 0 && listPacketId.size() > currIndex) {
				if (chatAdapterListner != null) {
					String packetId_ = listPacketId.get(currIndex);
					if(packetId_ != null)
						chatAdapterListner.onPause(packetId_);
				}
			}
		}
		
		@Override
		public void onComplete(String packetId) {
			if (chatAdapterListner != null) {
				chatAdapterListner.onComplete(packetId);
			}
		}

		@Override
		public void onComplete(Context context) {
			// Example with two queued items: the first completion at index 0 reports packet 0,
			// marks it played, moves to 1 and plays path 1. The second completion moves to 2,
			// which is not below size 2, so nothing more plays.
			if (listPacketId.size() > 0 && listPacketId.size() > currIndex) {
				if (chatAdapterListner != null) {
					String packetId = listPacketId.get(currIndex);
					if(packetId != null)
					{
						chatAdapterListner.onComplete(packetId);
						UtilFunctions.getInstance().getChatDataSource(context).updateChatForStickerPlayed(packetId);
					}
				}
			}
			// advance to the next queued item of the playlist
			currIndex = currIndex + 1;
			if (listPlaylist.size() > 0) {
				if (listPlaylist.size() > currIndex) {
					String path = listPlaylist.get(currIndex);
					playOrStopAudioPlaylist(context, path);
				}
			}
		}
	};
	
	public interface AudioPlayerListner {
		void onComplete();
		void onComplete(Context context);
		void onComplete(String packetId);
		void onPause(String packetId);
		void onPlay(String packetId);
	}

	public static AudioPlayerHelper getInstance() {
		if (audioPlayerHelper == null) {
			audioPlayerHelper = new AudioPlayerHelper();
		}
		return audioPlayerHelper;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setIsPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	/**
	 * Returns the first stored chat or null. setAudioChat appends, so repeated calls accumulate
	 * until removeAudioChat clears them.
	 */
	public ChatMessages getAudioChat() {
		if(listAdapter.size() > 0)
			return listAdapter.get(0);
		return null;
	}

	public void setAudioChat(ChatMessages chatFields) {
		this.listAdapter.add(chatFields);
	}

	public void removePlayerListner()
	{
		playerListner = null;
	}
	
	public void removeAudioChat() {
		this.listAdapter.clear();
	}
	
	public void registerListner(ChatAdapter listner)
	{
		this.chatAdapterListner = listner;
	}

	public AudioPlayerListner getPlayerListner() {
		return playerListner;
	}

	public void setPlayerListner(AudioPlayerListner playerListner) {
		this.playerListner = playerListner;
	}

	/**
	 * Toggles: with no player it creates one and starts; otherwise it pauses if playing, or resets
	 * and plays path.
	 */
	public void playOrStopAudio(Context context, String path, final AudioPlayerListner listner) {
		try {
			if(mp == null)
			{
				mp = new MediaPlayer();
				mp.reset();
				String originalPath = path;
				// The encrypted file is not decrypted here: only the last extension is cut off and
				// the file at that shortened path is played.
				if(CryptoHelper.isSiccuraExtension(originalPath))
				{
					// strip the encrypted-file extension
					originalPath = originalPath.substring(0,originalPath.lastIndexOf("."));
					Log.e("", " path is as follws "+originalPath);
				}
				mp.setDataSource(context,Uri.fromFile(new File(originalPath)));
				mp.prepare();
				mp.start();  
				isPlaying = true;
				listner.onPlay(null);
				
			}else
			{
				if (mp != null) {
					if(isPlaying)
					{
						isPlaying = false;
						mp.pause();
						listner.onPause(null);
					}else
					{
						isPlaying = true;
						mp.reset();
						String originalPath = path;
						if(CryptoHelper.isSiccuraExtension(originalPath))
						{
							originalPath = originalPath.substring(0,originalPath.lastIndexOf("."));
							Log.e("", " path is as follws "+originalPath);
						}
						mp.setDataSource(context,Uri.fromFile(new File(originalPath)));
						mp.prepare();
						mp.start();
						listner.onPlay(null);
					}
				}
			}
			
			// Registered again on every call, so a completion notifies the listener from the
			// latest call.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					isPlaying = false;
					listner.onComplete();
				}
			});
		} catch (IllegalArgumentException e) {
			PrintUtil.printStackTrace(e);
		} catch (SecurityException e) {
			PrintUtil.printStackTrace(e);
		} catch (IllegalStateException e) {
			PrintUtil.printStackTrace(e);
		} catch (IOException e) {
			PrintUtil.printStackTrace(e);
		}
	}

	
	/**
	 * A path already queued is ignored until clearPlaylist. A new item starts playback only when
	 * nothing is playing; otherwise it waits for the completion chain.
	 */
	public void autoPlayMedia(Context context, String path,String packetId) {
		if(!listPlaylist.contains(path))
		{
			listPlaylist.add(path);
			listPacketId.add(packetId);
			if(!isPlaying)
			{
				playOrStopAudioPlaylist(context, path);
			}
		}
		
	}

	public void playOrStopAudioPlaylist(final Context context, String path) {
		try {
			if(mp == null)
			{
				mp = new MediaPlayer();
				mp.reset();
				String originalPath = path;
				if(CryptoHelper.isSiccuraExtension(originalPath))
				{
					// Each encrypted item is decrypted into the same single decryption path, so
					// each one overwrites the last.
					UtilFunctions.getInstance().DecryptionAudioOrVideo(path, "audio", false, "");
					originalPath = FolderDirectories.get_NGAGE_AUDIO_DECRYPTION();
				}
				mp.setDataSource(context,Uri.fromFile(new File(originalPath)));
				mp.prepare();
				mp.start();  
				isPlaying = true;
				playlistListner.onPlay(null);
			}else
			{
				if (mp != null) {
					// Calling this while playing pauses playback and deletes the decrypted file.
					// Calling it while paused decrypts again and restarts from the beginning.
					if(isPlaying)
					{
						isPlaying = false;
						mp.pause();
						playlistListner.onPause(null);
						File file = new File(FolderDirectories.get_NGAGE_AUDIO_DECRYPTION());
						if(file.exists())
							file.delete();
					}else
					{
						mp.reset();
						String originalPath = path;
						if(CryptoHelper.isSiccuraExtension(originalPath))
						{
							UtilFunctions.getInstance().DecryptionAudioOrVideo(path, "audio", false, "");
							originalPath = FolderDirectories.get_NGAGE_AUDIO_DECRYPTION();
						}
						mp.setDataSource(context,Uri.fromFile(new File(originalPath)));
						mp.prepare();
						mp.start();
						isPlaying = true;
						playlistListner.onPlay(null);
					}
				}
			}
			
			// playlistListner.onComplete(context) may already start the next item before the file
			// deletion below runs.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					isPlaying = false;
					playlistListner.onComplete(context);
					File file = new File(FolderDirectories.get_NGAGE_AUDIO_DECRYPTION());
					if(file.exists())
						file.delete();
				}
			});
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		} 
	}
	
	/**
	 * Resets only the queue, the flag and the decrypted file; the player itself is left as it is.
	 */
	public void clearPlaylist()
	{
		currIndex = 0;
		isPlaying = false;
		listPlaylist.clear();
		listPacketId.clear();
		File file = new File(FolderDirectories.get_NGAGE_AUDIO_DECRYPTION());
		if(file.exists())
			file.delete();
	}

	/**
	 * Does nothing unless the player is actually playing, so a paused player stays alive.
	 * Otherwise it releases the player, reports a pause and empties the queue.
	 */
	public void stopAutoplay()
	{
		if(mp != null && mp.isPlaying())
		{
			mp.stop();
			mp.release();
			mp = null;
			playlistListner.onPause(null);
			clearPlaylist();
		}
	}
	
	public void pauseAutoplay()
	{
		if(mp != null && mp.isPlaying())
		{
			mp.pause();
			mp.release();
			mp = null;
			// The packet id is read before clearPlaylist empties listPacketId.
			if (chatAdapterListner != null && listPacketId.size() > 0 && listPacketId.size() > currIndex) {
				if (chatAdapterListner != null) {
					String packetId = listPacketId.get(currIndex);
					if(packetId != null)
						chatAdapterListner.onPause(packetId);
				}
			}

			clearPlaylist();
		}
	}
}
