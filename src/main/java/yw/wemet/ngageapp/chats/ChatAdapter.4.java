package yw.wemet.ngageapp.chats;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivivel.android.utils.FileStorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import yw.wemet.ngageapp.NavigationActivity2;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.Sharing.TemplateInvite;
import yw.wemet.ngageapp.UpdateManagerWebView;
import yw.wemet.ngageapp.chats.adapter.AbstractAdapter;
import yw.wemet.ngageapp.chats.adapter.ChatHolder;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.util.ActivitySwitcher;
import yw.wemet.ngageapp.util.AudioPlayerHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class ChatAdapter extends AbstractAdapter<ChatMessages> implements AudioPlayerHelper.AudioPlayerListner{

    protected static MediaPlayer mp;
    private boolean isPlaying=false ;
    public static boolean scrambleChat;

    List<Integer> listAudioPlaying;

    private String url;

    List<ChatMessages> chats;
    Activity activity;
    Context context;



    private void handleRetry(ChatMessages chat) {
        if (chat.isMine()) {
           if(chat.getFlag()!=2){
               upload(chat);
           }

        } else {
           if(chat.getFlag()!=2){
               downloadMedia(chat);
           }


        }
    }

    private void handleCross(ChatMessages chat) {
        if (chat.isMine()) {
            NgageApplication.getInstance().cancelDownloading(chat, "upload");
        } else {
            NgageApplication.getInstance().cancelDownloading(chat, "download");
        }
    }


    public void onClickSendFile(ChatMessages chat) {

        File OpenFile = null;

        try {
            OpenFile = new File(chat.getMediaPath());
            if (OpenFile.exists()) {
                isVideoPlay = true;
                if (CryptoHelper.isSiccuraExtension(chat.getMediaPath())) {
                    String actualFilename = null;
                    if (chat.getCryptKey() == null) {
                        actualFilename = UtilFunctions.getInstance().DecryptionFile(chat.mediaPath);
                    } else {
                        String decrtptedPath = CryptoHelper.stripSiccuraExtension(chat.getMediaPath());
                        String extenstion = decrtptedPath.substring(decrtptedPath.lastIndexOf(".") + 1, decrtptedPath.length());
                        extenstion = FolderDirectories.get_NGAGE_FILE_DECRYPTION() + "." + extenstion;
                        actualFilename = CryptoHelper.decryptMyFile(chat.getMediaPath(), chat.getCryptKey(), extenstion);
                    }

                    if (actualFilename != null && (actualFilename.length() > 1)) {

                        File file = new File(actualFilename);

                        String extension = actualFilename.substring(actualFilename.lastIndexOf(".") + 1, actualFilename.length());

                        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), mimetype);
                        context.startActivity(intent);
                    }

                } else {
                    File file = new File(chat.getMediaPath());
                    String extension = chat.getMediaPath().substring(chat.getMediaPath().lastIndexOf(".") + 1, chat.getMediaPath().length());
                    String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), mimetype);
                    context.startActivity(intent);
                }
            } else {
                UtilFunctions.getInstance().showAlert(context, "No Media Found !");
            }
        } catch (Exception e) {
            Toast.makeText(context, "No App to perform this task ", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }





    private void handleAudioPlayer(final ChatHolder holder, final ChatMessages chat, final int position) throws JSONException {
        handleAudioPlayer(holder,chat,position,true);

    }

    private void handleAudioPlayer(final ChatHolder holder,final ChatMessages chat, final int position,boolean isAsset) throws JSONException {

        if (!chat.isPlaying()) {
            if (mp != null && mp.isPlaying()) {
                mp.stop();
                isPlaying = false;

                if (listAudioPlaying.size() > 0) {
                    int listPosition = listAudioPlaying.get(0);

                    chats.get(listPosition).setPlaying(false);
                    listAudioPlaying.clear();

                }

            }

        }


        String utlActualPath = null;
        if(isAsset) {
            JSONObject jsonObject = new JSONObject(chat.getMediaPath());
            if(jsonObject.has("audio_path")){
        utlActualPath = jsonObject.getString("audio_path");
            }else if(jsonObject.has("audiourl")){
                utlActualPath = jsonObject.getString("audiourl");
            }

        }else{
            utlActualPath = chat.getMediaPath();
        }





        AudioManager audio = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

        try {
            if (mp == null) {
                mp = new MediaPlayer();
                mp.reset();
                if (CryptoHelper.isSiccuraExtension(utlActualPath)) {
                    if (chat.getCryptKey() == null) {
                        UtilFunctions.getInstance().DecryptionAudioOrVideo(utlActualPath, "audio", false,
                                "");
                    } else {
                        CryptoHelper.decryptMyFile(utlActualPath, chat.getCryptKey(), FolderDirectories.get_NGAGE_AUDIO_DECRYPTION());
                    }
                    utlActualPath = FolderDirectories.get_NGAGE_AUDIO_DECRYPTION();

                }
                try {
                    //Request audio focus for play back
                    audio.requestAudioFocus((AudioManager.OnAudioFocusChangeListener)context,
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request permanent focus.
                            AudioManager.AUDIOFOCUS_GAIN);

                }catch (Exception e){
                    PrintUtil.printStackTrace(e);
                }
                mp.setDataSource(context, Uri.fromFile(new File(utlActualPath)));
                mp.prepare();
                mp.start();
                chat.setPlaying(true);
                if(isAsset) {
                    holder.imvIcon.setImageResource(android.R.drawable.ic_media_pause);
                }
                listAudioPlaying.add(position);

            } else if (mp != null) {
                if (isPlaying) {
                    chat.setPaused(true);


                    isPlaying = false;

                    mp.pause();
                    chat.setPlaying(false);
                    if(isAsset) {
                        holder.imvIcon.setImageResource(android.R.drawable.ic_media_play);
                    }

                    listAudioPlaying.clear();

                    File f = new File(FolderDirectories.get_NGAGE_AUDIO_DECRYPTION());
                    if (f.exists()) {
                        FileStorageUtils.deleteRecursively(f);
                    }
                } else {

                    chat.setPaused(false);
                    isPlaying = true;
                    mp.reset();
                    if (CryptoHelper.isSiccuraExtension(utlActualPath)) {
                        if (chat.getCryptKey() == null) {
                            UtilFunctions.getInstance().DecryptionAudioOrVideo(utlActualPath, "audio", false,
                                    "");
                        } else {
                            CryptoHelper.decryptMyFile(utlActualPath, chat.getCryptKey(), FolderDirectories.get_NGAGE_AUDIO_DECRYPTION());
                        }
                        utlActualPath = FolderDirectories.get_NGAGE_AUDIO_DECRYPTION();

                    }

                    mp.setDataSource(context, Uri.fromFile(new File(utlActualPath)));
                    mp.prepare();
                    mp.start();
                    chat.setPlaying(true);

                    if(isAsset) {
                        holder.imvIcon.setImageResource(android.R.drawable.ic_media_pause);
                    }
                    listAudioPlaying.add(position);


                }
            }
            if (!isAsset && listAudioPlaying.size() > 0) {
                // Polls the player once a second to update the seek bar progress
                new AsyncTask<Integer, Integer, String>() {
                    int pos = 0;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(Integer... aurl) {
                         pos = aurl[0];

                        while (mp != null && mp.isPlaying() && chat.isPlaying()) {
                            int progress = getProgressPercentage(mp.getCurrentPosition(), mp.getDuration());
                            chat.setSeekBarProgress(progress);

chat.setCurrentPlayTime(mp.getCurrentPosition());
                                PrintUtil.systemPrint("progress = "+progress);

                            PrintUtil.systemPrint("CURRENTDURATION = "+mp.getCurrentPosition());
                            publishProgress(progress);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                PrintUtil.printStackTrace(e);
                            }

                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String url) {
                        super.onPostExecute(url);

                        chat.setSeekBarProgress(0);
                        if(mp!=null) {
                            holder.tvProgress.setText(TimeUtil.getMediaPlayTimeFormat(mp.getCurrentPosition()));
                            notifyItemChanged(pos);
                        }
                    }

                    @Override
                    protected void onProgressUpdate(Integer... values) {
                        super.onProgressUpdate(values);
                        notifyItemChanged(pos);

                    }
                }.execute(position);
                holder.seekbar.setMax(100);
            }


            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    isPlaying = false;
                    chat.setPlaying(false);
                    if(isAsset) {
                        holder.imvIcon.setImageResource(android.R.drawable.ic_media_play);
                    }else{
                        chat.setSeekBarProgress(0);


                    }
                    listAudioPlaying.clear();
                    File f = new File(FolderDirectories.get_NGAGE_AUDIO_DECRYPTION());
                    if (f.exists()) {
                        FileStorageUtils.deleteRecursively(f);
                    }
                    notifyDataSetChanged();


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
        notifyDataSetChanged();
    }


    /**
     * Function to get Progress percentage
     *
     * @param currentDuration
     * @param totalDuration
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        Double percentage = (double) 0;

        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        percentage = (((double) currentSeconds) / totalSeconds) * 100;


        // return percentage
        return percentage.intValue();
    }

    public void showNewEventDialog(ChatMessages chat) {
        final DatabaseHandler db = new DatabaseHandler();
        db.getNgageUserName(chat.getSender());
        if (scrambleChat) {
            int lenghth = chat.getMessage().length();
            UtilFunctions.getInstance().getLoremIpsum(lenghth);
        } else {

            String jSonStr = chat.getMessage();

            JSONObject json = null;
            try {
                json = new JSONObject(jSonStr);
                if (json != null && json.has("event_name") && json.has("event_start_datetime") && json.has("rsvpurl")) {
                        url = json.getString("rsvpurl");
                    url = url + "&user_id=" + UtilFunctions.getInstance().getUserId(activity);
                }
            } catch (JSONException e) {
                PrintUtil.printStackTrace(e);
            }

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            activity.startActivity(i);
        }


    }

    protected void handleArticles(ChatMessages chatMessages) {
        try {
            JSONObject json = new JSONObject(chatMessages.getMessage());
            Intent intent = new Intent(context, NavigationActivity2.class);
            int cmLangCode = PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode",0);

            intent.putExtra("url", new UpdateManagerWebView().getUrlPath(7) + "&app_id=6016&server_user_id=" + UtilFunctions.getInstance().getUserId(context)+"&lid="+cmLangCode + "&wp_id=" + json.getString("wp_id"));
            context.startActivity(intent);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    protected void handleArticle(ChatMessages chatMessages) {
        try {
            JSONObject json = new JSONObject(chatMessages.getMessage());


            if (json!=null && (json.has("isFromGo"))) {
                try {

                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

                    String strFrom = json.getString("StartDate");

                    String strTo = json.getString("EndDate");

                    String strCurrentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());


                    Date dateFrom = df.parse(strFrom);
                        Date dateTo = df.parse(strTo);
                        Date dateCurrentTo = df.parse(strCurrentDate);

                        String url = json.getString("URL");
                        if(dateFrom!=null && dateCurrentTo!=null && dateTo!=null) {
                            // Open the link only while today lies strictly between the start and end dates
                            if (url != null && (dateFrom.compareTo(dateCurrentTo)) < 0 && (dateCurrentTo.compareTo(dateTo) < 0)) {
                                Intent i = new Intent(Intent.ACTION_VIEW);


                                i.setData(Uri.parse(url));
                                context.startActivity(i);
                            }
                        }

                }catch (Exception e){
                    PrintUtil.printStackTrace(e);
            }
                } else if (UtilFunctions.getInstance().getReffererCode(context) != null && (chatMessages.getSender() != UtilFunctions.getSelfXMPPID(context))) {
                    String jidSender = chatMessages.getReciever();
                    String jid = jidSender;
                    if (jidSender.contains("@")) {
                        jid = jidSender.substring(0, jidSender.indexOf("@"));
                    }
                    UtilFunctions.getUserNgageId(context, jid);
                }


        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    public void inviteToNgage(String contact) {
        if (((MessageActivity)context).chkTmplate()) {
            loadTemplateData(contact);
        } else {
            HashMap<String, List<TemplateInvite>> templateMessage = (((MessageActivity) context).getTemplateMessage());
            ((MessageActivity) context).checkforTemplateMessage(templateMessage, contact, 1);


        }
    }

    private void loadTemplateData(final String selContact) {


        SocialPlatform SocialPlatformHndler = new SocialPlatform();
        SocialPlatformHndler.setType("Invite_Friends");
        SocialPlatformHndler.setActivity((Activity) context);
        SocialPlatformHndler.setContext(context);
        SocialPlatformHndler.setShortCodeActivate(false);
        SocialPlatformHndler.setPlus(false);
        SocialPlatformHndler.setTemplateCallBack(new SocialPlatform.TemplateMsg() {
            @Override
            public void UpdateTemplate(HashMap<String, List<TemplateInvite>> templateData) {
                ((MessageActivity) context).checkforTemplateMessage(templateData, selContact, 1);
            }
        });
        SocialPlatformHndler.loadInviteFriendsTemplate();

    }


    public void handleMineContact(RecentChat selectedRecentChat) {
        ActivitySwitcher.switchToMessageActivity(context, selectedRecentChat);

    }

    public void handleContact(ChatMessages chat) {
        String msg = chat.getMessage();
        Intent intent = new Intent(activity, ContactShow.class);
        intent.putExtra("hm", msg);
        activity.startActivity(intent);


    }


    public boolean contactExists(Activity context, String number) {
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        Cursor cur = context.getContentResolver().query(lookupUri,null,null,null,null);
        try {



            if (cur.moveToFirst()) {
                return true;
            }
        } finally {
            if (cur != null)
                cur.close();
        }
        return false;
    }

    protected void saveContactDialog(final ChatMessages chat) {
        final CharSequence[] items = {"Save Contact"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Save Contact")) {
                    OutputStreamWriter writer = null;
                    try {
                        File vcfFile = new File(FileStorageUtils.getSiccuraDir() + "/" + chat.getDummyTimestamp() + ".vcf");
                        writer = new OutputStreamWriter(new FileOutputStream(vcfFile), "UTF-8");
                        writer.write(chat.getMessage());
                        writer.close();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(vcfFile), "text/x-vcard");
                        context.startActivity(intent);
                    } catch (UnsupportedEncodingException e) {
                        PrintUtil.printStackTrace(e);
                    } catch (FileNotFoundException e) {
                        PrintUtil.printStackTrace(e);
                    } catch (IOException e) {
                        PrintUtil.printStackTrace(e);
                    }


                }

            }
        });
        android.app.AlertDialog alert = builder.create();

        alert.show();
    }

    public void downloadMedia(ChatMessages chat) {
        NgageApplication.getInstance().putInMediaQueue(chat, "download");
    }

    public void handleTime(TextView textTime, String time) {
        textTime.setText(time);
    }

    public void changeLayoutGravity(LinearLayout.LayoutParams params, int gravity) {
        params.gravity = gravity;
    }

    public void changeChatBubble(View chatViewBg, Drawable bubbleDrawable) {
        chatViewBg.setBackground(bubbleDrawable);
    }

    @Override
    public void add(ChatMessages object) {
        this.chats.add(object);
        notifyDataSetChanged();
    }

    @Override
    public void remove(ChatMessages object) {
        this.chats.remove(object);
        notifyDataSetChanged();
    }
}
