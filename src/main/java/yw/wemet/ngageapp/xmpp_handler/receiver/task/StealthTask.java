/*
 * Applies a stealth block or unblock for one JID, chosen by the message subject. Every recognised
 * subject first updates the local stealth store, then notifies the rest of the app. Hyphenated
 * subjects notify UpdateManager, while underscore subjects post an event on the UI event bus. If
 * the store call throws, the notification for that branch is skipped and the error is logged.
 */
package yw.wemet.ngageapp.xmpp_handler.receiver.task;

import android.content.Context;

import yw.wemet.ngageapp.eventbus.chat.GoStealth;
import yw.wemet.ngageapp.eventbus.chat.UnStealthUser;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.stealthmode.StealthDatasource;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class StealthTask implements Task
{
    StealthDatasource stealthDatasource;
    String subject;
    String jid;

    public StealthTask(Context context,String subject, String jid) {
        this.subject = subject;
        this.jid = jid;
        this.stealthDatasource=new StealthDatasource(context);
    }

    @Override
    public void perform() {
        // Switching on a String throws NullPointerException for a null subject; unrecognised
        // subjects fall through with no action.
        switch (subject)
        {
            // Hyphenated form: the block is pushed to UpdateManager rather than the event bus.
            case "stealth-block":
                try {
                    stealthDatasource.goStealth(jid);
                    UpdateManager.getInstance().goStealth(jid);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
                break;

            // Underscore form: the UI learns of the block through a GoStealth event.
            case "stealth_block":
                try {
                    stealthDatasource.goStealth(jid);
                    UtilFunctions.postOnUIEventBus(new GoStealth(jid));
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
                break;
            // Reverses the block in the store, then posts UnStealthUser so the UI can react.
            case "stealth_unblock":
                try {
                    stealthDatasource.removeStealth(jid);
                    UtilFunctions.postOnUIEventBus(new UnStealthUser(jid));
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
                break;
            // Hyphenated unblock mirrors the hyphenated block and also goes through UpdateManager.
            case "stealth-unblock":
                try {
                    stealthDatasource.removeStealth(jid);
                    UpdateManager.getInstance().removeStealth(jid);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
                break;
        }
    }
}
