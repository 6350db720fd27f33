package yw.wemet.ngageapp.chats;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.chats.adapter.AbstractAdapter;
import yw.wemet.ngageapp.chats.adapter.ChatHolder;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.dialog.AlertDialog;
import yw.wemet.ngageapp.options.PremiumFeatureHelper;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.util.AudioPlayerHelper;
import yw.wemet.ngageapp.util.ChatType;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * List adapter for chat messages that also listens to the audio player, so the row whose packet ID
 * matches the playing clip can be flagged and redrawn.
 */
public class ChatAdapter extends AbstractAdapter<ChatMessages> implements AudioPlayerHelper.AudioPlayerListner {

  Context context;
  private String chatType;
  Activity activity;
  AlertDialog alertDialog;
  List<ChatMessages> chats;
  /**
   * Static, so the flag is shared by every instance of this adapter. While it is true, tapping a
   * message icon does nothing unless multi-select is active.
   */
  public static boolean scrambleChat = false;


  private void shareChatObject(ChatMessages chat) {

    try {
      SocialPlatform platform = new SocialPlatform();

      // If building the subject fails, the same platform instance still comes back with whatever
      // fields were set before the failure, and it is shared anyway.
      platform = (SocialPlatform) getSubjectSharing(platform, chat);

      NgageSharingHelper.NgageSharing ngageSharing = new NgageSharingHelper.NgageSharing(platform);

      // The share task runs on the shared thread pool so that several shares can run at the same
      // time.
      ngageSharing.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    } catch (Exception e) {
      PrintUtil.printStackTrace(e);

    }


  }

  private SocialPlatform getSubjectSharing(SocialPlatform platform, ChatMessages chat) {

    try {
      String type = "";
      String path = "";
      // Decryption runs for every subject except "text", compared ignoring case. The result is a
      // temporary file path that the media cases pass on to the platform.
      if (chat.subject!=null && !chat.subject.equalsIgnoreCase("text")) {
          path = CryptoHelper.decryptMyFile(chat.mediaPath, chat.getCryptKey(), CryptoHelper.getTempCrossPlatFormFilePath(chat.mediaPath, chat.subject));

      }

      // A null subject passes the check above and then throws here when the switch reads it. The
      // catch below then returns the platform with no type, context or activity set.
      switch (chat.subject) {

        case "image": {
          platform.setImgPath(path);
          type = "images";
          break;
        }

        case "text": {
          platform.setData(chat.message);
          platform.setShortCodeActivate(false);
          type = "text/Emojicon";
          break;
        }

        case "video": {
          platform.setData(path);
          type = "video_Recording";
          break;
        }

        case "audio": {
          platform.setData(path);
          type = "audio_Recording";

          break;
        }

        case "conference_audio_call": {
          platform.setData(path);
          // The message body must be JSON holding "topic", "local_date_time" and "session_id". A
          // missing key throws, and the platform comes back with none of the later setters
          // applied.
          JSONObject json = new JSONObject(chat.getMessage());
          platform.setTopicName(json.getString("topic"));
          platform.setDateTimeOfCallInISO(chat.getUtcTime());
          platform.setDateTimeOfCallLocal(json.getString("local_date_time"));
          platform.setCallTime(chat.getChatTime());
          platform.setDescription("hello");
          platform.setSession(json.getString("session_id"));
          platform.setData(path);
          platform.setIsFromNgageVideoInv(true);
          type = "Audio_Call";
          break;
        }

        case "conference_video_call": {
          JSONObject json = new JSONObject(chat.getMessage());
          platform.setTopicName(json.getString("topic"));
          platform.setDateTimeOfCallInISO(chat.getUtcTime());
          platform.setDateTimeOfCallLocal(json.getString("local_date_time"));
          platform.setCallTime(chat.getChatTime());
          platform.setDescription("hello");
          platform.setSession(json.getString("session_id"));
          platform.setData(path);
          platform.setIsFromNgageVideoInv(true);
          type = "Video_Call";
          break;
        }
      }
      // An unmatched subject leaves the type as the empty string, but context and activity are
      // still attached.
      platform.setType(type);
      platform.setContext(context);
      platform.setActivity(activity);

    } catch (Exception e) {
    PrintUtil.printStackTrace(e);
    }


    return platform;
  }

  @Override
  public void onComplete() {

  }

  @Override
  public void onComplete(Context context) {

  }

  @Override
  public void onPlay(String packetId) {
    // Packet IDs are compared ignoring case. Only the first match is flagged, and the list is
    // refreshed once, after which the loop stops.
    for (int i = 0; i < chats.size(); i++) {
      ChatMessages models = chats.get(i);
      if (models.getPacketID().equalsIgnoreCase(packetId)) {
        models.setPlaying(true);
        notifyDataSetChanged();
        break;
      }
    }
  }

  @Override
  public void onPause(String packetId) {
    for (int i = 0; i < chats.size(); i++) {
      ChatMessages models = chats.get(i);
      if (models.getPacketID().equalsIgnoreCase(packetId)) {
        models.setPlaying(false);
        notifyDataSetChanged();
        break;
      }
    }
  }

  /**
   * Playback has finished, so the row's playing flag is cleared the same way a pause clears it.
   */
  @Override
  public void onComplete(String packetId) {
    for (int i = 0; i < chats.size(); i++) {
      ChatMessages models = chats.get(i);
      if (models.getPacketID().equalsIgnoreCase(packetId)) {
        models.setPlaying(false);
        notifyDataSetChanged();
        break;
      }
    }
  }

  public interface CommunicateAdapter {

    void onLoadMoreClick();

    boolean isStealth();

    void uploadMedia(ChatMessages chat, String pathPath);

    boolean getCopyForwardStatus(String packetId);

    void sendExtractMsg(Message message);

    void sendReceipt(String sender, String receiver);

    void sendReadMessage(String sender, String receiver);

    void resendMessage(ChatMessages message);

  }

  /**
   * This only fills in a missing chat type from the adapter's own chatType. Any value already set
   * on the message is kept. chatType must not be null when the message's type is null.
   */
  public void upload(ChatMessages message) {
    if (message.getChatType() == null) {

      if (chatType.equals(ChatType.GROUPCHAT)) {
        message.setChatType(ChatType.GROUPCHAT);
      } else {
        message.setChatType(ChatType.CHAT);
      }

    }

  }

  /**
   * Chooses the action for a tap on a message's media icon. Multi-select takes priority, then the
   * scramble flag, then the subject. In most branches, a flag other than 2 means the media is
   * uploaded for own messages or downloaded for received ones, and a flag of 2 means it is opened
   * or played.
   */
  private void imvIconClick(ChatHolder holder, int adapterPosition) {
    String type;
    ChatMessages models;

    try {
      // An out-of-range position or a failed lookup is logged and the tap is ignored.
      models = chats.get(adapterPosition);
      type = models.getSubject();

    } catch (Exception e) {
      PrintUtil.printStackTrace(e);
      return;
    }
    if (isMultipleMsgSelected) {
      handleMultipleForward(holder, models);
      return;
    }
    if (scrambleChat) {
      return;
    }

    // A null subject throws a NullPointerException here, because it is not inside the try above.
    switch (type) {
      case "image":
      case "safe_image":
        // Own messages always go to upload, whatever their flag. Only received messages with flag
        // 2 do nothing on a tap.
        if (models.isMine()) {
          upload(models);
          break;
        }
        if (models.getFlag() != 2) {
          downloadMedia(models);
        }
        break;

      case "attach_audio":
      case "blink_attach_audio":
      case "audio":
        if (models.isMine()) {
          if (models.getFlag() != 2) {
            upload(models);
          } else {
            try {
              handleAudioPlayer(holder, models, adapterPosition, false);
            } catch (Exception e) {
              PrintUtil.printStackTrace(e);
            }
          }
        } else {
          if (models.getFlag() != 2) {
            downloadMedia(models);
          } else {
            // For received plain audio, isVideoPlay is set before playback starts. The own-message
            // branch above does not set it.
            isVideoPlay = true;
            try {
              handleAudioPlayer(holder, models, adapterPosition, false);
            } catch (Exception e) {
              PrintUtil.printStackTrace(e);
            }
          }
        }
        break;

      case "video":
      case "safe_video":
      case "blink-video":
        if (models.isMine()) {
          if (models.getFlag() != 2) {
            upload(models);
          } else {
            isVideoPlay = true;
            ChatHelper.openVideoPlayer(context, models.getMediaPath(), models.getCryptKey());
          }
        } else {
          if (models.getFlag() != 2) {
            downloadMedia(models);
          } else {
            isVideoPlay = true;
            ChatHelper.openVideoPlayer(context, models.getMediaPath(), models.getCryptKey());
          }
        }
        break;

      case "safe_personal_greetings_other":
        if (models.isMine()) {
          if (models.getFlag() != 2) {
            upload(models);
          } else {
            ChatHelper.openGreetingDialog(models, context, models.getMediaPath(), this, adapterPosition);
          }
        } else {
          if (models.getFlag() != 2) {
            downloadMedia(models);
          } else {
            ChatHelper.openGreetingDialog(models, context, models.getMediaPath(), this, adapterPosition);
          }
        }
        break;

      case "safe_personal_stickers_other":
        try {
          // For this subject, the media path holds JSON, and the clip to play is under
          // "audio_path". A parse failure is only logged.
          String path = new JSONObject(models.getMediaPath()).getString("audio_path");
          ChatHelper.openAudioPlayer(context, path);
        } catch (Exception e) {
          PrintUtil.printStackTrace(e);
        }


        break;

      case "safe_attach_video":
        if (models.isMine()) {
          if (models.getFlag() != 2) {
            upload(models);
          } else {
            isVideoPlay = true;
            // This overload is called without the crypt key, unlike the video cases above.
            ChatHelper.openVideoPlayer(context, models.getMediaPath());
          }
        } else {
          if (models.getFlag() != 2) {
            downloadMedia(models);
          } else {
            isVideoPlay = true;
            ChatHelper.openVideoPlayer(context, models.getMediaPath());
          }
        }
        break;

      case "safe_audio":
      case "safe_attach_audio":
      case "blink-audio":
        if (models.isMine()) {
          if (models.getFlag() != 2) {
            upload(models);
          } else {
            isVideoPlay = true;
            try {
              handleAudioPlayer(holder, models, adapterPosition, false);
            } catch (Exception e) {
              PrintUtil.printStackTrace(e);
            }
          }
        } else {
          if (models.getFlag() != 2) {
            downloadMedia(models);
          } else {
            isVideoPlay = true;
            try {
              handleAudioPlayer(holder, models, adapterPosition, false);
            } catch (Exception e) {
              PrintUtil.printStackTrace(e);
            }
          }
        }
        break;

      // Own messages always upload. Received messages with flag 2 open in the image viewer.
      case "blink-image":
        if (models.isMine()) {
          upload(models);
          break;
        }
        if (models.getFlag() != 2) {
          downloadMedia(models);
        } else {
          ChatHelper.openImageViewer(models, context, adapterPosition, models.getReciever(), models.getMediaPath(), models.getId(), null);
        }
        break;

      case "events":
        showNewEventDialog(models);
        break;

      case "personal_stickers_other":
      case "personal_greetings_other":
      case "collage":
      case "komime":
      case "photo_active":
        if (models.isMine()) {
          if (models.getFlag() != 2) {
            upload(models);
          } else {
            try {
              // This uses the overload without the trailing boolean that the audio cases pass.
              handleAudioPlayer(holder, models, adapterPosition);
            } catch (Exception e) {
              PrintUtil.printStackTrace(e);
            }
          }
        } else {
          if (models.getFlag() != 2) {
            downloadMedia(models);
          } else {
            try {
              handleAudioPlayer(holder, models, adapterPosition);
            } catch (Exception e) {
              PrintUtil.printStackTrace(e);
            }
          }
        }
        break;

      case "file":
      case "blink-file":
      case "safe_file":
        if (models.isMine()) {
          if (models.getFlag() != 2) {
            upload(models);
          } else {
            onClickSendFile(models);
          }
        } else {
          if (models.getFlag() != 2) {
            downloadMedia(models);
          } else {
            onClickSendFile(models);
          }
        }

        break;

      case "safe_collage":
      case "safe_komime":
        if (models.isMine()) {
          upload(models);
          break;
        }
        if (models.getFlag() != 2) {
          downloadMedia(models);
        } else {
          isVideoPlay = true;
          ChatHelper.openAudioPlayer(context, models.getMediaPath());
        }
        break;

      case "discover_me":
      case "safe_discover_me":
        if (models.isMine()) {
          if (models.getFlag() != 2) {
            upload(models);
          } else {
            ChatHelper.openDiscoverMeDialog(models, context, models.getMediaPath(), this, adapterPosition);
          }
        } else {
          if (models.getFlag() != 2) {
            downloadMedia(models);
          } else {
            // Only the safe variant of a received message sets isVideoPlay before the dialog
            // opens.
            if (type.equals("safe_discover_me")) {
              isVideoPlay = true;
            }
            ChatHelper.openDiscoverMeDialog(models, context, models.getMediaPath(), this, adapterPosition);
          }
        }
        break;

      default:
        break;
    }
  }

  private void showPremiumFeatureDialog(String featureName, final String featureId) {

    // The language code defaults to 0 when the preference is unset. The label table is read for
    // page "49".
    int LangCode = PreferenceManager.getDefaultSharedPreferences(activity).getInt("LangCode", 0);
    DBOpenHelper dbOpenHelper = new DBOpenHelper(activity);
    HashMap languageHm = dbOpenHelper.getLanguageForPage("49", LangCode);

    String header = featureName;
    // The feature name is prepended to the localized label with no separator. It falls back to the
    // built-in English text when the label is missing.
    String subHeader = featureName + ((languageHm!=null && languageHm.containsKey("preFeatureLbl")) ? (String) languageHm.get("preFeatureLbl") : "is a premium feature...");
    String positiveText = context.getResources().getString(R.string.okLbl);
    String negativeText = context.getResources().getString(R.string.cancelLbl);
    // The dialog is stored in a field so that both callbacks can close it. A second call replaces
    // the stored reference.
    alertDialog = new AlertDialog.Builder(context)
        .setHeader(header)
        .setSubHeader(subHeader)
        .setPositiveText(positiveText)
        .setNegativeText(negativeText)
        .setSVG("\ue960")
        .setCallback(new OnDialogClicked() {
          @Override
          public void onOk() {
            alertDialog.closeDialog();
            PremiumFeatureHelper helper = new PremiumFeatureHelper();
            // The feature ID is passed on with an empty second argument and the adapter's own
            // context.
            helper.callFeatureDetailOnline(featureId, "", ChatAdapter.this.context);
          }

          @Override
          public void onCancel() {
            alertDialog.closeDialog();
          }
        })
        .build();
    alertDialog.showDialog();
  }

  public void handleLocation(ChatMessages models) {

  }

  public void showConferenceAudioDialog(ChatMessages models) {

  }

  public void showConferenceVideoDialog(ChatMessages models) {

  }

  /**
   * Callbacks used while several messages are selected for forwarding: add or remove a chat, and
   * show or hide the forward layout.
   */
  public interface MultipleForward {
    void addChatObject(ChatMessages chat);

    void removeChatObject(ChatMessages chat);

    void showMultipleForwardLayout(boolean ischecked);
  }

}
