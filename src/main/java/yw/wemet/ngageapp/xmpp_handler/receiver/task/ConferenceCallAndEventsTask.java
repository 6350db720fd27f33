/*
 * Handles conference-call and event messages, choosing the work by the builder's subject. An
 * "events" subject stores the raw message through a chat data source on the calling thread. A
 * conference video or audio subject hands a job to ReceiverExecutor that decrypts the payload if a
 * key is present, reads its date_time, and adds a calendar entry at that moment. Any other subject
 * is ignored.
 */
package yw.wemet.ngageapp.xmpp_handler.receiver.task;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.message_creator.AbstractMessageBuilder;
import yw.wemet.ngageapp.xmpp_handler.receiver.ReceiverExecutor;
import yw.wemet.ngageapp.xmpp_handler.xmpp_executor.Interactor;

public class ConferenceCallAndEventsTask implements Task
{
    Context context;
    AbstractMessageBuilder builder;
    Chat_DataSource dataSource;

    public ConferenceCallAndEventsTask(Context context, AbstractMessageBuilder builder) {
        this.context = context;
        this.builder = builder;
        // Each task opens its own data source with the given context.
        this.dataSource=new Chat_DataSource(context);
    }


    @Override
    public void perform()
    {
        // Subjects are matched without regard to case; a null subject would throw
        // NullPointerException here.
        if(builder.subject.equalsIgnoreCase("events"))
        {
            executeEventsTask();
        }else   if(builder.subject.equalsIgnoreCase(Subject.CONFERENCE_VIDEO_CALL) ||  builder.subject.equalsIgnoreCase(Subject.CONFERENCE_AUDIO_CALL) ){
            executeConferenceTask();
        }
    }

    public void executeEventsTask()
    {
       // The message is stored exactly as received, with no decryption step, unlike the conference
       // path.
       dataSource.insertJsonData(builder.message,builder.sender,builder.receiver);
    }

    public void executeConferenceTask()
    {
        ReceiverExecutor.getInstance().execute(new Interactor() {
            @Override
            public void run() {
                try {
                    // The decrypted text is written back into builder.message, so the builder
                    // holds plaintext afterwards and running this job twice would decrypt it
                    // again.
                    if (builder.cryptKey != null) {
                        builder.message = CryptoHelper.decryptString(builder.message, builder.cryptKey);
                    }
                    JSONObject jsonObject = new JSONObject(builder.message);

                    // The UTC date_time field is converted to local time, then to a numeric
                    // timestamp that serves as both start and end of the calendar entry.
                    String date= TimeUtil.getLocalTimeFromUtc(jsonObject.getString("date_time"));
                    long time_t = Long.parseLong(TimeUtil.getTimestamp(date));

                    UtilFunctions.pushAppointmentsToCalender(context, Constants.APP_NAME + " Conference Call", "You have scheduled a call on " + Constants.APP_NAME, Constants.APP_NAME, 1,  time_t,  time_t, true,false);

                } catch (JSONException e) {
                    // Parse or decryption failures are only logged, so a malformed payload
                    // silently adds no calendar entry.
                    PrintUtil.printStackTrace(e);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        });
    }
}
