/*
 * Carries only a news_type string, returned unchanged by getNews_Type; a null value is passed
 * through as is.
 */
package yw.wemet.ngageapp.eventbus.UIEventBus;

/**
 * Call for clearing the ArrayList
 */
public class CLearListFeedsEvent {

    String news_type;

    public CLearListFeedsEvent(String news_type) {
        this.news_type = news_type;
    }

    public String getNews_Type() {
        return news_type;
    }
}
