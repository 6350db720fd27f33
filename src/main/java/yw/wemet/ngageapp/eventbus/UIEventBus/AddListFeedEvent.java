/*
 * Carries a SponserFeeds value and a news_type string from the poster to subscribers, both stored
 * as given and returned unchanged.
 */
package yw.wemet.ngageapp.eventbus.UIEventBus;

import yw.wemet.ngageapp.know.SponserFeeds;

/**
 * Class for calling the method for adding the feed
 */
public class AddListFeedEvent {

    SponserFeeds sponserFeeds;
    String news_type;

    /**
     * Neither argument is checked, so a null value reaches subscribers as null.
     */
    public AddListFeedEvent(SponserFeeds sponserFeeds, String news_type) {
        this.sponserFeeds = sponserFeeds;
        this.news_type= news_type;
    }

    public SponserFeeds getSponserFeed() {
        return sponserFeeds;
    }

    public String getNews_Type() {
        return news_type;
    }
}
