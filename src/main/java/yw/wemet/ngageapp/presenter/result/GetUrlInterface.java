/*
 * Contract with two void methods, each taking a URL string.
 */
package yw.wemet.ngageapp.presenter.result;

public interface GetUrlInterface {
    void setUrl(String url);
    void getUrl(String url);
}
