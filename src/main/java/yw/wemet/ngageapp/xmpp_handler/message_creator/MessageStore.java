/*
 * Steps a message store exposes: connect, fill builder, store, refresh UI.
 */
package yw.wemet.ngageapp.xmpp_handler.message_creator;

public interface MessageStore 
{
	public void createDbConnection();
	public void populateBuilder();
	public void storeMessage();
	public void updateUI();
}
