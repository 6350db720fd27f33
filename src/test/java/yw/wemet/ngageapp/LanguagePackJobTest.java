package yw.wemet.ngageapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import yw.wemet.ngageapp.Marketing.MarketingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.chats.NewPopUpArrangeVideoCall;
import yw.wemet.ngageapp.chats.PopupArrangeAudioCallConference;
import yw.wemet.ngageapp.chats.PopupArrangeVideoCall;
import yw.wemet.ngageapp.liveseeds.OptLiveSeedsActivity;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * A language pack (job: app languages): stored as the app stores a downloaded one, its words fill
 * the screens' labels as the screens open, whose layouts hold each view the pack's page fills.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = OnScreen.PHONE)
public class LanguagePackJobTest {

    /** The pack's language code, as LanguageData keeps it in "LangCode". */
    static final int LANGUAGE = 3;

    /** Page, key and word of each row: every key the loaders of the screens below read. */
    private static final String[][] PACK = {
            {"12", "plsClk_invitFrnd", "Freunde einladen"},
            {"12", "plsClk_vide_cht_hdr", "Videoanruf planen"},
            {"12", "plsClk_audioChat_header", "Telefonat planen"},
            {"12", "plsClk_vide_cht_date_Alrt", "Bitte ein Datum wählen"},
            {"12", "plsClk_New_event_placHoldr_desciptn", "Beschreibung"},
            {"12", "plsClk_videoChat_Now", "Jetzt"},
            {"12", "plsClk_videoChat_Later", "Später"},
            {"12", "plsClk_newOnetoone_evnt_hint", "Thema"},
            {"12", "plsClk_audioVideoTime", "Uhrzeit wählen"},
            {"12", "conf_descrptnHdr", "Worum geht es"},
            {"12", "conf_descrptnHint", "Ein paar Worte"},
            {"12", "conf_datelbl", "Datum"},
            {"12", "conf_timelbl", "Uhrzeit"},
            {"12", "conf_invteLbl", "Einladen"},
            {"62", "stckr_Send_lbl", "Senden"},
            {"62", "ddle_audio_lbl", "Ton"},
            {"62", "ddle_type_lbl", "Hier schreiben"},
            {"62", "stckr_bk_lbl", "Zurück"},
            {"62", "ddle_txt_lbl", "Text"},
            {"62", "ddle_decrte_lbl", "Verzieren"},
            {"59", "cancelLbl", "Abbrechen"},
            {"59", "okLbl", "OK"},
            {"59", "sendLbl", "Abschicken"},
            {"1", "lbleditsearch", "Suchen"},
            {"1", "seeds_earn_novalue_label", "Noch keine Seeds"},
            {"27", "chat_new_create_one_to_onechat_lbl", "Neuer Chat"},
            {"28", "friends_add_using_qr_lbl", "Mit QR-Code"},
            {"15", "option_abt_contct_us_tag", "Kontakt"},
            {"15", "blank_msgReply", "Bitte das Problem beschreiben"},
    };

    /** Stores the pack row by row as LanguageData does with a downloaded one, then selects it. */
    public static void storePack(Context context) {
        DBOpenHelper helper = new DBOpenHelper(context);
        for (int i = 0; i < PACK.length; i++) {
            String[] row = PACK[i];
            helper.insertAppLanguage(row[0], "page " + row[0], String.valueOf(i), row[1], row[1], String.valueOf(i), row[2],
                    String.valueOf(LANGUAGE));
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("LangCode", LANGUAGE).commit();
    }

    /** Takes the pack's rows away again, as the app does when a language is replaced. */
    public static void removePack(Context context) {
        new DBOpenHelper(context).deleteAppLanguage(String.valueOf(LANGUAGE));
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void forget() {
        removePack(app);
        ProfileData.getInstance().getProfiledata().clear();
        UtilFunctions.setActivity(null);
    }

    /** As the plus menu's "arrange video call" (AddNewDialog, MarketingHelper "ngvid") starts it. */
    @Test
    public void arrangeVideoCallShowsThePacksInvite() {
        storePack(app);
        PopupArrangeVideoCall popup = Robolectric.buildActivity(PopupArrangeVideoCall.class,
                new Intent(app, PopupArrangeVideoCall.class)).setup().get();
        Button invite = popup.findViewById(R.id.submitbtn);
        assertEquals("Freunde einladen", invite.getText().toString());
        TextView header = popup.findViewById(R.id.headertext);
        assertEquals("Videoanruf planen", header.getText().toString());
        OnScreen.assertOnScreen(header, invite);
    }

    /** As MarketingHelper's "npapchnow" starts it. */
    @Test
    public void arrangeAudioCallShowsThePacksInvite() {
        storePack(app);
        PopupArrangeAudioCallConference popup = Robolectric.buildActivity(PopupArrangeAudioCallConference.class,
                new Intent(app, PopupArrangeAudioCallConference.class)).setup().get();
        Button invite = popup.findViewById(R.id.submitbtn);
        assertEquals("Freunde einladen", invite.getText().toString());
        OnScreen.assertOnScreen(invite);
    }

    /** As AddNewDialog's "arrange video chat" starts it for a share outside the app. */
    @Test
    public void videoConferenceShowsThePacksLabels() {
        storePack(app);
        SocialPlatform share = new SocialPlatform();
        share.setOutsideNgage(true);
        share.setType("Video_Call");
        share.setContext(app);
        Intent intent = new Intent(app, NewPopUpArrangeVideoCall.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("OutsideNgage", true)
                .putExtra("SOCIAL", share);
        NewPopUpArrangeVideoCall popup = Robolectric.buildActivity(NewPopUpArrangeVideoCall.class, intent).setup().get();
        TextView date = popup.findViewById(R.id.tvDatetxt);
        TextView time = popup.findViewById(R.id.tvTimetxt);
        TextView about = popup.findViewById(R.id.descHdr);
        assertEquals("Datum", date.getText().toString());
        assertEquals("Uhrzeit", time.getText().toString());
        assertEquals("Worum geht es", about.getText().toString());
        assertEquals("Videoanruf planen", ((TextView) popup.findViewById(R.id.headertext)).getText().toString());
        OnScreen.assertOnScreen(popup.findViewById(R.id.headertext), about, date, time);
    }

    /** Opened signed in, with the profile already read this run, LiveSeeds shows the user's name and e-mail. */
    @Test
    public void liveSeedsShowsTheCachedProfile() {
        app.getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE).edit().putString("session_key", "s1").commit();
        HashMap<String, String> profile = new HashMap<>();
        profile.put("profile_name", "Ada");
        profile.put("email_id", "ada@example.org");
        ProfileData.getInstance().setProfiledata(profile);
        OptLiveSeedsActivity page = Robolectric.buildActivity(OptLiveSeedsActivity.class,
                new Intent(app, OptLiveSeedsActivity.class)).setup().get();
        assertEquals("Ada", ((TextView) page.findViewById(R.id.name)).getText().toString());
        assertEquals("ada@example.org", ((TextView) page.findViewById(R.id.email)).getText().toString());
    }

    /**
     * The LiveSeeds page, as its menu opens it; a marketing notification's "custser" link opens
     * the contact-us dialog on it, whose Send reads the pack for the page in front.
     */
    @Test
    public void liveSeedsShowsThePacksSearchHint() {
        storePack(app);
        OptLiveSeedsActivity page = Robolectric.buildActivity(OptLiveSeedsActivity.class,
                new Intent(app, OptLiveSeedsActivity.class).putExtra("url", "/#prizestowin-page")).setup().get();
        app.sendBroadcast(new Intent(app, MarketingHelper.class).putExtra("btn_type", "Link").putExtra("link_code", "custser"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog contactUs = ShadowDialog.getLatestDialog();
        assertEquals("Kontakt", ((TextView) contactUs.findViewById(R.id.textPersonName)).getText().toString());
        OnScreen.tap(contactUs.findViewById(R.id.llfotterSend));
        EditText search = page.findViewById(R.id.edtSearch);
        assertEquals("Suchen", search.getHint().toString());
        OnScreen.assertOnScreen(search);
    }
}
