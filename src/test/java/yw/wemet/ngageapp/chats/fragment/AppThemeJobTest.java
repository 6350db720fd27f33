package yw.wemet.ngageapp.chats.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yw.wemet.ngageapp.MyEvents.NewUpcomingConferenceEvents;
import yw.wemet.ngageapp.OnScreen;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.StartHost;
import yw.wemet.ngageapp.apiservice.ThemeModal.ThemeDetail;
import yw.wemet.ngageapp.apiservice.builders.param.MediaApiConfig;
import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.chats.AppthemeFragmentActivity;
import yw.wemet.ngageapp.chats.AppthemeRecentManager;
import yw.wemet.ngageapp.chats.ThemeController;
import yw.wemet.ngageapp.chats.ThemeData;
import yw.wemet.ngageapp.chats.ThemeHelper;
import yw.wemet.ngageapp.chats.ThemeListner;
import yw.wemet.ngageapp.chats.ThemesStorePreview;
import yw.wemet.ngageapp.model.BaseResponse;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * App themes: tapping a downloaded theme in its category page makes it the app theme,
 * sets the chat theme linked to it and hands the choice back. The screen's own theme list
 * (Assets/app_theme_catv1) is asked for through RestMethods, whose request signing needs the
 * native key library that is not in the tree, so the screen is held at its storage-permission
 * request and the category page is shown on it as its pager would; the grid is laid out as the
 * window lays it out before a theme is picked.
 */
@RunWith(RobolectricTestRunner.class)
public class AppThemeJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File category = new File(FolderDirectories.get_NGAGE_FOLDER_APPTHEMES(), "32");
    private ActivityController<AppthemeFragmentActivity> screen;
    private AppthemeFragmentActivity activity;
    private AppthemeFragment page;

    private void openCategoryPage(Intent intent) {
        screen = Robolectric.buildActivity(AppthemeFragmentActivity.class, intent).setup();
        activity = screen.get();

        page = new AppthemeFragment();
        Bundle args = new Bundle();
        args.putString(AppthemeFragment.KEY_FOLDERPATH, category.getAbsolutePath());
        args.putString(AppthemeFragment.KEY_CAT, "32");
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    }

    @Before
    @After
    public void removeThemes() {
        UtilFunctions.deletePack(category);
        AppthemeFragmentActivity.themeflag = 0;
        ReflectionHelpers.setStaticField(AppthemeRecentManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(NgageApplication.class, "ngageApplication", null);
    }

    @Test
    public void tappingAThemeAppliesItWithItsChatTheme() throws IOException {
        File theme = new File(category, "104");
        theme.mkdirs();
        new File(theme, "thumb_icon.png").createNewFile();
        UtilFunctions.writeFile(theme + "/theme.json", "{\"chattheme\":\"271\"}", false);
        openCategoryPage(new Intent().putExtra("flag", 1));

        GridView grid = page.getView().findViewById(R.id.Template_gridviewItem);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imvImage).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("104", result.getStringExtra("id"));
        assertEquals("32", result.getStringExtra("cat"));
        assertEquals(theme.getAbsolutePath(), result.getStringExtra("path"));
        assertEquals(271, UtilFunctions.getChatThemeForAppTheme(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void categoryWithoutDownloadsOffersTheStore() {
        openCategoryPage(new Intent().putExtra("flag", 1));
        assertEquals(View.GONE, page.getView().findViewById(R.id.Template_gridviewItem).getVisibility());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.ll_download_more_Decoration).getVisibility());
        assertFalse(activity.isFinishing());
    }

    /**
     * A fresh install: the program's first start copies the themes it ships (on a worker thread,
     * before it goes on to its next screen), and the default category's page then lists the
     * default theme with its thumbnail, laid out in the window.
     */
    @Test
    @Config(qualifiers = OnScreen.PHONE)
    public void aFreshInstallListsTheDefaultTheme() throws Exception {
        StartHost.firstStart();

        openCategoryPage(new Intent().putExtra("flag", 1));
        screen.visible();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = page.getView().findViewById(R.id.Template_gridviewItem);
        assertEquals(1, grid.getCount());
        ThemeData theme = (ThemeData) grid.getItemAtPosition(0);
        assertEquals(ThemeController.getInstance().getDefaultApptheme_id(app), theme.getRecentthemeid());
        assertTrue(new File(theme.getImagepath()).exists());
        OnScreen.assertOnScreen(grid.getChildAt(0));
    }

    /**
     * The chat theme store asked for while its server cannot be reached: the listener is told
     * the request ended, with no list, so the store screen can stop its progress bar.
     */
    @Test
    public void chatThemeStoreReportsAnUnreachableServer() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        app.getSharedPreferences(UtilFunctions.SHPF_URL, 0).edit()
                .putString(UtilFunctions.API_LINK_LIVE_ANDROID, "http://127.0.0.1:" + port + "/").commit();
        List<ArrayList<ThemeDetail>> answers = new ArrayList<>();
        ThemeHelper.getinstance().callChatThemeApi(new MediaApiConfig.Configuration(), new BaseResponse(), app,
                (themes, context, offline, texts) -> answers.add(themes));
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void eachPickedThemesColourReachesTheNextScreen() throws IOException {
        EmailWebviewActivity hub = Robolectric.buildActivity(EmailWebviewActivity.class).setup().get();
        assertEquals(Color.parseColor("#AA5500"), headerAfterPicking(hub, "105", "#AA5500"));
        assertEquals(Color.parseColor("#112233"), headerAfterPicking(hub, "104", "#112233"));
    }

    /**
     * Adds a downloaded theme of the given header colour, picks it in the store the hub opens (the
     * grid as the window lays it out), hands the choice back to the hub (request 111) and gives the
     * header colour of a screen opened next.
     */
    private int headerAfterPicking(EmailWebviewActivity hub, String id, String colour) throws IOException {
        File theme = new File(category, id);
        theme.mkdirs();
        new File(theme, "thumb_icon.png").createNewFile();
        UtilFunctions.writeFile(theme + "/theme.json",
                "{\"chattheme\":\"271\",\"app_theme_detail\":{\"app_head_bgclr\":\"" + colour + "\"}}", false);
        hub.openAppthemeDialog(1);
        ShadowActivity.IntentForResult store = shadowOf(hub).getNextStartedActivityForResult();
        openCategoryPage(store.intent);
        screen.visible();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = page.getView().findViewById(R.id.Template_gridviewItem);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (id.equals(((ThemeData) grid.getItemAtPosition(i)).getRecentthemeid())) {
                assertTrue(grid.getChildAt(i).getWidth() > 0);
                grid.getChildAt(i).findViewById(R.id.imvImage).performClick();
            }
        }
        assertTrue(activity.isFinishing());
        shadowOf(hub).receiveResult(store.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        screen.pause().stop().destroy();

        ActivityController<NewUpcomingConferenceEvents> events = Robolectric.buildActivity(NewUpcomingConferenceEvents.class).setup();
        int header = ((ColorDrawable) events.get().findViewById(R.id.myEventsHeader).getBackground()).getColor();
        events.pause().stop().destroy();
        return header;
    }

    /**
     * The app theme store filtered to a language with no free or gold packs: both tiers are
     * hidden, so their buttons (whose remove and purchase steps read the tier's first pack) can no
     * longer be tapped. The store's list request is signed with the native key library that is not
     * in the tree, so the store is opened offline and handed each answer as ThemeHelper hands it on.
     */
    @Test
    public void aLanguageWithoutPacksHidesTheEarlierTiers() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ThemesStorePreview store = Robolectric.buildActivity(ThemesStorePreview.class, new Intent()
                .putExtra("cat_id", "5").putExtra("subcat_id", "32").putExtra("flag", 1)).setup().get();
        ThemeListner answer = ReflectionHelpers.getField(store, "themelistner");

        answer.onLoadStoreResponse(new ArrayList<>(Arrays.asList(pack("1"), pack("3"))), store, new ArrayList<>(), null);
        assertTrue(store.findViewById(R.id.tvdownload_all).isShown());
        assertTrue(store.findViewById(R.id.tvdownload_all_gold).isShown());
        answer.onLoadStoreResponse(new ArrayList<>(), store, new ArrayList<>(), null);
        assertFalse(store.findViewById(R.id.tvdownload_all).isShown());
        assertFalse(store.findViewById(R.id.tvdownload_all_gold).isShown());
    }

    private static ThemeDetail pack(String price) {
        ThemeDetail pack = new ThemeDetail();
        pack.setSubcat_id("32");
        pack.setPrice_id(price);
        pack.setFeatur_id("90");
        pack.setZipUrl("http://127.0.0.1/themes/t" + price + ".zip");
        return pack;
    }
}
