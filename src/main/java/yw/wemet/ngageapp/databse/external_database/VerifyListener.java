/*
 * Callback contract reporting a boolean key result and a timer-cancel request.
 */
package yw.wemet.ngageapp.databse.external_database;

public interface VerifyListener {

    public void GetKeys(boolean isKey);

    public void waitAndCancelTimer();


}
