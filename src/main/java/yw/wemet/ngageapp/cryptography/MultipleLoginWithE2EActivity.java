/*
 * Runs the end-to-end key setup step after login or registration. On create, requestInteractor
 * asks the server whether the user already has keys, and processResponse then either shows a
 * prompt to reuse them or confirms new keys through confirmE2E. Reusing keys starts a
 * device-to-device data channel: this device sends a public key, receives the key pair encrypted
 * in E2E_Event codes 1 and 2, and stores it. The flags keyRequested and keyReceived are shared
 * with the timeout and error handlers and decide whether a Retry dialog still appears. Both
 * success paths end in navigateAfterE2E.
 */
package yw.wemet.ngageapp.cryptography;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import fm.android.conference.webrtc.datachannel.DataChannelApp;
import fm.android.conference.webrtc.datachannel.DataChannelHelper;
import fm.android.conference.webrtc.datachannel.DataChannelMessages;
import fm.android.conference.webrtc.datachannel.SendMsgThroughDataChannelEvent;

import org.json.JSONObject;

import yw.wemet.ngageapp.ContactSynchronization;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.apiservice.builders.param.ApiConfig;
import yw.wemet.ngageapp.apiservice.builders.param.e2e.E2EConfirmApiConfig;
import yw.wemet.ngageapp.apiservice.interactors.ApiInteractor;
import yw.wemet.ngageapp.apiservice.response_pojo.ResponseDetail;
import yw.wemet.ngageapp.apiservice.util.ApiCallback;
import yw.wemet.ngageapp.apiservice.util.ApiFactory;
import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.dialog.ConfirmDialog;
import yw.wemet.ngageapp.dialog.LoaderDialog;
import yw.wemet.ngageapp.dialog.WaitDialog;
import yw.wemet.ngageapp.events.ui.E2EErrorEvent;
import yw.wemet.ngageapp.eventbus.UIEventBus.E2E_Event;
import yw.wemet.ngageapp.recent_section.MainActivity;
import yw.wemet.ngageapp.recent_section.dialog.DialogCallback;
import yw.wemet.ngageapp.tasks.TaskExecutor;
import yw.wemet.ngageapp.presenter.result.Result_v2;
import yw.wemet.ngageapp.presenter.result.OnError;
import yw.wemet.ngageapp.presenter.result.OnException;
import yw.wemet.ngageapp.presenter.result.OnSuccess;
import yw.wemet.ngageapp.service.CallActions;
import yw.wemet.ngageapp.service.MessageSender;
import org.jxmpp.jid.impl.JidCreate;

import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.xmpp_handler.message_creator.AbstractMessageBuilder;
import yw.wemet.ngageapp.xmpp_handler.message_creator.SentMessageConfiguration;
import yw.wemet.ngageapp.xmpp_handler.message_creator.StoreChatMessage;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class MultipleLoginWithE2EActivity extends NgageBaseFragmentActivity
{
    String mobileNumber;
    String safePassword;
    String countryCode;
    String userId;
    String existingUser;
    int progressBarStatus;
    boolean autoVerify;
    /**
     * Set from the from_register extra in onCreate. It selects the registration flow, which loads
     * the intent extras, starts the timeout and forwards to ContactSynchronization instead of
     * MainActivity.
     */
    boolean fromRegister = false;
    /**
     * Becomes true once the key pair is stored in event case 2; after that, E2EErrorEvent no
     * longer opens the Retry dialog.
     */
    boolean keyReceived = false;
    /**
     * Set in event case 1. The timeout task reports an error only while this is still false.
     */
    boolean keyRequested = false;
    /**
     * Filled by CryptoHelper.generateKeyPair in event case 1. Index 1 is sent as publicKey and
     * index 0 unwraps the crypt key in case 2, so case 2 depends on case 1 having run in this
     * activity instance.
     */
    String[] keyPair;
    /**
     * waitDialog covers the server API calls and loaderDialog covers the device-to-device
     * transfer; each is shown and closed on its own.
     */
    WaitDialog waitDialog;
    ConfirmDialog alertDialog, e2eDialog;
    LoaderDialog loaderDialog;
    /**
     * Stays null unless the register intent carries show_onboard_url, and only a non-empty value
     * is passed on.
     */
    String onboardUrl = null;
    /**
     * Delay in milliseconds (60 seconds) before timeOutTask checks keyRequested.
     */
    static int timeoutMillis = 60000;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_multiple_login_with_e2e);
        Intent intent = getIntent();
        if (intent.getBooleanExtra("from_register", false))
        {
            fromRegister = true;
        }
        // Extras are read only in the registration flow; otherwise these fields keep their
        // defaults.
        if (fromRegister)
        {
            loadIntentExtras(intent);
        }
        // Every launch starts by asking the server for the user's current E2E state.
        requestInteractor();
    }

    private void hideWaitDialogAsync()
    {
        // API callbacks call this, so the dismissal is posted to the UI thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                hideWaitDialog();
            }
        });
    }

    private void loadIntentExtras(Intent intent)
    {

        userId = intent.getStringExtra("userid");
        safePassword = intent.getStringExtra("safepassword");
        countryCode = intent.getStringExtra("countyc");
        mobileNumber = intent.getStringExtra("mnum");
        existingUser = intent.getStringExtra("existing_user");
        mobileNumber = intent.getStringExtra("username");
        progressBarStatus = intent.getIntExtra("progressBarStatus", 0);
        autoVerify = intent.getBooleanExtra("auto_verify", false);
        if (intent.hasExtra("show_onboard_url"))
        {
            onboardUrl = intent.getStringExtra("show_onboard_url");
        }

    }

    /**
     * Reports the key outcome to the server as app_burn: processResponse sends "0" and the
     * Generate New button sends "1". On success it marks E2E as updated in CryptoHelper and
     * navigates; on error it hides the wait dialog and shows the Retry dialog through onEvent.
     */
    private void confirmE2E(String approval)
    {
        E2EConfirmApiConfig.Configuration configuration = new E2EConfirmApiConfig.Configuration();
        configuration.setApp_burn(approval);
        configuration.setUser_id(AppUtils.getInstance().getUserId(MainApp.getInstance()));
        configuration.setApp_id("1");
        configuration.setPlatform("android");
        configuration.setImei(AppUtils.getDeviceId(MainApp.getInstance()));
        configuration.setType("Common/e2e_api_confirm");
        ApiInteractor apiInteractor = ApiFactory.getApiInteractor(configuration.configure());
        apiInteractor.setCallback(new ApiCallback()
        {
            @Override
            public void onSuccess(Object responseDetail)
            {
                hideWaitDialogAsync();
                CryptoHelper.setE2EUpdated(MultipleLoginWithE2EActivity.this, true);
                navigateAfterE2E();
            }

            @Override
            public void onError(Object errorDetailTag)
            {
                hideWaitDialogAsync();
                onEvent(new E2EErrorEvent());
            }
        });
        // showLoader posts to the UI thread before the request starts, so the show is queued ahead
        // of the hide posted by either callback.
        showLoader();

        ApiFactory.requestApi(apiInteractor);
    }

    /**
     * Asks whether to reuse the existing keys or generate new ones, with sub-header text that
     * differs between registration and update. onOk (Use Existing) starts the device-to-device
     * transfer and onCancel (Generate New) confirms with confirmE2E("1"). Both check the network
     * first and show an alert instead when offline.
     */
    private void showE2EPrompt()
    {
        String subHeader = fromRegister ? getResources().getString(R.string.e2e_alert_msg_register) : getResources().getString(R.string.e2e_alert_msg_update);
        e2eDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                .setHeader("End To End Encryption")
                .setSubHeader(subHeader)
                .setPositiveText("Use Existing")
                .setNegativeText("Generate New")
                .setSVG("\ue960")
                .setCallback(new DialogCallback()
                {
                    @Override
                    public void onOk()
                    {
                        if (AppUtils.getInstance().isNetworkAvailable(MultipleLoginWithE2EActivity.this))
                        {
                            e2eDialog.closeDialog();
                            showLoaderDialog();

                            try
                            {
                                // The request is a chat message addressed to the user's own XMPP
                                // id, with subject e2e_activate and a JSON body of imei and
                                // sessionId.
                                final org.jivesoftware.smack.packet.Message xmppMessage = new org.jivesoftware.smack.packet.Message(JidCreate.fromOrThrowUnchecked(AppUtils.getSelfXMPPID()), org.jivesoftware.smack.packet.Message.Type.chat);
                                xmppMessage.setSubject("e2e_activate");
                                // The same session id goes into the body and is later passed to
                                // startD2D, which ties the request to the data channel session.
                                String randomSessionId = AppUtils.randomString(DataChannelHelper.generateSessionId());
                                JSONObject js = new JSONObject();
                                js.put("imei", AppUtils.getDeviceId(MultipleLoginWithE2EActivity.this));
                                js.put("sessionId", randomSessionId);

                                xmppMessage.setBody(js.toString());
                                // Records the request as an outgoing self-chat entry marked
                                // deleted "1". It does not change the unread counter but does
                                // update the recent list.
                                SentMessageConfiguration.Builder builder = new SentMessageConfiguration.Builder(AppUtils.getSelfXMPPID(), AppUtils.getSelfXMPPID(), "e2e_activate", "e2e_activate", xmppMessage.getStanzaId(), "" + System.currentTimeMillis(), null, null, null, null, null).setDeliveryStatus("0").doYouWantToUpdateCounter(false)
                                        .doYouWantToUpdateRecent(true).setPublicStatus("0").setAvatar("")
                                        .setcategory(Integer.parseInt("0")).isTimeChat(false).setDeleted("1").isGroupChat(false);
                                AbstractMessageBuilder cm = builder.build();
                                new StoreChatMessage(MultipleLoginWithE2EActivity.this, cm).processOutgoingMessage();

                                // In registration, the request is sent through MessageRequestTask
                                // with a timeout, and the data channel is started only after that
                                // send succeeds. Otherwise the message goes straight over
                                // DataChannelApp.
                                if (fromRegister)
                                {
                                    // Started before sending, so if no event case 1 arrives within
                                    // timeoutMillis, the channel is stopped and E2EErrorEvent is
                                    // posted.
                                    timeOutTask();
                                    MessageRequestTask _task = new MessageRequestTask(MultipleLoginWithE2EActivity.this, AppUtils.getSelfXMPPID(), AppUtils.getSelfXMPPID(), xmppMessage.getBody(), "e2e_activate", new Result_v2()
                                    {
                                        @Override
                                        public void onSuccess(OnSuccess response)
                                        {
                                            // xmppMessage.getTo() is the user's own id, so
                                            // startD2D gets that id and the randomSessionId that
                                            // went into the body.
                                            DataChannelApp.getInstance(MainApp.getInstance()).startD2D(xmppMessage.getTo().toString(), randomSessionId);
                                            if (loaderDialog != null)
                                            {
                                                // The loader title moves from its default to
                                                // "Connecting...", then to "Processing" in event
                                                // case 1.
                                                loaderDialog.updateTitle("Connecting...");
                                            }
                                        }

                                        // Nothing happens here on failure. The pending timeout
                                        // later posts E2EErrorEvent if keyRequested is still
                                        // false.
                                        @Override
                                        public void onError(OnError requestError)
                                        {

                                        }

                                        @Override
                                        public void onException(OnException e)
                                        {

                                        }
                                    });
                                    TaskExecutor.getInstance().execute(_task);
                                }
                                else
                                {
                                    DataChannelApp.getInstance(MainApp.getInstance()).sendMessage(xmppMessage);
                                }
                            }
                            catch (Exception e)
                            {
                                // Failures while building, storing or sending the request are only
                                // logged.
                                PrintUtil.printStackTrace(e);
                            }
                        }
                        else
                        {
                            showAlertDialog(MainApp.getInstance().getString(R.string.nonetwork_articleComment));
                        }
                    }

                    @Override
                    public void onCancel()
                    {
                        if (AppUtils.getInstance().isNetworkAvailable(MultipleLoginWithE2EActivity.this))
                        {
                            e2eDialog.closeDialog();
                            confirmE2E("1");
                        }
                        else
                        {
                            showAlertDialog(MainApp.getInstance().getString(R.string.nonetwork_articleComment));
                        }
                    }
                })
                .build();
        e2eDialog.showDialog();
    }

    /**
     * A null or empty message builds a header-only dialog. Any other message becomes the
     * sub-header, with the header hidden. Only the onCancel button closes either dialog.
     */
    private void showAlertDialog(String msg)
    {
        if (StringUtils.isNullOrEmpty(msg))
        {
            alertDialog = new ConfirmDialog.ConfirmDialogBuilder(this).wantSingleButton(true).isHeader(true)
                    .setCallback(new DialogCallback()
                    {
                        @Override
                        public void onOk()
                        {

                        }

                        @Override
                        public void onCancel()
                        {
                            alertDialog.closeDialog();
                        }
                    }).build();
        }
        else
        {
            alertDialog = new ConfirmDialog.ConfirmDialogBuilder(this).wantSingleButton(true).isHeader(false).setSubHeader(msg)
                    .setCallback(new DialogCallback()
                    {
                        @Override
                        public void onOk()
                        {

                        }

                        @Override
                        public void onCancel()
                        {
                            alertDialog.closeDialog();
                        }
                    }).build();
        }
        alertDialog.showDialog();
    }

    private void navigateAfterE2E()
    {
        showLoaderDialog();
        // The activity is left only inside the callback, after getUrlDynamic completes.
        AppUtils.getInstance().getUrlDynamic(MainApp.getInstance(), true, new Callback()
        {
            @Override
            public void invoke()
            {
                hideWaitDialog();
                Intent intent;
                // Registration sets isRegisterd in the encrypted preferences and passes the signup
                // fields on to ContactSynchronization; any other case opens MainActivity.
                if (fromRegister)
                {
                    AppUtils.getKeyValueEncryptedPreference(MultipleLoginWithE2EActivity.this).edit()
                            .putBoolean("isRegisterd", true).apply();

                    intent = new Intent(MultipleLoginWithE2EActivity.this, ContactSynchronization.class);
                    intent.putExtra("userid", userId);
                    intent.putExtra("safepassword", safePassword);
                    intent.putExtra("mnum", mobileNumber);
                    intent.putExtra("existing_user", existingUser);
                    intent.putExtra("username", mobileNumber);
                    intent.putExtra("progressBarStatus", progressBarStatus);
                    intent.putExtra("auto_verify", autoVerify);
                    // An empty onboard URL is treated like a missing one and is not forwarded.
                    if (onboardUrl != null && onboardUrl.length() > 0)
                    {
                        intent.putExtra("show_onboard_url", onboardUrl);
                    }
                }
                else
                {
                    intent = new Intent(MultipleLoginWithE2EActivity.this, MainActivity.class);
                }
                hideWaitDialogAsync();
                startActivity(intent);
                // finish() removes this screen, so Back does not return to the key setup.
                finish();
            }
        });
    }

    private void showWaitDialog()
    {
        waitDialog = new WaitDialog.WaitDialogBuilder(this).build();
        waitDialog.showDialog();
    }

    private void hideWaitDialog()
    {
        if (waitDialog.isShowing())
        {
            waitDialog.closeDialog();
        }
    }

    /**
     * Handles the two key-transfer steps. Code 1 creates a temporary key pair and sends its public
     * half over the data channel as e2e_request_key. Code 2 unwraps the received pair, stores it
     * and closes the channel. Other codes are ignored.
     */
    public void onEvent(E2E_Event e2e_keyEvent)
    {
        switch (e2e_keyEvent.getEvent())
        {
            case 1:
                // Marking the request here stops the pending timeout from reporting an error.
                keyRequested = true;
                if (loaderDialog != null)
                {
                    loaderDialog.updateTitle("Processing");
                }
                try
                {
                    // A fresh pair is made for each request. The public half (index 1) goes out in
                    // the JSON and the private half (index 0) stays in keyPair for case 2.
                    keyPair = CryptoHelper.generateKeyPair();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("publicKey", keyPair[1]);
                    PrintUtil.systemPrint("public key sent : " + keyPair[1]);

                    org.jivesoftware.smack.packet.Message xmppMessage = new org.jivesoftware.smack.packet.Message(JidCreate.fromOrThrowUnchecked(AppUtils.getSelfXMPPID()), org.jivesoftware.smack.packet.Message.Type.chat);
                    xmppMessage.setSubject("e2e_request_key");
                    xmppMessage.setBody(jsonObject.toString());

                    DataChannelApp.getInstance(this).sendMessage(xmppMessage);

                }
                catch (Exception e)
                {
                    PrintUtil.printStackTrace(e);
                }

                break;
            case 2:
                PrintUtil.systemPrint("private key received");
                try
                {
                    // The crypt key is Base64-decoded and decrypted with keyPair[0] to give a
                    // symmetric key. That key then decrypts the message into JSON holding
                    // privateKey and publicKey.
                    String aesKey = CryptoHelper.decryptWithRSA(Base64.decode(e2e_keyEvent.getCryptKey()), keyPair[0]);
                    String body = CryptoHelper.decryptString(e2e_keyEvent.getMessage(), aesKey);
                    JSONObject jsonObject = new JSONObject(body);
                    String privateKey = jsonObject.getString("privateKey");
                    String publicKey = jsonObject.getString("publicKey");
                    // The received pair becomes this device's keys in CryptoHelper before e2e_stop
                    // is sent.
                    CryptoHelper.setPrivateKey(privateKey);
                    CryptoHelper.setPublicKey(publicKey);

                    org.jivesoftware.smack.packet.Message xmppMessage = new org.jivesoftware.smack.packet.Message(JidCreate.fromOrThrowUnchecked(AppUtils.getSelfXMPPID()), org.jivesoftware.smack.packet.Message.Type.chat);
                    // e2e_stop is sent over the channel before the local side is stopped.
                    xmppMessage.setSubject("e2e_stop");
                    DataChannelApp.getInstance(MainApp.getInstance()).sendMessage(xmppMessage);

                    // Set before navigating, so an E2EErrorEvent that comes later does not open
                    // Retry over a finished transfer.
                    keyReceived = true;
                    try
                    {
                        DataChannelApp.getInstance(MainApp.getInstance()).stop(AppUtils.getSelfXMPPID());
                    }
                    catch (Exception e)
                    {
                        PrintUtil.printStackTrace(e);
                    }

                    if (loaderDialog != null)
                    {
                        loaderDialog.closeDialog();
                    }
                    navigateAfterE2E();
                }
                catch (Exception e)
                {
                    // A failure in decrypting or parsing stops the channel but keeps the screen
                    // open. keyReceived stays false, so a later error event can still show Retry.
                    PrintUtil.printStackTrace(e);
                    try
                    {
                        DataChannelApp.getInstance(MainApp.getInstance()).stop(AppUtils.getSelfXMPPID());
                    }
                    catch (Exception e1)
                    {
                        PrintUtil.printStackTrace(e1);
                    }
                }
                break;
        }
    }

    /**
     * Builds the dialog on the UI thread and does nothing once keyReceived is true. Retry restarts
     * the whole flow from requestInteractor, even when the error came from confirmE2E.
     */
    public void onEvent(E2EErrorEvent errorEvent)
    {
        if (!keyReceived)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (loaderDialog != null)
                    {
                        loaderDialog.closeDialog();
                    }
                    e2eDialog = new ConfirmDialog.ConfirmDialogBuilder(MultipleLoginWithE2EActivity.this)
                            .setHeader("End To End Encryption")
                            .setSubHeader("Something went wrong..!!!")
                            .setNegativeText("Retry")
                            .setSVG("\ue960")
                            .setCallback(new DialogCallback()
                            {
                                @Override
                                public void onOk()
                                {

                                }

                                @Override
                                public void onCancel()
                                {
                                    e2eDialog.closeDialog();
                                    requestInteractor();
                                }
                            })
                            .wantSingleButton(true)
                            .build();
                    e2eDialog.showDialog();
                }
            });

        }
    }

    /**
     * Turns a DataChannelMessages item into a Smack Message and hands it to MessageSender on a
     * background thread. Chat messages keep their to and from. Group messages are addressed to the
     * user, with from built as to + "/" + from; for example, to "g1" and from "u1" give "g1/u1".
     * Types other than chat and groupchat still build a message but create no MessageSender.
     */
    public void onEventBackgroundThread(SendMsgThroughDataChannelEvent event)
    {
        PrintUtil.systemPrint("SendMsgThroughDataChannelEvent : received");
        try
        {
            DataChannelMessages message = event.getSentMessage();
            org.jivesoftware.smack.packet.Message xmppMessage = new org.jivesoftware.smack.packet.Message();

            String type = message.getType();

            if (type.equalsIgnoreCase(org.jivesoftware.smack.packet.Message.Type.chat.toString()))
            {
                xmppMessage.setType(org.jivesoftware.smack.packet.Message.Type.fromString(type));
                xmppMessage.setTo(JidCreate.fromOrThrowUnchecked(message.getTo()));
                xmppMessage.setFrom(JidCreate.fromOrThrowUnchecked(message.getFrom()));
                xmppMessage.setSubject(message.getSubject());
                xmppMessage.setStanzaId(message.getStanzaId());
                xmppMessage.setChat_Sent(message.getChat_Sent());


                if (message.getSubject().contains(CallActions.BLINK_SUBJECT))
                {
                    // For blink subjects the interval is put before the body with "#", so interval
                    // 30 and body "hi" give "30#hi".
                    xmppMessage.setBody(message.getBlinkInterval() + "#" + message.getBody());
                }
                else
                {
                    xmppMessage.setBody(message.getBody());
                }
            }
            else if (type.equalsIgnoreCase(org.jivesoftware.smack.packet.Message.Type.groupchat.toString()))
            {
                xmppMessage.setType(org.jivesoftware.smack.packet.Message.Type.fromString(type));

                String from = message.getTo() + "/" + message.getFrom();

                xmppMessage.setTo(JidCreate.fromOrThrowUnchecked(AppUtils.getSelfXMPPID()));
                xmppMessage.setFrom(JidCreate.fromOrThrowUnchecked(from));
                xmppMessage.setSubject(message.getSubject());
                xmppMessage.setStanzaId(message.getStanzaId());
                xmppMessage.setChat_Sent(message.getChat_Sent());

                if (message.getSubject().contains(CallActions.BLINK_SUBJECT))
                {
                    xmppMessage.setBody(message.getBlinkInterval() + "#" + message.getBody());
                }
                else
                {
                    xmppMessage.setBody(message.getBody());
                }
            }

            // The thumbnail is copied only when present; both keys are always copied.
            if (message.getThumbnail() != null)
            {
                xmppMessage.setThumbdata(message.getThumbnail());
            }

            xmppMessage.setKey(message.getKey());
            xmppMessage.setMyKey(message.getMyKey());

            if (type.equalsIgnoreCase(org.jivesoftware.smack.packet.Message.Type.chat.toString()))
            {
                new MessageSender(this, xmppMessage);
            }
            else if (type.equalsIgnoreCase(org.jivesoftware.smack.packet.Message.Type.groupchat.toString()))
            {
                new MessageSender(MultipleLoginWithE2EActivity.this, xmppMessage);
            }
        }
        catch (Exception e)
        {
            // Any exception is only printed, including one from a null type or subject.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // After unsubscribing, events posted while the activity is paused, including the timeout's
        // E2EErrorEvent, are not handled by this screen.
        AppUtils.unregisterUIEventBus(this);
        AppUtils.unRegisterMessageBus(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Subscribing here pairs with onPause, so the event handlers run only while the activity
        // is resumed.
        AppUtils.registerUIEventBus(this);
        AppUtils.registerMessageBus(this);
    }

    // Shows the key choice prompt on the main thread
    Handler handler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            // The Handler is created along with the activity on the main thread, so showE2EPrompt
            // runs there even when processResponse is called from an API callback.
            showE2EPrompt();
            return false;
        }
    });

    /**
     * Shows the reuse prompt only when isExisting and e2eVersion are both "1" (case-insensitive;
     * null counts as no). Every other combination confirms with "0" directly. The return stops
     * confirmE2E from also running once the prompt is scheduled.
     */
    public void processResponse(String isExisting, String e2eVersion, String userPublicKey)
    {
        if (isExisting != null && isExisting.equalsIgnoreCase("1"))
        {
            if (e2eVersion != null && e2eVersion.equalsIgnoreCase("1"))
            {
                Message message = new Message();
                message.obj = userPublicKey;
                handler.sendMessage(message);
                return;
            }
        }
        confirmE2E("0");
    }

    /**
     * Asks the server for the user's E2E state using the same app, user, device and platform
     * fields as confirmE2E. The response's isExisting, e2eVersion and userPublicKey go to
     * processResponse, and an error opens the Retry dialog.
     */
    public void requestInteractor()
    {
        ApiConfig.Configuration configuration = new ApiConfig.Configuration();
        configuration.setApp_id("1");
        configuration.setUser_id(AppUtils.getInstance().getUserId(MainApp.getInstance()));
        configuration.setPlatform("android");
        configuration.setImei(AppUtils.getDeviceId(MainApp.getInstance()));
        configuration.setType("Common/e2e_api_request");
        ApiInteractor apiInteractor = ApiFactory.getApiInteractor(configuration.configure());
        apiInteractor.setCallback(new ApiCallback()
        {
            @Override
            public void onSuccess(Object responseDetail)
            {
                hideWaitDialogAsync();
                ResponseDetail rs = (ResponseDetail) responseDetail;
                processResponse(rs.getIsExisting(), rs.getE2eVersion(), rs.getUserPublicKey());
            }

            @Override
            public void onError(Object errorDetailTag)
            {
                hideWaitDialogAsync();
                onEvent(new E2EErrorEvent());
            }
        });
        showLoader();
        ApiFactory.requestApi(apiInteractor);
    }

    @Override
    public void showLoader()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showWaitDialog();
            }
        });
    }

    public void showLoaderDialog()
    {
        // Kept in loaderDialog so the event handlers and MessageRequestTask callback can retitle
        // or close it.
        loaderDialog = new LoaderDialog.LoaderDialogBuilder(this).build();
        loaderDialog.showDialog();
    }

    /**
     * Schedules a one-shot check timeoutMillis later on a Handler bound to the calling thread's
     * looper. If keyRequested is still false by then, it stops the data channel and posts
     * E2EErrorEvent, which shows Retry unless keyReceived is set.
     */
    public void timeOutTask()
    {
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (!keyRequested)
                {
                    try
                    {
                        DataChannelApp.getInstance(MainApp.getInstance()).stop(AppUtils.getSelfXMPPID());
                    }
                    catch (Exception e)
                    {
                        PrintUtil.printStackTrace(e);
                    }
                    AppUtils.postOnUIEventBus(new E2EErrorEvent());
                }
            }
        }, timeoutMillis);
    }
}
