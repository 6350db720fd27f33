/*
 * Gives icon glyphs to TextViews across the app's screens. Each view gets an icon-font Typeface
 * from MainApp, and its text is set to one of the one-character String constants declared here, so
 * the text draws as an icon. initFont takes a screen object and runs it through a series of
 * separate instanceof checks. For each match it casts the object to Activity, looks up fixed view
 * ids and styles them. The initSvg* methods do the same for a fragment's root View, setting
 * uniRightArrow on every view they touch, and get their Typeface through getTypeFace. Every method
 * must run after the target layout is inflated, because each view it looks up is used without a
 * null check.
 */
package yw.wemet.ngageapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import yw.wemet.ngageapp.chats.DeliveryActivity;
import yw.wemet.ngageapp.chats.MessageActivity;
import yw.wemet.ngageapp.doodleplus.ChooseDoodleBgActivity;
import yw.wemet.ngageapp.doodleplus.DoodlePlusActivity;
import yw.wemet.ngageapp.doodleplus.StickerGreetingActivity;
import yw.wemet.ngageapp.doodleplus.sketch.SketchActivity;
import yw.wemet.ngageapp.friends_section.FriendsActivity;
import yw.wemet.ngageapp.komime.KomimeFragmentActivity;
import yw.wemet.ngageapp.options.AboutNew;
import yw.wemet.ngageapp.options.AppSettingActivity;
import yw.wemet.ngageapp.options.HelpAndFaqsActivity;
import yw.wemet.ngageapp.options.NetworkusageActivity;
import yw.wemet.ngageapp.options.NotificationActivity;
import yw.wemet.ngageapp.options.OptionsActivity;
import yw.wemet.ngageapp.options.OptionsActivityFragment;
import yw.wemet.ngageapp.options.PrivacySettingsActivity;
import yw.wemet.ngageapp.options.ProfileActivity;
import yw.wemet.ngageapp.util.MainApp;

/**
 * Holds only static members, so callers never need an instance. Every constant is public. Changing
 * one value changes the glyph at every site that names that constant, while constants that hold
 * the same code point as separate literals stay unchanged.
 */
public class SvgFont {

    /**
     * Styles the views of whichever screen object is passed in. The checks are separate if
     * statements, not an else-if chain. An object that is an instance of more than one listed
     * class gets every matching block, run in source order, and a later block overwrites text an
     * earlier one set on the same id. A null argument, or an object of none of the listed classes,
     * matches nothing and leaves all views untouched. Each matching block casts the object to
     * Activity, so an object that matches must be an Activity or the cast throws
     * ClassCastException.
     */
    public static void initFont(Object object){

        // The typeface is fetched once and shared by every view styled in this call. It comes from
        // MainApp.getSvgFont(), which is a different getter from MainApp.getTypeFace() used by the
        // fragment methods below. It is fetched even when no block matches.
        Typeface font = MainApp.getSvgFont();

        // Sketch screen: the size and HLV scroll indicators. Left views get uniSwipeleft and right
        // views get uniSwiperight.
        if(object instanceof SketchActivity){

            // findViewById returns null when the id is not in the activity's current content view.
            // Calling initFont before setContentView, or with a layout that lacks any of these
            // ids, throws NullPointerException at the next setTypeface call, and every view after
            // it, in this block and later blocks, stays unstyled.
            TextView ActivitySketch_tvScrollRighSize = (TextView) ((Activity) object).findViewById(R.id.ActivitySketch_tvScrollRighSize);
            ActivitySketch_tvScrollRighSize.setTypeface(font);
            ActivitySketch_tvScrollRighSize.setText(uniSwiperight);

            TextView ActivitySketch_tvScrollLeftSize = (TextView) ((Activity) object).findViewById(R.id.ActivitySketch_tvScrollLeftSize);
            ActivitySketch_tvScrollLeftSize.setTypeface(font);
            ActivitySketch_tvScrollLeftSize.setText(uniSwipeleft);

            // The same ActivitySketch_ ids are styled again in the DoodlePlusActivity block, so
            // that layout must also contain them.
            TextView ActivitySketch_tvScrollLeftHLV = (TextView) ((Activity) object).findViewById(R.id.ActivitySketch_tvScrollLeftHLV);
            ActivitySketch_tvScrollLeftHLV.setTypeface(font);
            ActivitySketch_tvScrollLeftHLV.setText(uniSwipeleft);

            TextView ActivitySketch_tvScrollRightHLV = (TextView) ((Activity) object).findViewById(R.id.ActivitySketch_tvScrollRightHLV);
            ActivitySketch_tvScrollRightHLV.setTypeface(font);
            ActivitySketch_tvScrollRightHLV.setText(uniSwiperight);


        }

        // Delivery info screen: one back control, given uniBackArrowButton like most other back
        // buttons in this method.
        if(object instanceof DeliveryActivity){

            TextView DeliveryInfo_btnBack = ((TextView) ((Activity)object).findViewById(R.id.DeliveryInfo_btnBack));
            DeliveryInfo_btnBack.setTypeface(font);
            DeliveryInfo_btnBack.setText(uniBackArrowButton);
        }

        // Options screen: a back button and the imvAppTheme view, which here gets uniOutgoing.
        if(object instanceof OptionsActivity){

            // Casting once to a local and reusing it behaves the same as the inline casts in other
            // blocks.
            Activity activity = ((Activity)object);
            TextView backaButton = ((TextView) activity.findViewById(R.id.backaButton));
            backaButton.setTypeface(font);
            backaButton.setText(uniBackArrowButton);

            // FriendsActivity's block styles the same imvAppTheme id with uniChatOrAppTheme. The
            // glyph shown therefore depends on which block matches, not on the id.
            TextView imvAppTheme = ((TextView) activity.findViewById(R.id.imvAppTheme));
            imvAppTheme.setTypeface(font);
            imvAppTheme.setText(uniOutgoing);
        }

        // Friends screen: four views get the theme, search, friends and cancel-or-cross glyphs.
        if(object instanceof FriendsActivity){

            Activity activity = ((Activity)object);
            TextView imvAppTheme = ((TextView) activity.findViewById(R.id.imvAppTheme));
            imvAppTheme.setTypeface(font);
            imvAppTheme.setText(uniChatOrAppTheme);

            TextView imvSearch = ((TextView) activity.findViewById(R.id.imvSearch));
            imvSearch.setTypeface(font);
            imvSearch.setText(uniSearch);

            TextView btn6 = ((TextView) activity.findViewById(R.id.btn6));
            btn6.setTypeface(font);
            btn6.setText(uniFriends);

            // imgclose takes uniCancelOrCross, the same constant used for the greeting personalize
            // close control in the StickerGreetingActivity block.
            TextView imgclose = ((TextView) activity.findViewById(R.id.imgclose));
            imgclose.setTypeface(font);
            imgclose.setText(uniCancelOrCross);
        }

        // Only btn7 is styled, with uniOptions. Like every other block, it casts the passed object
        // to Activity.
        if(object instanceof OptionsActivityFragment){


            Activity activity = ((Activity)object);


            TextView btn7 = ((TextView) activity.findViewById(R.id.btn7));
            btn7.setTypeface(font);
            btn7.setText(uniOptions);
        }

        // Chat message screen, the largest block: back, schedule, blink, lock, emoticon, send,
        // call, stickers, audio, translate, plus-chat-type and two scroll arrows. Each gets the
        // constant named in its setText call. All thirteen ids must be present in the message
        // layout.
        if(object instanceof MessageActivity){

            Activity activity = ((Activity)object);
            TextView btnBack = ((TextView) activity.findViewById(R.id.btnBack));
            btnBack.setTypeface(font);
            btnBack.setText(uniBackArrowButton);

            TextView tvSchedule = ((TextView) activity.findViewById(R.id.tvSchedule));
            tvSchedule.setTypeface(font);
            tvSchedule.setText(uniScheduleClock);

            TextView tvBlink = ((TextView) activity.findViewById(R.id.tvBlink));
            tvBlink.setTypeface(font);
            tvBlink.setText(uniBlink);

            TextView tvSafe = ((TextView) activity.findViewById(R.id.tvSafe));
            tvSafe.setTypeface(font);
            tvSafe.setText(uniLock);

            // This view alone in the block is looked up by a screen-prefixed id. The local name
            // drops the prefix, but the R.id field keeps it.
            TextView imgBtnTempEmo = ((TextView) activity.findViewById(R.id.MessageActivity_imgBtnTempEmo));
            imgBtnTempEmo.setTypeface(font);
            imgBtnTempEmo.setText(uniEmoticon);

            TextView btnSend = ((TextView) activity.findViewById(R.id.btnSend));
            btnSend.setTypeface(font);
            btnSend.setText(doodle);

            TextView btncall = ((TextView) activity.findViewById(R.id.btncall));
            btncall.setTypeface(font);
            btncall.setText(uniCall);

            TextView btnStickers = ((TextView) activity.findViewById(R.id.btnStickers));
            btnStickers.setTypeface(font);
            btnStickers.setText(uniStickers);

            // The audio button starts on uniMuteAudioOff. uniMuteAudioOn is its paired constant,
            // and any later switch of this view's glyph happens outside this method, which makes
            // only this one assignment.
            TextView btnAudio = ((TextView) activity.findViewById(R.id.btnAudio));
            btnAudio.setTypeface(font);
            btnAudio.setText(uniMuteAudioOff);

            TextView tvTranslate = ((TextView) activity.findViewById(R.id.tvTranslate));
            tvTranslate.setTypeface(font);
            tvTranslate.setText(uniTranslatedMessageGlobe);

            TextView MessageActivity_tvPlusChatType = ((TextView) activity.findViewById(R.id.MessageActivity_tvPlusChatType));
            MessageActivity_tvPlusChatType.setTypeface(font);
            MessageActivity_tvPlusChatType.setText(uniAddPlus);

            // The two scroll views get uniArrowDown and uniArrowUp. Only their font and text are
            // set here. Visibility and click handling are left as the layout or other code defines
            // them.
            TextView tvScrollDown = ((TextView) activity.findViewById(R.id.tvScrollDown));
            tvScrollDown.setTypeface(font);
            tvScrollDown.setText(uniArrowDown);

            TextView tvScrollUp = ((TextView) activity.findViewById(R.id.tvScrollUp));
            tvScrollUp.setTypeface(font);
            tvScrollUp.setText(uniArrowUp);
        }



        // About screen back control. It uses the id backaccButton, the same id the
        // NetworkusageActivity block styles, with the same glyph.
        if(object instanceof AboutNew)
        {
            TextView backaccButton = ((TextView) ((Activity)object).findViewById(R.id.backaccButton));
            backaccButton.setTypeface(font);
            backaccButton.setText(uniBackArrowButton);
        }

        // Help and FAQ screen. It reuses the backaButton id also styled in the OptionsActivity
        // block, and both get uniBackArrowButton.
        if(object instanceof HelpAndFaqsActivity)
        {
            TextView backaButton = ((TextView) ((Activity)object).findViewById(R.id.backaButton));
            backaButton.setTypeface(font);
            backaButton.setText(uniBackArrowButton);
        }

        // Profile screen: a back arrow plus editButton with uniImvEditDoodle.
        if(object instanceof ProfileActivity)
        {

            Activity activity = ((Activity)object);
            TextView imgback = ((TextView) activity.findViewById(R.id.imgback));
            imgback.setTypeface(font);
            imgback.setText(uniBackArrowButton);

            TextView editButton = ((TextView) activity.findViewById(R.id.editButton));
            editButton.setTypeface(font);
            editButton.setText(uniImvEditDoodle);
        }

        // Network usage screen: a single back control.
        if(object instanceof NetworkusageActivity)
        {

            Activity activity = ((Activity)object);
            TextView backaccButton = ((TextView) activity.findViewById(R.id.backaccButton));
            backaccButton.setTypeface(font);
            backaccButton.setText(uniBackArrowButton);
        }

        // Privacy settings screen: seven views, pp1 to pp7, all get uniPlayAudioVideo.
        // initSvgPrivacySettingsActivityFrag sets pp1 to pp8 to uniRightArrow. If both run against
        // the same views, the later call decides the glyph, and pp8 is styled only by the fragment
        // method.
        if(object instanceof PrivacySettingsActivity)
        {

            Activity activity = ((Activity)object);
            TextView pp1 = ((TextView) activity.findViewById(R.id.pp1));
            pp1.setTypeface(font);
            pp1.setText(uniPlayAudioVideo);

            TextView pp2 = ((TextView) activity.findViewById(R.id.pp2));
            pp2.setTypeface(font);
            pp2.setText(uniPlayAudioVideo);

            TextView pp3 = ((TextView) activity.findViewById(R.id.pp3));
            pp3.setTypeface(font);
            pp3.setText(uniPlayAudioVideo);

            TextView pp4 = ((TextView) activity.findViewById(R.id.pp4));
            pp4.setTypeface(font);
            pp4.setText(uniPlayAudioVideo);

            TextView pp5 = ((TextView) activity.findViewById(R.id.pp5));
            pp5.setTypeface(font);
            pp5.setText(uniPlayAudioVideo);

            TextView pp6 = ((TextView) activity.findViewById(R.id.pp6));
            pp6.setTypeface(font);
            pp6.setText(uniPlayAudioVideo);

            TextView pp7 = ((TextView) activity.findViewById(R.id.pp7));
            pp7.setTypeface(font);
            pp7.setText(uniPlayAudioVideo);

        }


        if(object instanceof AppSettingActivity)
        {
            Activity activity = ((Activity)object);
        }


        // Notification screen: pp1 and pp2 get uniPlayAudioVideo. Several fragment methods below
        // set pp ids to uniRightArrow, so the glyph on these views depends on which method ran
        // last on them.
        if(object instanceof NotificationActivity)
        {
            Activity activity = ((Activity)object);

            TextView pp1 = ((TextView) activity.findViewById(R.id.pp1));
            pp1.setTypeface(font);
            pp1.setText(uniPlayAudioVideo);

            TextView pp2 = ((TextView) activity.findViewById(R.id.pp2));
            pp2.setTypeface(font);
            pp2.setText(uniPlayAudioVideo);
        }


        // Doodle editor screen. It styles the back, store, restart and touch controls, then the
        // left and right swipe and scroll indicators for several panels, then the close and OK
        // controls of the horizontal pickers. The close controls use uniBackArrowcatButton, which
        // holds the same code point as uniBack and unibackfilter. Back buttons on most other
        // screens use uniBackArrowButton. The layout must contain every id below, including the
        // ActivitySketch_ ones also styled for SketchActivity.
        if(object instanceof DoodlePlusActivity)
        {
            Activity activity = ((Activity)object);
            TextView imvBack = ((TextView) activity.findViewById(R.id.imvBack));
            imvBack.setTypeface(font);
            imvBack.setText(uniBackArrowcatButton);

            // The store control gets uniGalleryShoppingBasket, not uniStoreBasket; the two
            // constants hold different code points.
            TextView DoodlePlusActivity_tvStore = ((TextView) activity.findViewById(R.id.DoodlePlusActivity_tvStore));
            DoodlePlusActivity_tvStore.setTypeface(font);
            DoodlePlusActivity_tvStore.setText(uniGalleryShoppingBasket);

            // tvRestart1 gets uniDoodleReset, whose value equals uniReset. Either name gives the
            // same glyph.
            TextView tvRestart1 = ((TextView) activity.findViewById(R.id.tvRestart1));
            tvRestart1.setTypeface(font);
            tvRestart1.setText(uniDoodleReset);

            // tvtouch1 gets uniStickerCheckOriginal, whose value equals unitouch. The sticker
            // greeting block uses the same constant for its hide-add-on control.
            TextView tvtouch1 = ((TextView) activity.findViewById(R.id.tvtouch1));
            tvtouch1.setTypeface(font);
            tvtouch1.setText(uniStickerCheckOriginal);

            TextView tvSwipeLeftBottom = ((TextView) activity.findViewById(R.id.tvSwipeLeftBottom));
            tvSwipeLeftBottom.setTypeface(font);
            tvSwipeLeftBottom.setText(uniSwipeleft);

            TextView tvSwipeRightBottom = ((TextView) activity.findViewById(R.id.tvSwipeRightBottom));
            tvSwipeRightBottom.setTypeface(font);
            tvSwipeRightBottom.setText(uniSwiperight);

            // The upper swipe pair uses the ids tvSwipeLeftUp and tvSwipeRightUp, which are also
            // styled for KomimeFragmentActivity.
            TextView tvSwipeLeftUp = ((TextView) activity.findViewById(R.id.tvSwipeLeftUp));
            tvSwipeLeftUp.setTypeface(font);
            tvSwipeLeftUp.setText(uniSwipeleft);

            TextView tvSwipeRightUp = ((TextView) activity.findViewById(R.id.tvSwipeRightUp));
            tvSwipeRightUp.setTypeface(font);
            tvSwipeRightUp.setText(uniSwiperight);

            TextView ActivitySketch_tvScrollLeftSize = (TextView) activity.findViewById(R.id.ActivitySketch_tvScrollLeftSize);
            ActivitySketch_tvScrollLeftSize.setTypeface(font);
            ActivitySketch_tvScrollLeftSize.setText(uniSwipeleft);

            TextView ActivitySketch_tvScrollRighSize = (TextView) activity.findViewById(R.id.ActivitySketch_tvScrollRighSize);
            ActivitySketch_tvScrollRighSize.setTypeface(font);
            ActivitySketch_tvScrollRighSize.setText(uniSwiperight);

            TextView tvScrollLeftTransparency = (TextView) activity.findViewById(R.id.tvScrollLeftTransparency);
            tvScrollLeftTransparency.setTypeface(font);
            tvScrollLeftTransparency.setText(uniSwipeleft);

            TextView tvScrollRighTransparency = (TextView) activity.findViewById(R.id.tvScrollRighTransparency);
            tvScrollRighTransparency.setTypeface(font);
            tvScrollRighTransparency.setText(uniSwiperight);

            TextView ActivitySketch_tvScrollLeftHLV = (TextView) activity.findViewById(R.id.ActivitySketch_tvScrollLeftHLV);
            ActivitySketch_tvScrollLeftHLV.setTypeface(font);
            ActivitySketch_tvScrollLeftHLV.setText(uniSwipeleft);

            TextView ActivitySketch_tvScrollRightHLV = (TextView) activity.findViewById(R.id.ActivitySketch_tvScrollRightHLV);
            ActivitySketch_tvScrollRightHLV.setTypeface(font);
            ActivitySketch_tvScrollRightHLV.setText(uniSwiperight);


            TextView tvScrollLeftHLVDecoration = (TextView) activity.findViewById(R.id.tvScrollLeftHLVDecoration);
            tvScrollLeftHLVDecoration.setTypeface(font);
            tvScrollLeftHLVDecoration.setText(uniSwipeleft);


            TextView tvScrollRightHLVDecoration = (TextView) activity.findViewById(R.id.tvScrollRightHLVDecoration);
            tvScrollRightHLVDecoration.setTypeface(font);
            tvScrollRightHLVDecoration.setText(uniSwiperight);


            // tvClose and both horizontal close views share uniBackArrowcatButton, so the close
            // and back controls in this editor look the same.
            TextView tvClose = (TextView) activity.findViewById(R.id.tvClose);
            tvClose.setTypeface(font);
            tvClose.setText(uniBackArrowcatButton);

            // The horizontal picker's confirm control uses uniOkOrRight. That is distinct from
            // uniOkOrRightSend, which holds the same code point as uniBtnSend.
            TextView tvOkHorizontal =  (TextView) activity.findViewById(R.id.tvOkHorizontal);
            tvOkHorizontal.setTypeface(font);
            tvOkHorizontal.setText(uniOkOrRight);

            TextView tvCloseHorizontal =  (TextView) activity.findViewById(R.id.tvCloseHorizontal);
            tvCloseHorizontal.setTypeface(font);

            tvCloseHorizontal.setText(uniBackArrowcatButton);

            TextView tvCloseHorizontalsub =  (TextView) activity.findViewById(R.id.tvCloseHorizontalsub);
            tvCloseHorizontalsub.setTypeface(font);
            tvCloseHorizontalsub.setText(uniBackArrowcatButton);


            TextView tvScrollLeftHLV = (TextView) activity.findViewById(R.id.tvScrollLeftHLV);
            tvScrollLeftHLV.setTypeface(font);
            tvScrollLeftHLV.setText(uniSwipeleft);

            TextView tvScrollRightHLV = (TextView) activity.findViewById(R.id.tvScrollRightHLV);
            tvScrollRightHLV.setTypeface(font);
            tvScrollRightHLV.setText(uniSwiperight);

            tvScrollLeftTransparency = (TextView) activity.findViewById(R.id.tvScrollLeftTransparency);
            tvScrollLeftTransparency.setTypeface(font);
            tvScrollLeftTransparency.setText(uniSwipeleft);

            tvScrollRighTransparency = (TextView) activity.findViewById(R.id.tvScrollRighTransparency);
            tvScrollRighTransparency.setTypeface(font);
            tvScrollRighTransparency.setText(uniSwiperight);

            tvScrollLeftHLVDecoration = (TextView) activity.findViewById(R.id.tvScrollLeftHLVDecoration);
            tvScrollLeftHLVDecoration.setTypeface(font);
            tvScrollLeftHLVDecoration.setText(uniSwipeleft);

            tvScrollRightHLVDecoration = (TextView) activity.findViewById(R.id.tvScrollRightHLVDecoration);
            tvScrollRightHLVDecoration.setTypeface(font);
            tvScrollRightHLVDecoration.setText(uniSwiperight);
        }

        // Doodle background chooser: only imvBack, with uniBackArrowButton. The same id in the
        // DoodlePlusActivity block gets uniBackArrowcatButton instead.
        if(object instanceof ChooseDoodleBgActivity)
        {

            Activity activity = ((Activity)object);
            TextView imvBack = ((TextView) activity.findViewById(R.id.imvBack));
            imvBack.setTypeface(font);
            imvBack.setText(uniBackArrowButton);
        }

        // Sticker greeting screen. It styles the scroll indicators for the transparency and HLV
        // rows, the main category control, the transparency back and send controls, the greeting
        // personalize row and the user-selection controls.
        if(object instanceof StickerGreetingActivity)
        {
            Activity activity = ((Activity)object);

            TextView tvScrollLeftTransparency = (TextView) activity.findViewById(R.id.tvScrollLeftTransparency);
            tvScrollLeftTransparency.setTypeface(font);
            tvScrollLeftTransparency.setText(uniSwipeleft);

            TextView tvScrollRighTransparency = (TextView) activity.findViewById(R.id.tvScrollRighTransparency);
            tvScrollRighTransparency.setTypeface(font);
            tvScrollRighTransparency.setText(uniSwiperight);

            TextView tvScrollLeftHLV =  (TextView) activity.findViewById(R.id.tvScrollLeftHLV);
            tvScrollLeftHLV.setTypeface(font);
            tvScrollLeftHLV.setText(uniSwipeleft);

            TextView tvScrollRightHLV = (TextView) activity.findViewById(R.id.tvScrollRightHLV);
            tvScrollRightHLV.setTypeface(font);
            tvScrollRightHLV.setText(uniSwiperight);

            TextView StrickerGreeingActivity_tvScrollLeftHLV  = (TextView) activity.findViewById(R.id.StrickerGreeingActivity_tvScrollLeftHLV);
            StrickerGreeingActivity_tvScrollLeftHLV.setTypeface(font);
            StrickerGreeingActivity_tvScrollLeftHLV.setText(uniSwipeleft);

            TextView StrickerGreeingActivity_tvScrollRightHLV =  (TextView) activity.findViewById(R.id.StrickerGreeingActivity_tvScrollRightHLV);
            StrickerGreeingActivity_tvScrollRightHLV.setTypeface(font);
            StrickerGreeingActivity_tvScrollRightHLV.setText(uniSwiperight);


            // The main category view shows uniStickers, the same constant as MessageActivity's
            // btnStickers. It is not unistickers, which is a different code point.
            TextView SteekerGreeting_tvMainCategoryType = (TextView) activity.findViewById(R.id.SteekerGreeting_tvMainCategoryType);
            SteekerGreeting_tvMainCategoryType.setTypeface(font);
            SteekerGreeting_tvMainCategoryType.setText(uniStickers);

            TextView SteekerGreeting_tvTransperencyBack = (TextView) activity.findViewById(R.id.SteekerGreeting_tvTransperencyBack);
            SteekerGreeting_tvTransperencyBack.setTypeface(font);
            SteekerGreeting_tvTransperencyBack.setText(uniBackArrowcatButton);

            TextView SteekerGreeting_tvSendTransparency = (TextView) activity.findViewById(R.id.SteekerGreeting_tvSendTransparency);
            SteekerGreeting_tvSendTransparency.setTypeface(font);
            SteekerGreeting_tvSendTransparency.setText(uniOkOrRight);


            // The four personalize-row views are all looked up first and styled afterwards. If one
            // is missing, the failure comes at its setTypeface call: the views before it in the
            // list get their typeface, and none of the four gets its text.
            TextView SteekerGreeting_tvSendGreetingPersonalizeClose = (TextView) activity.findViewById(R.id.SteekerGreeting_tvGreetingPersonalizeClose);
            TextView SteekerGreeting_tvSendGreetingPersonalizeFont = (TextView) activity.findViewById(R.id.SteekerGreeting_tvGreetingPersonalizeFont);
            TextView SteekerGreeting_tvSendGreetingPersonalizeColor = (TextView) activity.findViewById(R.id.SteekerGreeting_tvGreetingPersonalizeColor);
            TextView SteekerGreeting_tvSendGreetingPersonalizeOk = (TextView) activity.findViewById(R.id.SteekerGreeting_tvGreetingPersonalizeOk);

            SteekerGreeting_tvSendGreetingPersonalizeClose.setTypeface(font);
            SteekerGreeting_tvSendGreetingPersonalizeFont.setTypeface(font);
            SteekerGreeting_tvSendGreetingPersonalizeColor.setTypeface(font);
            SteekerGreeting_tvSendGreetingPersonalizeOk.setTypeface(font);

            SteekerGreeting_tvSendGreetingPersonalizeClose.setText(uniCancelOrCross);
            // Font and colour controls get uniDoodleText_ABC and uniDoodleTextFontColor.
            // uniDoodleText is a separate code point that this block does not use.
            SteekerGreeting_tvSendGreetingPersonalizeFont.setText(uniDoodleText_ABC);
            SteekerGreeting_tvSendGreetingPersonalizeColor.setText(uniDoodleTextFontColor);
            SteekerGreeting_tvSendGreetingPersonalizeOk.setText(uniOkOrRight);


            TextView SteekerGreeting_tvUserSelectionReset = (TextView) activity.findViewById(R.id.SteekerGreeting_tvUserSelectionReset);
            TextView SteekerGreeting_tvUserSelectionHideAddOnImage = (TextView) activity.findViewById(R.id.SteekerGreeting_tvUserSelectionHideAddOnImage);

            SteekerGreeting_tvUserSelectionReset.setTypeface(font);
            SteekerGreeting_tvUserSelectionHideAddOnImage.setTypeface(font);


            // The reset control uses uniReset, while the doodle editor's restart control uses
            // uniDoodleReset. Both hold the same code point.
            SteekerGreeting_tvUserSelectionReset.setText(uniReset);
            SteekerGreeting_tvUserSelectionHideAddOnImage.setText(uniStickerCheckOriginal);

            TextView SteekerGreeting_tvUserSelectedStickerOption = (TextView) activity.findViewById(R.id.SteekerGreeting_tvUserSelectionHideAddOnImage);

            SteekerGreeting_tvUserSelectedStickerOption.setTypeface(font);
            SteekerGreeting_tvUserSelectedStickerOption.setText(uniDecoration);


        }

        // Komime screen: only the upper swipe pair is styled, using the same ids and glyphs as in
        // the DoodlePlusActivity block.
        if(object instanceof KomimeFragmentActivity)
        {

            Activity activity = ((Activity)object);
            TextView tvSwipeLeftUp = ((TextView) activity.findViewById(R.id.tvSwipeLeftUp));
            tvSwipeLeftUp.setTypeface(font);
            tvSwipeLeftUp.setText(uniSwipeleft);

            TextView tvSwipeRightUp = ((TextView) activity.findViewById(R.id.tvSwipeRightUp));
            tvSwipeRightUp.setTypeface(font);
            tvSwipeRightUp.setText(uniSwiperight);
        }


    }

    /**
     * Each constant below is a String holding a code point from Unicode's Private Use Area (U+E000
     * to U+F8FF). It draws as the intended icon only in a TextView whose typeface maps that code
     * point. Any other font shows whatever it has there, often a missing-glyph box.
     */
    public static final String icon_help_center ="\ue9bd";

    public static final String uniChatDotsIcon = "\ue956";

    public static final String uniChatOrAppTheme ="\ue63b";

    public static final String uniPlayAudioVideo = "\ue61c";

    public static final String uniAttachment = "\ue602";


    /**
     * The blocked group, blocked and blocked friends constants are three separate code points, so
     * each is set on its own.
     */
    public static final String uniBlockedGroup = "\ue66b";
    public static final String uniBlocked = "\ue652";
    public static final String uniBlockedFriends = "\ue66a";

    public static final String uniPinterest = "\ue62e";
    public static final String uniLinkedin = "\ue62c";
    public static final String uniStumbleupon = "\ue62f";
    public static final String uniWhatsApp = "\ue65c";
    public static final String uniHike = "\ue65b";

    public static final String uniNgageGalleryIcon ="\ue97d";

    public static final String uniKeyboard= "\ue64f";
    public static final String uniUploadIconRetry = "\ue9b0";
    public static final String uniMove = "\ue9ef";
    public static final String uniPauseAudioVideo = "\ue91d";
    public static final String uniPaste = "\ue9f0";
    public static final String uniClose = "\ue9ec";
    public static final String uniReload = "\ue92c";
    public static final String uniExclamation = "\ue960";
    public static final String uniDownloadIconRetry = "\ue971";
    public static final String uniCreateNewFolder = "\ue9ed";
    public static final String uniRetry = "\ue96a";
    public static final String uniNotes = "\ue6d6";


    /**
     * The calling constants (univideoCalling, uniCalling) are separate from the call button glyph
     * uniCall that MessageActivity uses.
     */
    public static final String univideoCalling = "\ue6d3";

    public static final String uniDownloadFont = "\ue6d5";

    public static final String uniFolderDelete = "\ue9ee";

    public static final String uniCalling = "\ue6d2";

    public static final String uniLocation = "\ue6da";

    public static final String uniCurrentLocation  = "\ue609";
    public static final String uniOtherLocation  = "\ue61b";

    public static final String unialigncenter = "\ue801";
    public static final String unialignleft = "\ue800";
    public static final String unialignright = "\ue802";

    public static final String uniaddfriends  = "\ue690";

    public static final String uniRightArrow  = "\ue61f";
    public static final String uniBlinkTranslate  = "\ue94f";
    public static final String uniSafeTranslate  = "\ue950";
    public static final String uniSaturation = "\ue6ad";

    public static final String uniCircleAudioUploadIconRetry = "\ue9bb";
    public static final String uniCircleAudioDownloadIconRetry = "\ue9bc";
    public static final String uniIconCancel = "\ue9a2";
    public static final String uniIconDownload = "\ue9a3";
    public static final String uniIconAttach = "\ue9a4";
    public static final String uniIconAudio = "\ue9a5";
    public static final String uniIconVideo = "\ue9a5";
    public static final String uniIconAudioPlay = "\ue9a8";
    public static final String uniIconAudioPause = "\ue9a9";
    public static final String uniIconSafe = "\ue9ac";
    public static final String uniIconClear = "\ue9af";


    /**
     * unibackfilter holds the same code point as uniBackArrowcatButton and uniBack further down.
     * Each is its own literal, so editing one leaves the others unchanged.
     */
    public static final String unibackfilter = "\ue6ce";
    public static final String uniMenuTripleDot = "\ue615";

    public static final String unicreategrp = "\ue691";
    public static final String uniinvite = "\ue695";
    public static final String unicards = "\ue697";

    public static final String unicreatebroadcast = "\ue698";

    public static final String uninewevents  ="\ue699";

    public static final String uniTransparency = "\ue92b";

    public static final String uningageicon = "\ue69a";
    public static final String unistickers = "\ue69b";

    public static final String uniBlur = "\ue6ae";

    public static final String uniBackground = "\ue680";
    public static final String uniCanvas = "\ue919";



    public static final String uniInviteFriend  ="\ue980";

    public static final String uniGalleryIcon = "\ue97c";
    public static final String uniFlashIcon = "\ue952";

    public static final String uniSelfie = "\ue91b";
    public static final String uniSave = "\ue91a";
    public static final String uniStoreBasket = "\ue67a";
    public static final String unibages = "\ue681";
    public static final String unicamera = "\ue683";
    public static final String uniRibbon = "\ue9ab";

    public static final String uniBright= "\ue69d";

    public static final String uniContrast  = "\ue69e";

    public static final String uniUploadIconRetryAudio = "\ue975";


    public static final String uniinfo = "\ue900";

    public static final String uniChat= "\ue996";
    public static final String uniForward= "\ue997";
    public static final String uniShare= "\ue998";

    public static final String unigalery= "\ue674 ";
    public static final String unilabels= "\ue675";

    public static final String uniresend= "\ue678";

    public static final String uniSendIcon = "\ue679";

    public static final String uniStickerBubble = "\ue65e";
    public static final String uniFilter= "\ue68a";
    /**
     * uniStickerCheckOriginal and unitouch hold the same code point. initFont uses only
     * uniStickerCheckOriginal.
     */
    public static final String uniStickerCheckOriginal= "\ue65f";

    public static final String unitouch= "\ue65f";

    public static final String uniStickerMoveBackFront = "\ue660";

    public static final String uniStickerPredefinedTexts  = "\ue661";
    public static final String uniDoodleBadges   = "\ue66f";
    public static final String uniDecoration  ="\ue689";


    public static final String uniReverseCamera = "\ue67c";

    public static final String uniSpeeches = "\ue67b";
    public static final String unitextemoticons = "\ue67d";

    public static final String uniFolder =  "\ue68b";
    public static final String uniFolderUp= "\ue68c";

    public static final String uniNewFolder  = "\ue68d";



    public static final String uniPrivateToggle = "\ue9f4";
    public static final String uniPublicToggle = "\ue9f5";
    public static final String uniShareFile = "\ue9f3";

    public static final String uniRequestReject = "\ue9f3";

    public static final String uniRequestAccept = "\ue9f2";

    public static final String uniPrivateArea = "\ue68e";
    public static final String uniPrivateGallery = "\ue68f";


    public static final String uniDoodleBg = "\ue662";
    /**
     * uniDoodleBg1 holds the same code point as uniDoodleBadges, not uniDoodleBg.
     */
    public static final String uniDoodleBg1 = "\ue66f";

    public static final String uniSearch= "\ue640";

    public static final String uniPhone = "\ue623";
    public static final String uniOptions = "\ue63e";
    public static final String uniFriends = "\ue63c";
    public static final String uniKnow = "\ue63d";

    public static final String uniRewards = "\ue63f";

    public static final String uniImvEditDoodle = "\ue60b";


    public static final String uniDoodleBrush= "\ue663";
    public static final String uniDoodleBrushSize= "\ue685";
    public static final String uniDoodleText_ABC= "\ue668";
    public static final String uniDoodleText= "\ue667";

    public static final String uniDoodleTextFontColor= "\ue669";
    public static final String uniDoodleBrushStyle= "\ue665";

    public static final String uniShareContact= "\ue629";
    public static final String uniReport= "\ue66d";

    public static final String uniFacebook = "\ue62b";


    public static final String uniExistingImage = "\ue60d";

    public static final String uniGreenLockOpen = "\ue656";

    public static final String uniRedNgageLogoWithCircle = "\ue645";

    public static final String uniSendFriendRequest = "\ue64c";
    /**
     * uniBackArrowButton is the back glyph for most screens in initFont. The two constants after
     * it share one code point with each other and with unibackfilter.
     */
    public static final String uniBackArrowButton = "\ue603";
    public static final String uniBackArrowcatButton = "\ue6ce";
    public static final String uniBack = "\ue6ce";
    public static final String uniCall= "\ue604";
    public static final String uniRotateCamera = "\ue605";
    public static final String uniCancelOrCross= "\ue606";
    public static final String uniContentCommentIcon= "\ue608";

    public static final String uniGalleryShoppingBasket= "\ue60e";
    public static final String uniGoBarcode= "\ue60f";
    public static final String uniGo= "\ue66e";

    public static final String uniCamera = "\ue619";
    public static final String uniBtnSend= "\ue628";

    /**
     * uniReset and uniDoodleReset are equal, so either name gives the same glyph.
     */
    public static final String uniReset= "\ue666";
    public static final String uniFavouritesHeart = "\ue600";
    public static final String uniFavouritesStar = "\ue66c";

    public static final String unitemplate = "\ue809";
    /**
     * uniBubble equals uniStickerBubble.
     */
    public static final String uniBubble= "\ue65e";
    public static final String uniBackArrow= "\ue981";
    public static final String uniChatBubbleTipMine= "\ue658";
    public static final String uniChatBubbleTipOther= "\ue657";



    public static final String uniShareVia= "\ue62a";

    public static final String uniShareViaSms= "\ue631";
    public static final String uniTwitter= "\ue630";
    public static final String uniFacebookWithinCircle= "\ue632";
    public static final String uniNgageLogo= "\ue62d";



    public static final String uniVideoCallOn= "\ue638";
    public static final String uniVideoCallOff= "\ue63a";
    public static final String uniVideoMessage= "\ue639";
    public static final String uniBtnimgeffect  = "\ue6a4";
    public static final String uniBtnimgpro= "\ue6a3";

    public static final String uniSendInviteBtnIcon= "\ue957";


    public static final String nonngagesharingicon= "\ue6d1";

    /**
     * uniAddPlus1 and uniAddPlus are different code points. MessageActivity's chat-type view uses
     * uniAddPlus.
     */
    public static final String uniAddPlus1= "\ue601";
    public static final String uniAddPlus= "\ue901";


    public static final String calls= "\ue992";
    /**
     * univideomsg holds the same code point as uniVideoMessage.
     */
    public static final String univideomsg= "\ue639";

    /**
     * MessageActivity's btnSend takes this constant.
     */
    public static final String doodle= "\ue694";


    public static final String uninewCallReject= "\ue99b";

    public static final String uninewCallAccept= "\ue99a";

    public static final String uninewCallFloat= "\ue99d";


    /**
     * MessageActivity's tvSafe takes uniLock. uniLockWithCircle and uniIconSafe are different code
     * points.
     */
    public static final String uniLock= "\ue625";

    public static final String uniDoodleReset= "\ue666";

    public static final String uniBlink= "\ue65d";


    public static final String uniArrowDown= "\ue954";

    public static final String uniArrowUp= "\ue953";





    public static final String myevents= "\ue696";

    public static final String group= "\ue994";

    public static final String one_to_one= "\ue995";

    public static final String uniTranslatedMessageGlobe= "\ue637";

    public static final String uniStickers= "\ue634";

    public static final String uniTermsOFServiceBoxWithTick= "\ue635";

    public static final String uniTermsOFServiceBlankBox= "\ue636";

    public static final String uniFacebookWithSquare= "\ue64a";

    public static final String uniGooglePlusWithSquare= "\ue64b";

    public static final String uniGooglePlusWithCircle= "\ue642";

    public static final String uniLeftSemicircle= "\ue650";
    public static final String uniRightSemicircle= "\ue651";



    public static final String uniNgageLogoLeft= "\ue653";
    public static final String uniNgageLogoRight= "\ue654";


    public static final String uniScheduleTranslate	= "\ue951";
    public static final String uniScheduleClock= "\ue626";


    public static final String uniLockWithCircle= "\ue61d";

    public static final String uniGooglePlusWithoutCircle= "\ue65a";

    public static final String uniDownloadArrow= "\ue620";


    public static final String uniEmail= "\ue621";
    public static final String uniHomeAddress= "\ue622";
    public static final String uniRemoveMinus= "\ue624";

    public static final String uniBirthday = "\ue61e";

    public static final String uniDelete = "\ue60a";

    public static final String unitemplatewithbg = "\ue807";
    public static final String uninon_ngag_fontsize = "\ue806";

    public static final String uniInfoOutline = "\ue9f7";

    public static final String uniGreetingCard = "\ue611";
    /**
     * uniOkOrRightSend equals uniBtnSend, and both differ from uniOkOrRight.
     */
    public static final String uniOkOrRightSend = "\ue628";


    public static final String uniOkOrRight = "\ue618";
    public static final String uniLoudspeakerOff = "\ue613";
    public static final String uniLoudspeakerOn = "\ue614";
    /**
     * uniMuteAudioOff and uniMuteAudioOn form the pair for MessageActivity's audio button, which
     * initFont starts on the Off value.
     */
    public static final String uniMuteAudioOff = "\ue616";
    public static final String uniMuteAudioOn = "\ue617";

    public static final String uniQrBarcode = "\ue610";
    public static final String uniLikeContent = "\ue612";
    public static final String uniEmoticon = "\ue60c";
    public static final String uniFileSend = "\ue92d";
    /**
     * These two are set on every left and right scroll or swipe indicator that initFont styles.
     */
    public static final String uniSwipeleft = "\ue929";
    public static final String uniSwiperight = "\ue92a ";
    public static final String uniOutgoing = "\ue955";
    public static final String uniTaptoview = "\ue6db";


    /**
     * Returns MainApp.getTypeFace(), read after first calling MainApp.getInstance(). The context
     * argument is not passed on to either call. Each initSvg* method calls this once and reuses
     * the Typeface for all of its views.
     */
    public static Typeface getTypeFace(Context context)
    {
        MainApp.getInstance();
        return MainApp.getTypeFace();
    }



    /**
     * Styles the About fragment: eight row arrows, for terms, privacy, legal notice, contact,
     * help, cookies, acceptable use and videos, all set to uniRightArrow. view must be the
     * inflated root containing these ids. findViewById searches that view and its descendants and
     * returns null for a missing id, which makes the next setTypeface call throw
     * NullPointerException and skips every later view.
     */
    public static void initSvgAboutNewFragment(View view, Context context)
    {
        Typeface typeface = getTypeFace(context);

        TextView btnTermsOfServiceRightArrow = ((TextView)view.findViewById(R.id.btnTermsOfServiceRightArrow));
        btnTermsOfServiceRightArrow.setTypeface(typeface);
        btnTermsOfServiceRightArrow.setText(uniRightArrow);

        TextView btnPrivPolicyRightArrow = ((TextView)view.findViewById(R.id.btnPrivPolicyRightArrow));
        btnPrivPolicyRightArrow.setTypeface(typeface);
        btnPrivPolicyRightArrow.setText(uniRightArrow);

        TextView btnLegalNoticeRightArrow = ((TextView)view.findViewById(R.id.btnLegalNoticeRightArrow));
        btnLegalNoticeRightArrow.setTypeface(typeface);
        btnLegalNoticeRightArrow.setText(uniRightArrow);

        TextView btnContactUsRightArrow = ((TextView)view.findViewById(R.id.btnContactUsRightArrow));
        btnContactUsRightArrow.setTypeface(typeface);
        btnContactUsRightArrow.setText(uniRightArrow);

        TextView btnHelpFaqRightArrow = ((TextView)view.findViewById(R.id.btnHelpFaqRightArrow));
        btnHelpFaqRightArrow.setTypeface(typeface);
        btnHelpFaqRightArrow.setText(uniRightArrow);

        TextView btnCookiesPolicyArrow = ((TextView)view.findViewById(R.id.btnCookiesPolicyArrow));
        btnCookiesPolicyArrow.setTypeface(typeface);
        btnCookiesPolicyArrow.setText(uniRightArrow);

        TextView btnAcceptableUsePolicyArrow = ((TextView)view.findViewById(R.id.btnAcceptableUsePolicyArrow));
        btnAcceptableUsePolicyArrow.setTypeface(typeface);
        btnAcceptableUsePolicyArrow.setText(uniRightArrow);

        TextView btnVideosArrow = ((TextView)view.findViewById(R.id.btnVideosArrow));
        btnVideosArrow.setTypeface(typeface);
        btnVideosArrow.setText(uniRightArrow);
    }




    /**
     * Account fragment: four row arrows get uniRightArrow, including the recruiter and QR-code
     * rows. The same null rule applies as in the other fragment methods.
     */
    public static void initSvgAccActivityFrag(View view,Context context)
    {
        Typeface typeface = getTypeFace(context);

        TextView btn1RightArrow= (TextView)view.findViewById(R.id.btn1RightArrow);
        btn1RightArrow.setTypeface(typeface);
        btn1RightArrow.setText(uniRightArrow);

        TextView btn2RightArrow = (TextView)view.findViewById(R.id.btn2RightArrow);
        btn2RightArrow.setTypeface(typeface);
        btn2RightArrow.setText(uniRightArrow);

        TextView tvMyRecruiterArrow = (TextView)view.findViewById(R.id.tvMyRecruiterArrow);
        tvMyRecruiterArrow.setTypeface(typeface);
        tvMyRecruiterArrow.setText(uniRightArrow);

        TextView tvMyQrCodeArrow= (TextView)view.findViewById(R.id.tvMyQrCodeArrow);
        tvMyQrCodeArrow.setTypeface(typeface);
        tvMyQrCodeArrow.setText(uniRightArrow);
    }


    /**
     * Styles only daily_txt_1, with uniRightArrow.
     */
    public static void initSvgPrivacySettingsDailyMessage(View view, Context context)
    {
        Typeface typeface = getTypeFace(context);

        TextView daily_txt_1= (TextView)view.findViewById(R.id.daily_txt_1);
        daily_txt_1.setTypeface(typeface);
        daily_txt_1.setText(uniRightArrow);
    }


    /**
     * pp1 to pp8 get uniRightArrow. The same ids are styled by initFont's PrivacySettingsActivity
     * and NotificationActivity blocks and by the premium, chat and app setting methods. Here the
     * View passed in scopes the lookup, so a call touches only the pp views inside that subtree.
     * If an activity and a fragment method both reach the same view, the last call decides its
     * glyph.
     */
    public static void initSvgPrivacySettingsActivityFrag(View view,Context context)
    {
        Typeface typeface = getTypeFace(context);

        TextView pp1= (TextView)view.findViewById(R.id.pp1);
        pp1.setTypeface(typeface);
        pp1.setText(uniRightArrow);

        TextView pp2= (TextView)view.findViewById(R.id.pp2);
        pp2.setTypeface(typeface);
        pp2.setText(uniRightArrow);

        TextView pp3= (TextView)view.findViewById(R.id.pp3);
        pp3.setTypeface(typeface);
        pp3.setText(uniRightArrow);

        TextView pp4= (TextView)view.findViewById(R.id.pp4);
        pp4.setTypeface(typeface);
        pp4.setText(uniRightArrow);

        TextView pp5= (TextView)view.findViewById(R.id.pp5);
        pp5.setTypeface(typeface);
        pp5.setText(uniRightArrow);

        TextView pp6= (TextView)view.findViewById(R.id.pp6);
        pp6.setTypeface(typeface);
        pp6.setText(uniRightArrow);

        TextView pp7= (TextView)view.findViewById(R.id.pp7);
        pp7.setTypeface(typeface);
        pp7.setText(uniRightArrow);

        TextView pp8= (TextView)view.findViewById(R.id.pp8);
        pp8.setTypeface(typeface);
        pp8.setText(uniRightArrow);
    }


    /**
     * Same body as initSvgPrivacySettingsActivityFrag: pp1 to pp8 within the given view get
     * uniRightArrow. Because they are separate methods, a change for one screen's layout belongs
     * in its own method.
     */
    public static void initSvgPremiumFeatureFrag(View view,Context context)
    {
        Typeface typeface = getTypeFace(context);

        TextView pp1= (TextView)view.findViewById(R.id.pp1);
        pp1.setTypeface(typeface);
        pp1.setText(uniRightArrow);

        TextView pp2= (TextView)view.findViewById(R.id.pp2);
        pp2.setTypeface(typeface);
        pp2.setText(uniRightArrow);

        TextView pp3= (TextView)view.findViewById(R.id.pp3);
        pp3.setTypeface(typeface);
        pp3.setText(uniRightArrow);

        TextView pp4= (TextView)view.findViewById(R.id.pp4);
        pp4.setTypeface(typeface);
        pp4.setText(uniRightArrow);

        TextView pp5= (TextView)view.findViewById(R.id.pp5);
        pp5.setTypeface(typeface);
        pp5.setText(uniRightArrow);

        TextView pp6= (TextView)view.findViewById(R.id.pp6);
        pp6.setTypeface(typeface);
        pp6.setText(uniRightArrow);

        TextView pp7= (TextView)view.findViewById(R.id.pp7);
        pp7.setTypeface(typeface);
        pp7.setText(uniRightArrow);

        TextView pp8= (TextView)view.findViewById(R.id.pp8);
        pp8.setTypeface(typeface);
        pp8.setText(uniRightArrow);
    }


    /**
     * Only pp1 and pp2 are styled. Any pp3 and above in the same view keep the text and font the
     * layout gave them.
     */
    public static void initSvgChatSettngActivityFrag(View view,Context context)
    {
        Typeface typeface = getTypeFace(context);

        TextView pp1= (TextView)view.findViewById(R.id.pp1);
        pp1.setTypeface(typeface);
        pp1.setText(uniRightArrow);

        TextView pp2= (TextView)view.findViewById(R.id.pp2);
        pp2.setTypeface(typeface);
        pp2.setText(uniRightArrow);
    }


    /**
     * pp1 plus three next-arrow views, all with uniRightArrow. A missing id among them stops the
     * rest, in the order written.
     */
    public static void initSvgAppSettngActivityFrag(View view,Context context)
    {
        Typeface typeface = getTypeFace(context);

        TextView pp1= (TextView)view.findViewById(R.id.pp1);
        pp1.setTypeface(typeface);
        pp1.setText(uniRightArrow);

        TextView appsetting_tvNext = (TextView) view.findViewById(R.id.appsetting_tvNext);
        appsetting_tvNext.setTypeface(typeface);
        appsetting_tvNext.setText(uniRightArrow);

        TextView nGage_next = (TextView) view.findViewById(R.id.nGage_next);
        nGage_next.setTypeface(typeface);
        nGage_next.setText(uniRightArrow);

        TextView nGage_next_use = (TextView) view.findViewById(R.id.nGage_next_use);
        nGage_next_use.setTypeface(typeface);
        nGage_next_use.setText(uniRightArrow);
    }


    /**
     * Options fragment: ten row arrows get uniRightArrow. Lookups run top to bottom, so the first
     * missing id throws and leaves all later rows with their layout text.
     */
    public static void initSvgOptionsActivityFrag(View view,Context context)
    {

        // The typeface is fetched once through getTypeFace and shared by every row below.
        Typeface typeface = getTypeFace(context);

        TextView btn1RightArrow= (TextView)view.findViewById(R.id.btn1RightArrow);
        btn1RightArrow.setTypeface(typeface);
        btn1RightArrow.setText(uniRightArrow);

        TextView btn2RightArrow= (TextView)view.findViewById(R.id.btn2RightArrow);
        btn2RightArrow.setTypeface(typeface);
        btn2RightArrow.setText(uniRightArrow);

        TextView btn4RightArrow= (TextView)view.findViewById(R.id.btn4RightArrow);
        btn4RightArrow.setTypeface(typeface);
        btn4RightArrow.setText(uniRightArrow);

        TextView btn5RightArrow= (TextView)view.findViewById(R.id.btn5RightArrow);
        btn5RightArrow.setTypeface(typeface);
        btn5RightArrow.setText(uniRightArrow);

        TextView btnPremFeaRightArrow= (TextView)view.findViewById(R.id.btnPremFeaRightArrow);
        btnPremFeaRightArrow.setTypeface(typeface);
        btnPremFeaRightArrow.setText(uniRightArrow);

        TextView btn6RightArrow= (TextView)view.findViewById(R.id.btn6RightArrow);
        btn6RightArrow.setTypeface(typeface);
        btn6RightArrow.setText(uniRightArrow);

        TextView btnAppSetngRightArrow= (TextView)view.findViewById(R.id.btnAppSetngRightArrow);
        btnAppSetngRightArrow.setTypeface(typeface);
        btnAppSetngRightArrow.setText(uniRightArrow);

        TextView btn7RightArrow= (TextView)view.findViewById(R.id.btn7RightArrow);
        btn7RightArrow.setTypeface(typeface);
        btn7RightArrow.setText(uniRightArrow);

        // The system status and import rows are the last two. Adding a row means adding both its
        // lookup and its styling lines here, because nothing loops over ids.
        TextView btnSysStatusRightArrow= (TextView)view.findViewById(R.id.btnSysStatusRightArrow);
        btnSysStatusRightArrow.setTypeface(typeface);
        btnSysStatusRightArrow.setText(uniRightArrow);

        TextView btnimportRightArrow= (TextView)view.findViewById(R.id.btnimportRightArrow);
        btnimportRightArrow.setTypeface(typeface);
        btnimportRightArrow.setText(uniRightArrow);

    }




}
