/*
 * Holds named string constants, each one escaped character (with a trailing space in two cases),
 * plus a helper that loads icomoon.ttf from the app's assets as a Typeface. A character only gets
 * a glyph when a view draws it with a typeface that contains it, so the constants and the font
 * asset change together. Several names share a value, while some names that differ only in letter
 * case hold different values, so callers must pick the exact name.
 */
package yw.nkoza.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

/**
 * Every public static final String here is a compile-time constant, so the Java compiler copies
 * its value into each class that uses it; changing a value means those classes must be recompiled
 * too.
 */
public class SvgFont {

    /**
     * uniGoBarcode and uniQrBarcode, despite similar names, hold different characters.
     */
    public static final String uniGoBarcode = "\ue60f";
    public static final String uniAddPlus = "\ue901";
    public static final String uniRedNgageLogoWithCircle =  "\ue645";
    public static final String uniHike = "\ue65b";
    public static final String uniWhatsApp = "\ue65c";
    public static final String uniGooglePlusWithoutCircle = "\ue65a";
    public static final String unitemplatewithbg = "\ue807";
    public static final String unitemplate = "\ue809";
    /**
     * unistickers here and uniStickers further down differ only in letter case and hold different
     * characters.
     */
    public static final String unistickers = "\ue69b";

    public static final String uninon_ngag_fontsize = "\ue806";


    /**
     * Builds a new Typeface from the asset on every call, with no caching here, so each call
     * repeats the asset read; createFromAsset throws a RuntimeException if icomoon.ttf is missing.
     */
    public static Typeface getTypeFace(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "icomoon.ttf");
    }

    /**
     * Goes through getTypeFace, so each call costs one asset read and fails the same way if the
     * font is missing.
     */
    public static void initDialogFont(String font,View dialogView, Context context) {
        Typeface font_icon = SvgFont.getTypeFace(context);
    }


    public static final String uniLeftSemicircle = "\ue650";
    public static final String uniRightSemicircle = "\ue651";
    public static final String uniFacebook = "\ue62b";
    public static final String uniTwitter = "\ue630";
    public static final String uniGreetingCard = "\ue611";
    public static final String uniTermsOFServiceBoxWithTick = "\ue635";
    public static final String uniTermsOFServiceBlankBox = "\ue636";
    /**
     * uniDoodleBg1 holds the same character as uniDoodleBadges below, so both draw the same glyph.
     */
    public static final String uniDoodleBg1 = "\ue66f";
    public static final String uniDoodleBg = "\ue662";
    public static final String uniDoodleBrush = "\ue663";
    /**
     * uniReset and uniDoodleReset further down are equal.
     */
    public static final String uniReset = "\ue666";
    public static final String uniDoodleText = "\ue667";
    public static final String uniDoodleText_ABC = "\ue668";
    public static final String uniDoodleTextFontColor = "\ue669";
    public static final String uniDoodleBadges = "\ue66f";


    public static final String uniNewFolder = "\ue68d";

    public static final String uniFolder = "\ue68b";
    public static final String uniFolderUp = "\ue68c";
    public static final String uniPrivateArea = "\ue68e";
    public static final String uniPrivateGallery = "\ue68f";
    public static final String uniGalleryShoppingBasket = "\ue60e";


    public static final String uniKeyboard = "\ue64f";
    public static final String uniKnow = "\ue63d";
    public static final String uniLinkedin = "\ue62c";
    public static final String uniLikeContent = "\ue612";

    public static final String uniNgageLogoLeft = "\ue653";
    public static final String uniNgageLogoRight = "\ue654";
    /**
     * The value has a space after the escaped character, so its length is two and it does not
     * equal the bare character; uniSwiperight at the end has the same shape.
     */
    public static final String unigalery = "\ue674 ";
    public static final String unilabels = "\ue675";
    public static final String uniresend = "\ue678";
    /**
     * univideomsg and uniVideoMessage below hold the same character.
     */
    public static final String univideomsg = "\ue639";
    public static final String univideoCalling = "\ue6d3";
    public static final String uniCalling = "\ue6d2";
    public static final String uningageicon = "\ue69a";
    public static final String uniSpeeches = "\ue67b";

    public static final String uniStickers = "\ue634";
    /**
     * uniBubble further down equals uniStickerBubble, and unitouch equals uniStickerCheckOriginal.
     */
    public static final String uniStickerBubble = "\ue65e";
    public static final String uniStickerCheckOriginal = "\ue65f";
    public static final String uniStickerMoveBackFront = "\ue660";
    public static final String uniStickerPredefinedTexts = "\ue661";



    public static final String uniScheduleClock = "\ue626";

    public static final String uninewevents = "\ue699";
    public static final String unicards = "\ue697";
    /**
     * unicamera and uniCamera below differ only by case and hold different characters.
     */
    public static final String unicamera = "\ue683";
    public static final String uniCanvas = "\ue919";
    public static final String unicreatebroadcast = "\ue698";
    public static final String unicreategrp = "\ue691";
    public static final String unialignright = "\ue802";
    public static final String unialignleft = "\ue800";
    public static final String unialigncenter = "\ue801";
    public static final String unibages = "\ue681";
    public static final String uniinfo = "\ue900";
    public static final String uniinvite = "\ue695";
    public static final String uniOptions = "\ue63e";
    public static final String uniRewards = "\ue63f";
    /**
     * unibackfilter, uniBackArrowcatButton and uniBack hold equal values, yet each is a separate
     * constant, so changing one leaves the others as they are.
     */
    public static final String unibackfilter = "\ue6ce";

    public static final String uniTranslatedMessageGlobe = "\ue637";

    public static final String uniVideoCallOff = "\ue63a";
    public static final String uniVideoCallOn = "\ue638";
    public static final String uniVideoMessage = "\ue639";
    public static final String uniSearch = "\ue640";
    public static final String uniSendFriendRequest = "\ue64c";
    public static final String uniChatOrAppTheme = "\ue63b";
    public static final String uniaddfriends = "\ue690";
    public static final String uniFriends = "\ue63c";
    public static final String myevents = "\ue696";
    public static final String nonngagesharingicon = "\ue6d1";
    public static final String unitextemoticons = "\ue67d";
    public static final String unitouch = "\ue65f";
    public static final String uniImvEditDoodle = "\ue60b";

    public static final String uniFavouritesHeart = "\ue600";
    /**
     * uniAddPlus1 and uniAddPlus at the top hold different characters despite their similar names.
     */
    public static final String uniAddPlus1 = "\ue601";
    public static final String uniAttachment = "\ue602";
    public static final String uniBackArrowButton = "\ue603";
    public static final String uniCall = "\ue604";
    public static final String uniRotateCamera = "\ue605";
    public static final String uniCancelOrCross = "\ue606";
    public static final String uniQrBarcode = "\ue610";
    public static final String uniExistingImage = "\ue60d";
    public static final String uniEmoticon = "\ue60c";
    public static final String uniCurrentLocation = "\ue609";
    public static final String uniOtherLocation = "\ue61b";
    public static final String uniChatBubbleTipOther = "\ue657";
    public static final String uniChatBubbleTipMine = "\ue658";
    public static final String uniDelete = "\ue60a";
    public static final String uniContentCommentIcon = "\ue608";
    public static final String uniCamera = "\ue619";
    /**
     * uniBtnSend and uniOkOrRightSend are equal.
     */
    public static final String uniBtnSend = "\ue628";
    public static final String uniBubble = "\ue65e";
    public static final String uniBlockedGroup = "\ue66b";
    public static final String uniBlockedFriends = "\ue66a";
    public static final String uniBlocked = "\ue652";
    public static final String uniBlink = "\ue65d";
    public static final String uniBirthday = "\ue61e";
    public static final String uniBackArrowcatButton = "\ue6ce";
    public static final String uniBack = "\ue6ce";
    public static final String doodle = "\ue694";
    public static final String uniBtnimgpro = "\ue6a3";
    public static final String uniBtnimgeffect = "\ue6a4";
    public static final String uniReport = "\ue66d";
    public static final String uniGo = "\ue66e";
    public static final String uniPlayAudioVideo = "\ue61c";

    public static final String uniTaptoview = "\ue6db";
    public static final String uniRemoveMinus = "\ue624";
    public static final String uniLoudspeakerOff = "\ue613";
    public static final String uniLoudspeakerOn = "\ue614";
    public static final String uniLock = "\ue625";
    public static final String uniLockWithCircle = "\ue61d";
    public static final String uniMenuTripleDot = "\ue615";
    public static final String uniMuteAudioOff = "\ue616";
    public static final String uniMuteAudioOn = "\ue617";
    public static final String uniNgageLogo = "\ue62d";
    public static final String uniOkOrRight = "\ue618";
    public static final String uniOkOrRightSend = "\ue628";
    public static final String uniPhone = "\ue623";
    public static final String uniPinterest = "\ue62e";
    public static final String uniHomeAddress = "\ue622";
    public static final String uniDownloadArrow = "\ue620";
    public static final String uniDownloadFont = "\ue6d5";
    public static final String uniShareContact = "\ue629";
    public static final String uniShareVia = "\ue62a";
    public static final String uniShareViaSms = "\ue631";
    public static final String uniStumbleupon = "\ue62f";
    public static final String uniRightArrow = "\ue61f";
    public static final String uniBackground ="\ue680";
    public static final String uniBright ="\ue69d";
    public static final String uniBlur ="\ue6ae";
    public static final String uniContrast ="\ue69e";
    public static final String uniDecoration ="\ue689";
    public static final String uniEmail ="\ue621";
    public static final String uniFacebookWithSquare ="\ue64a";
    public static final String uniFacebookWithinCircle ="\ue632";
    public static final String uniFavouritesStar ="\ue66c";
    public static final String uniFilter ="\ue68a";

    public static final String uniGooglePlusWithCircle ="\ue642";
    public static final String uniGooglePlusWithSquare ="\ue64b";
    public static final String uniGreenLockOpen ="\ue656";
    /**
     * Each constant shows correctly only if icomoon.ttf has a glyph for its character, so a new
     * constant here needs a matching glyph in the font asset.
     */
    public static final String uniTransparency ="\ue92b";
    public static final String uniSelfie ="\ue91b";
    public static final String uniReverseCamera ="\ue67c";
    public static final String uniSafeTranslate ="\ue950";
    public static final String uniScheduleTranslate ="\ue951";
    public static final String uniBlinkTranslate ="\ue94f";
    public static final String uniDoodleBrushStyle ="\ue665";
    public static final String uniDoodleReset ="\ue666";
    public static final String uniDoodleBrushSize ="\ue685";
    public static final String uniSaturation ="\ue6ad";
    public static final String uniFlashIcon ="\ue952";
    public static final String uniFileSend = "\ue92d";
    public static final String uniSave = "\ue91a";
    public static final String uniReload = "\ue92c";
    public static final String uniSwipeleft = "\ue929";
    /**
     * Like unigalery, this value ends with a space after the escaped character.
     */
    public static final String uniSwiperight = "\ue92a ";
}
