package yw.wemet.ngageapp.know;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * The Know job: an article pushed to the app joins the news feed once, however often it comes.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowFeedJobTest {

    @Test
    public void pushedArticleJoinsTheNewsFeedOnce() throws Exception {
        String push = article("w1", "Rain tomorrow", "regular");

        new KnowJSONHandler(push, "p1");
        new KnowJSONHandler(push, "p2");

        ArrayList<SponserFeeds> feed = UtilFunctions.newsFeedsFromDB(RuntimeEnvironment.getApplication());
        assertEquals(1, feed.size());
        assertEquals("Rain tomorrow", feed.get(0).gettitle());
    }

    /**
     * The server sends "{}" for an empty title: that push is no article and stores nothing.
     */
    @Test
    public void pushWithEmptyTitleStoresNothing() throws Exception {
        new KnowJSONHandler(article("w2", "{}", "regular"), "p3");

        assertEquals(0, UtilFunctions.newsFeedsFromDB(RuntimeEnvironment.getApplication()).size());
    }

    private static String article(String wpId, String title, String type) throws Exception {
        JSONObject feed = new JSONObject()
                .put("news_type", type).put("title", title).put("attachment", "")
                .put("id", "7").put("posttype", "post").put("attachment_type", "image")
                .put("wp_id", wpId).put("share_art_count", "0").put("like_art_count", "0")
                .put("comment_art_count", "0").put("like_my_status", "0")
                .put("author_id", "a1").put("author_name", "Desk").put("source", "{}");
        return new JSONObject()
                .put("ResponseHeader", new JSONObject().put("request_type", "success"))
                .put("ResponseDetail", new JSONObject().put("feed", feed))
                .toString();
    }
}
