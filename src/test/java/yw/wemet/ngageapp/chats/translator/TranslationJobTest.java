/*
 * Exercises TranslateText without a network by calling onPostExecute directly with a server reply,
 * then reading the translation store through Chat_DataSource. setUp recreates translation_table
 * from DbQueries before each test and tearDown drops it, so each test starts with an empty table.
 * The default Locale is saved and restored around each test. The task is filled field by field,
 * with packet id pkt-1 as the key that both storage tests read back.
 */
package yw.wemet.ngageapp.chats.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.sqlite.database.sqlite.SQLiteDatabase;

import java.util.Locale;

import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.MainApp;

/**
 * The server's translation of a chat message is stored with the original under the
 * packet id, and the app language is applied from the stored choice. The request itself
 * (Language/translation_api) signs its time stamp with CryptoHelper, whose native key library
 * is not in the tree, so it cannot be sent from this host.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslationJobTest {

    /**
     * The default locale before the test. setLanguage changes the process-wide default, which
     * would otherwise carry into later tests.
     */
    private Locale before;

    /**
     * The chat database gets its tables from a schema asset that is not in the tree; the
     * translation table is made here from the app's own definition of it.
     */
    @Before
    public void setUp() {
        before = Locale.getDefault();
        SQLiteDatabase db = chatDb();
        // Dropping first lets the create succeed even if an earlier run left the table behind.
        db.execSQL("DROP TABLE IF EXISTS translation_table");
        db.execSQL(DbQueries.getTranslationTable("translation_table"));
    }

    @After
    public void tearDown() {
        Locale.setDefault(before);
        chatDb().execSQL("DROP TABLE IF EXISTS translation_table");
    }

    private static SQLiteDatabase chatDb() {
        // Opens the chat database helper on the application context and returns a writable handle.
        // setUp and tearDown use it to manage the table.
        return new Chat_DataSource(RuntimeEnvironment.getApplication())
                .getChatDataSourceDB(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    private TranslateText translation(Activity chat, ChatMessages message, Callback callback) {
        TranslateText task = new TranslateText(chat, callback);
        // What the chat screen hands the task: text, target code, packet id, language, dialog.
        task.msg = "Good morning";
        task.lang_code = "de";
        task.packet_id = "pkt-1";
        task.lang = "German";
        task.dialog = new Dialog(chat);
        task.chatObjTrans = message;
        return task;
    }

    /**
     * A successful answer stores the original and the translation and marks the message
     * translated.
     */
    @Test
    public void translationIsStored() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ChatMessages message = new ChatMessages();
        // A one-element array lets the anonymous callback set a flag that the test reads after the
        // call.
        final boolean[] done = new boolean[1];

        // onPostExecute runs on the test thread, so the store and the callback have finished when
        // it returns.
        translation(chat, message, new Callback() {
            @Override
            public void invoke() {
                done[0] = true;
            }
        }).onPostExecute("{\"ResponseHeader\":{\"request_type\":\"success\"},"
                + "\"ResponseDetail\":{\"status\":\"success\",\"translation\":\"Guten Morgen\"}}");

        assertTrue(done[0]);
        assertTrue(message.getTranslated());
        Chat_DataSource store = new Chat_DataSource(chat);
        // Both texts sit under the same packet id: the translation is keyed by the language name
        // "German" and the original by "Received".
        assertEquals("Guten Morgen", store.chk_for_lang_translation("pkt-1", "German"));
        assertEquals("Good morning", store.chk_for_lang_translation("pkt-1", "Received"));
    }

    /**
     * An answer whose detail status is not "success" stores nothing.
     */
    @Test
    public void failedTranslationStoresNothing() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ChatMessages message = new ChatMessages();

        // A null callback is passed because the failure path is checked only through the message
        // and the store.
        translation(chat, message, null).onPostExecute("{\"ResponseHeader\":{\"request_type\":\"success\"},"
                + "\"ResponseDetail\":{\"status\":\"limit_exceeded\",\"translation\":\"x\"}}");

        assertFalse(message.getTranslated());
        // A lookup that finds nothing yields an empty string, not null.
        assertEquals("", new Chat_DataSource(chat).chk_for_lang_translation("pkt-1", "German"));
    }

    /**
     * The language stored as the user's choice becomes the app's locale.
     */
    @Test
    public void storedLanguageIsApplied() {
        MainApp app = MainApp.getInstance();
        // commit writes synchronously, so setLanguage reads the new value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Language", "de").commit();

        app.setLanguage();

        assertEquals("de", Locale.getDefault().getLanguage());
        // Both the JVM default locale and the app resources' configuration must change.
        assertEquals("de", app.getResources().getConfiguration().locale.getLanguage());
    }
}
