/*
 * Shows a list of share targets, one row per resolved activity, with each row carrying the app's
 * label and icon, and turns a tap into a send intent aimed at that app. The constructor stores the
 * content to share: a case-insensitive kind string in type, plus imagePath and shortCodeUrl, which
 * hold a file path or text depending on that kind. getView recycles rows and calls bindView, which
 * fills the row and installs a click listener. When a row is tapped, the listener reads the
 * target's package name and walks a chain of package checks in which the first match wins. The
 * matched branch picks a MIME type and extras from type and calls startActivityForResult on the
 * stored activity with request code 102.
 */
package yw.wemet.ngageapp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;

/**
 * Adapter over ResolveInfo entries; each item is one activity that can receive a share, and its
 * label, icon and component all come from that item.
 */
public class ShareOnNetwrkAdater extends ArrayAdapter<ResolveInfo>  {
    /**
     * Used on every bind to resolve each ResolveInfo's label and icon, so it must be set before
     * the list is shown.
     */
    private PackageManager pm = null;
    Chat_DataSource db = null;
    private String title;
    private String imagePath;
    /**
     * type picks the branch inside each target block and is compared with equalsIgnoreCase, so
     * "IMAGES" and "images" behave the same; shortCodeUrl is sent as text for calls and stickers,
     * and with images in some branches.
     */
    private String type, topicName, sessionId, shortCodeUrl;
    private Dialog dialog;
    private Activity activity;
    private final HashMap<String, List<String>> hmTemplate;
    /**
     * Read only by the messaging branch to decide whether anything was attached before launching;
     * it is a field rather than a local, so its value carries over from earlier clicks on this
     * adapter.
     */
    private boolean success = false;
    /**
     * apps becomes the adapter's backing list, so getCount and getItem come from it; the layout
     * passed to super matches the one newView inflates.
     */
    public ShareOnNetwrkAdater(Activity context, PackageManager pm, List<ResolveInfo> apps , String title, String imagePath, String type, String shortCodeUrl, Dialog dialog, String topicName, String sessionId, HashMap<String, List<String>> hmTemplate) {
        super(context, R.layout.drawer_list_item, apps);
        this.pm = pm;
        this.activity =context;
        this.title = title;
        this.imagePath = imagePath;
        this.type = type;
        this.shortCodeUrl = shortCodeUrl;
        this.dialog = dialog;
        this.topicName = topicName;
        this.sessionId = sessionId;
        this.hmTemplate = hmTemplate;
    }

    /**
     * Standard row recycling: a recycled view is reused as is, and bindView resets every part of
     * it that this adapter touches.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is null only when the list has no spare row of this type to hand back, so
        // inflation happens about once per visible row, not once per item.
        if (convertView == null) {
            convertView = newView(parent);
        }

        // Binding runs on both fresh and recycled rows, which is why bindView sets visibility and
        // the click listener every time instead of only on creation.
        bindView(position, convertView);

        return (convertView);
    }

    /**
     * Inflates against parent with attachToRoot false, so the row gets the parent's layout params
     * and the list still attaches it itself.
     */
    private View newView(ViewGroup parent) {
        return(activity.getLayoutInflater().inflate(R.layout.drawer_list_item, parent,false));
    }

    /**
     * Fills one row for the item at position and replaces its click listener; position is final so
     * the anonymous listener captures the value for this bind.
     */
    private void bindView(final int position, View row) {
        final TextView bubbleView = (TextView) row.findViewById(R.id.bubble);
        // The bubble and the initial-letter view are hidden and the icon is shown on every bind,
        // so a recycled row never keeps a state left over from an earlier bind.
        bubbleView.setVisibility(View.GONE);

        TextView label = (TextView) row.findViewById(R.id.rank);

        // loadLabel goes through the PackageManager for the app's visible name; loadIcon below
        // does the same for its drawable.
        label.setText(getItem(position).loadLabel(pm));
        ImageView icon = (ImageView) row.findViewById(R.id.pp);

        final TextView tvInitial = (TextView) row.findViewById(R.id.tvInitial);
        icon.setVisibility(View.VISIBLE);
        tvInitial.setVisibility(View.GONE);
        icon.setImageDrawable(getItem(position).loadIcon(pm));

        //Initialize DataBase
        db = new Chat_DataSource(activity);
        new Chat_DataSource(activity);
        // A new listener replaces any earlier one on a recycled row, so a tap always acts on the
        // item bound last.
        row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Shared intent for every branch except the first; its ACTION_SEND action is set
                // here, so later branches only add the type, extras, package and component.
                Intent i = new Intent(Intent.ACTION_SEND);
                ActivityInfo activityInfo = getItem(position).activityInfo;
                // Builds an explicit component from the item's package and activity class, so
                // later branches can route the intent to the exact activity the user tapped.
                ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName,
                        activityInfo.name);

                // The lowercased package name is tested with contains in the order below; for
                // example a package holding "com.android.mms" stops at the messaging branch even
                // if its class name also contains "compose".
                String pageName = name.getPackageName().toLowerCase();

                // Facebook Messenger
                if (pageName.contains("com.facebook.orca")) {
                    if (type.equalsIgnoreCase("Video_Call")) {

                    } else if (type.equalsIgnoreCase("Audio_Call")) {

                    }

                    // Unlike later branches, this intent gets only a package and no component, so
                    // the system chooses which activity in that package accepts the type set
                    // below.
                    final Intent messengerIntent = new Intent();

                    messengerIntent.setAction(Intent.ACTION_SEND);
                    // Each kind sets its own MIME type; a kind that matches no else-if here leaves
                    // the intent with no type and no extras.
                    if (type.equalsIgnoreCase("images")) {
                        // When the file is missing, an alert is shown and no stream or type is
                        // attached, but control still reaches the launch after this chain.
                        File Images = new File(imagePath);
                        if (Images.exists()) {
                            messengerIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(Images));
                            messengerIntent.setType("image/jpeg");
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("Video_Call")) {
                        messengerIntent.setType("text/plain");
                        messengerIntent.putExtra(Intent.EXTRA_TEXT, shortCodeUrl);
                    } else if (type.equalsIgnoreCase("Audio_Call")) {
                        messengerIntent.setType("text/plain");
                        messengerIntent.putExtra(Intent.EXTRA_TEXT, shortCodeUrl);
                    } else if (type.equalsIgnoreCase("myEvents") || type.equalsIgnoreCase("text/Emojicon")) {
                        messengerIntent.setType("text/plain");
                        messengerIntent.putExtra(Intent.EXTRA_TEXT, imagePath);
                    } else if (type.equalsIgnoreCase("stickers")) {
                        messengerIntent.setType("text/plain");
                        messengerIntent.putExtra(Intent.EXTRA_TEXT, shortCodeUrl);

                    } else if (type.equalsIgnoreCase("audio_Recording")) {
                        messengerIntent.setType("audio/mp3");
                        File filename = new File(imagePath);
                        if (filename.exists()) {
                            messengerIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(filename));
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("video_Recording")) {
                        messengerIntent.setType("video/*");
                        File filename = new File(imagePath);
                        if (filename.exists()) {
                            messengerIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(filename));
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("Invite_Friends")) {

                    }
                    // Limits resolution to the matched package; if nothing there accepts the
                    // intent, startActivityForResult throws, and the catch below turns that into
                    // an alert.
                    messengerIntent.setPackage("com.facebook.orca");
                    try {
                        // Request code 102 comes back to this activity's onActivityResult when the
                        // target finishes.
                        activity.startActivityForResult(messengerIntent, 102);
                    } catch (ActivityNotFoundException ex) {
                        UtilFunctions.getInstance().showAlert(activity, "Please Install Facebook Messenger");
                    }
                } else if (pageName.contains("com.android.mms")
                        || pageName.contains("com.sonyericsson.conversations")) {
                    // Only text content is shared through the messaging app
                    if (type.equalsIgnoreCase("Video_Call")) {

                    } else if (type.equalsIgnoreCase("Audio_Call")) {

                    } else if (type.equalsIgnoreCase("myEvents") || type.equalsIgnoreCase("text/Emojicon")) {
                        // As in the other text kinds, imagePath is sent as the message text here.
                        i.putExtra(Intent.EXTRA_TEXT, imagePath);
                        success = true;
                    } else if (type.equalsIgnoreCase("Invite_Friends")) {
                        // In this branch Invite_Friends sends shortCodeUrl, while the later
                        // branches send imagePath for the same kind.
                        i.putExtra(Intent.EXTRA_TEXT, shortCodeUrl);
                        success = true;
                    }
                    // The intent is started only when a text branch above ran; for images,
                    // recordings, stickers and the call kinds nothing is launched from this
                    // branch.
                    if (success) {
                        // Package and component are both set, so the intent goes straight to the
                        // tapped activity and no chooser appears.
                        i.setPackage(pageName);
                        i.setType("text/plain");
                        // Asks the system to grant the receiver read access to URIs the intent
                        // carries; the same flag is added in every branch that launches.
                        i.addFlags(i.FLAG_GRANT_READ_URI_PERMISSION);
                        i.setComponent(name);

                        activity.startActivityForResult(i, 102);
                    }

                } else if (pageName.contains("compose")
                        || name.getClassName().toLowerCase()
                        .contains("compose")) {

                    // Both call kinds share only the link text; no stream is attached.
                    if (type.equalsIgnoreCase("Video_Call") || type.equalsIgnoreCase("Audio_Call")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, shortCodeUrl);
                    } else if (type.equalsIgnoreCase("images")) {
                        // Images go out with the file as EXTRA_STREAM and shortCodeUrl as text
                        // alongside it, but only when the file exists.
                        i.setType("image/*");
                        File filename = new File(imagePath);
                        if (filename.exists()) {
                            i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(filename));
                            i.putExtra(Intent.EXTRA_TEXT, shortCodeUrl);
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("myEvents") || type.equalsIgnoreCase("text/Emojicon")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, imagePath);
                    } else if (type.equalsIgnoreCase("stickers")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, shortCodeUrl);
                    } else if (type.equalsIgnoreCase("audio_Recording")) {
                        // Recordings attach the file at imagePath as a stream; a missing file
                        // shows an alert and the launch below still runs without a stream.
                        i.setType("Audio/mp3");
                        File filename = new File(imagePath);
                        if (filename.exists()) {
                            i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(filename));
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("video_Recording")) {
                        i.setType("video/*");
                        File filename = new File(imagePath);
                        if (filename.exists()) {
                            i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(filename));
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("Invite_Friends")) {
                        // Here Invite_Friends sends imagePath as the text.
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, imagePath);
                    }

                    // This launch has no try/catch, so an ActivityNotFoundException from an
                    // uninstalled or disabled component would reach the caller.
                    i.setPackage(pageName);
                    i.addFlags(i.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setComponent(name);

                    activity.startActivityForResult(i, 102);
                } else if (pageName.contains("com.bsb.hike")) {
                    if (type.equalsIgnoreCase("Video_Call") || type.equalsIgnoreCase("Audio_Call")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, shortCodeUrl);
                    } else if (type.equalsIgnoreCase("images")) {
                        i.setType("image/*");

                        // The stream is attached only if the path exists on disk; otherwise the
                        // intent keeps its image type with no attachment.
                        File filename = new File(imagePath);
                        if (filename.exists()) {
                            i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(filename));
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("myEvents") || type.equalsIgnoreCase("text/Emojicon")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, imagePath);
                    } else if (type.equalsIgnoreCase("stickers")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, shortCodeUrl);
                    } else if (type.equalsIgnoreCase("audio_Recording")) {
                        i.setType("Audio/mp3");
                        File filename = new File(imagePath);
                        if (filename.exists()) {
                            i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(filename));
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("video_Recording")) {
                        i.setType("video/*");
                        File filename = new File(imagePath);
                        if (filename.exists()) {
                            i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(filename));
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("Invite_Friends")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, imagePath);
                    }

                    // Same explicit-component launch as the compose branch, with request code 102.
                    i.setPackage(pageName);
                    i.addFlags(i.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setComponent(name);

                    activity.startActivityForResult(i, 102);
                } else if (pageName.contains("com.skype.raider")) {

                    if (type.equalsIgnoreCase("Video_Call") || type.equalsIgnoreCase("Audio_Call")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, shortCodeUrl);
                    } else if (type.equalsIgnoreCase("images")) {
                        i.setType("image/*");

                        File filename = new File(imagePath);
                        if (filename.exists()) {
                            i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(filename));
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("audio_Recording")) {
                        i.setType("Audio/mp3");
                        File filename = new File(imagePath);
                        if (filename.exists()) {
                            i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(filename));
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("video_Recording")) {
                        i.setType("video/*");
                        File filename = new File(imagePath);
                        if (filename.exists()) {
                            i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(filename));
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("myEvents") || type.equalsIgnoreCase("text/Emojicon")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, imagePath);
                    } else if (type.equalsIgnoreCase("stickers")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, shortCodeUrl);
                    } else if (type.equalsIgnoreCase("Invite_Friends")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, imagePath);
                    }

                    // Routes to the exact tapped activity through its package and component.
                    i.setPackage(pageName);
                    i.addFlags(i.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setComponent(name);

                    activity.startActivityForResult(i, 102);
                } else if (pageName.contains("com.tencent.mm")) {

                    if (type.equalsIgnoreCase("Video_Call") || type.equalsIgnoreCase("Audio_Call")) {
                        i.setAction(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, shortCodeUrl);
                    } else if (type.equalsIgnoreCase("images")) {
                        // Images here carry shortCodeUrl as text plus the file stream, as in the
                        // compose branch.
                        i.setType("image/*");
                        i.putExtra(Intent.EXTRA_TEXT, shortCodeUrl);
                        i.setAction(Intent.ACTION_SEND);
                        File filename = new File(imagePath);
                        if (filename.exists()) {
                            i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(filename));
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("myEvents") || type.equalsIgnoreCase("text/Emojicon")) {
                        i.setAction(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, imagePath);
                    } else if (type.equalsIgnoreCase("audio_Recording")) {
                        // Audio and video kinds do not reset the action, which is still
                        // ACTION_SEND from the constructor.
                        i.setType("Audio/mp3");
                        File filename = new File(imagePath);
                        if (filename.exists()) {
                            i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(filename));
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("video_Recording")) {
                        i.setType("video/*");
                        File filename = new File(imagePath);
                        if (filename.exists()) {
                            i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(filename));
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("stickers")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, shortCodeUrl);
                    } else if (type.equalsIgnoreCase("Invite_Friends")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, imagePath);
                    }

                    // Launch path shared with the other explicit-component branches.
                    i.setPackage(pageName);
                    i.addFlags(i.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setComponent(name);

                    activity.startActivityForResult(i, 102);
                } else if (pageName.contains("com.imo.android.imoim")) {

                    if (type.equalsIgnoreCase("Video_Call") || type.equalsIgnoreCase("Audio_Call")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, shortCodeUrl);
                    } else if (type.equalsIgnoreCase("images")) {
                        i.setType("image/*");
                        i.putExtra(Intent.EXTRA_TEXT, shortCodeUrl);
                        File filename = new File(imagePath);
                        if (filename.exists()) {
                            i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(filename));
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("myEvents") || type.equalsIgnoreCase("text/Emojicon")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, imagePath);
                    } else if (type.equalsIgnoreCase("audio_Recording")) {
                        i.setType("Audio/mp3");
                        File filename = new File(imagePath);
                        if (filename.exists()) {
                            i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(filename));
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("video_Recording")) {
                        i.setType("video/*");
                        File filename = new File(imagePath);
                        if (filename.exists()) {
                            i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(filename));
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("stickers")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, shortCodeUrl);
                    } else if (type.equalsIgnoreCase("Invite_Friends")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, imagePath);
                    } else if (type.equalsIgnoreCase("Invite_Friends")) {

                    }
                    // The intent is started whatever kind matched; a kind that matched nothing
                    // sends an intent with no type or extras.
                    i.setPackage(pageName);
                    i.addFlags(i.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setComponent(name);

                    activity.startActivityForResult(i, 102);
                } else if (pageName.contains("jp.naver.line.android")) {

                    if (type.equalsIgnoreCase("Video_Call") || type.equalsIgnoreCase("Audio_Call")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, shortCodeUrl);
                    } else if (type.equalsIgnoreCase("images")) {
                        i.setType("image/*");
                        i.putExtra(Intent.EXTRA_TEXT, shortCodeUrl);
                        File filename = new File(imagePath);
                        if (filename.exists()) {
                            i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(filename));
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("myEvents") || type.equalsIgnoreCase("text/Emojicon")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, imagePath);
                    } else if (type.equalsIgnoreCase("audio_Recording")) {
                        i.setType("Audio/mp3");
                        File filename = new File(imagePath);
                        if (filename.exists()) {
                            i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(filename));
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("video_Recording")) {
                        i.setType("video/*");
                        File filename = new File(imagePath);
                        if (filename.exists()) {
                            i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(filename));
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("stickers")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, shortCodeUrl);
                    } else if (type.equalsIgnoreCase("Invite_Friends")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, imagePath);
                    }
                    // Explicit-component launch with request code 102, like the branches above.
                    i.setPackage(pageName);
                    i.addFlags(i.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setComponent(name);

                    activity.startActivityForResult(i, 102);
                } else if (pageName.contains("com.viber.voip")) {

                    if (type.equalsIgnoreCase("Video_Call") || type.equalsIgnoreCase("Audio_Call")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, shortCodeUrl);
                    } else if (type.equalsIgnoreCase("images")) {
                        i.setType("image/*");

                        File filename = new File(imagePath);
                        if (filename.exists()) {
                            i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(filename));
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("myEvents") || type.equalsIgnoreCase("text/Emojicon")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, imagePath);
                    } else if (type.equalsIgnoreCase("audio_Recording")) {
                        i.setType("Audio/mp3");
                        File filename = new File(imagePath);
                        if (filename.exists()) {
                            i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(filename));
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("video_Recording")) {
                        i.setType("video/*");
                        File filename = new File(imagePath);
                        if (filename.exists()) {
                            i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(filename));
                        } else {
                            UtilFunctions.getInstance().showAlert(activity, "Something went wrong..");
                        }
                    } else if (type.equalsIgnoreCase("stickers")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, shortCodeUrl);
                    } else if (type.equalsIgnoreCase("Invite_Friends")) {
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, imagePath);
                    }

                    // A tapped target whose package and class match none of the checks above falls
                    // past this chain, and the click does nothing.
                    i.setPackage(pageName);
                    i.addFlags(i.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setComponent(name);

                    activity.startActivityForResult(i, 102);
                }
            }
        });

    }



}
