/*
 * Shows the recent-call list in a RecyclerView and keeps it current while the fragment is in the
 * foreground. onResume registers it with the RecentChatManager singleton for theme, private-area
 * and call updates, then attaches it to the CallLogPresenter and asks that presenter to load.
 * onPause undoes both. Whole lists arrive through loadView and single new calls through
 * updateCallRecent, and each change is applied to the adapter on the UI thread. A permission
 * request always asks for RECORD_AUDIO, adds CAMERA when its flag is true, and uses request code
 * 44. The final result is passed to the callback saved when the request was made.
 */
package fm.android.conference.webrtc.CallLog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import yw.wemet.ngageapp.BaseFragment;
import yw.wemet.ngageapp.Dexter.listener.PermissionFragment;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;
import yw.wemet.ngageapp.Dexter.MultiplePermissionsReport;
import yw.wemet.ngageapp.Dexter.PermissionHelper;
import yw.wemet.ngageapp.Dexter.PermissionRequestManager;
import yw.wemet.ngageapp.Dexter.PermissionToken;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.friends_section.FriendsListener;
import yw.wemet.ngageapp.know.GoFavBtnChangeInterface;
import yw.wemet.ngageapp.recent_section.MainActivity;
import yw.wemet.ngageapp.recent_section.listener.RecentCallListener;
import yw.wemet.ngageapp.friends_section.AppThemeListener;
import yw.wemet.ngageapp.recent_section.manager.RecentChatManager;
import yw.wemet.ngageapp.presenter.CallLogPresenter;
import yw.wemet.ngageapp.dialog.InviteDialog;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.ToastUtil;
import yw.wemet.ngageapp.util.PermissionCallback;

public class CallLogFragment extends BaseFragment implements PermissionFragment, FriendsListener, RecentCallListener,
        AppThemeListener, CallLogPresenter.View

{
    Context context;
    RecyclerView lvRecentCalls;
    List<RecentChat> callList = new ArrayList<>();
    RecentChatManager updateManager;
    public CallLogRecyclerAdapter callLogAdapterForRecycler;

    CallLogPresenter presenter;
    GoFavBtnChangeInterface goFavBtnChangeInterface;

    //Dexter permission
    PermissionCallback booleanCallback;

    /**
     * The tab-control callback is set on the field directly rather than through fragment
     * arguments, so it can be null, and the touch listener checks for that before each use.
     */
    public static CallLogFragment newInstance(GoFavBtnChangeInterface goFavBtnChangeInterface)
    {
        CallLogFragment fragment = new CallLogFragment();
        fragment.goFavBtnChangeInterface = goFavBtnChangeInterface;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The host activity serves as context for the click listeners, the adapter and the
        // permission handlers, so it must be set before any of them run.
        context = getActivity();
        updateManager = RecentChatManager.getInstance();
        // The recent-chat layout is reused; its empty-state text is replaced below with the
        // call-specific string, and that text also opens the new-call screen.
        View mainLog = inflater.inflate(R.layout.chat_recent_layout_new, container, false);
        ((LinearLayout) mainLog.findViewById(R.id.llParent)).setBackgroundColor(context.getResources().getColor(R.color.white));

        lvRecentCalls = (RecyclerView) mainLog.findViewById(R.id.lvRecentChat);
        lvRecentCalls.setLayoutManager(new LinearLayoutManager(getActivity()));

        mainLog.findViewById(R.id.divider);
        TextView tvInvitFrnd = (TextView) mainLog.findViewById(R.id.tvInvtFrnd);
        TextView tvNewConversation = (TextView) mainLog.findViewById(R.id.tvNewCnvrsn);
        tvNewConversation.setText(MainApp.getInstance().getString(R.string.callNoValue));
        tvInvitFrnd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SocialPlatform socialPlatform = new SocialPlatform();
                socialPlatform.setType("Invite_Friends");
                socialPlatform.setActivity(getActivity());
                socialPlatform.setContext(context);
                new InviteDialog(getActivity()).showDialog();
            }
        });
        tvNewConversation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, NewCallOneToOneActivity.class);
                // The boolean extra fromCallLog tells the started screen that it was opened from
                // this list.
                intent.putExtra("fromCallLog", true);
                startActivity(intent);
            }
        });
        lvRecentCalls.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Only when hosted by MainActivity with a non-null callback: the menu tab is
                // hidden when a touch starts and shown again on release or on any other action,
                // such as move or cancel.
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        //hide_tabs
                        if (goFavBtnChangeInterface != null && getActivity() instanceof MainActivity)
                            goFavBtnChangeInterface.hideMenuTab();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (goFavBtnChangeInterface != null && getActivity() instanceof MainActivity)
                            goFavBtnChangeInterface.showMenuTab();
                        //show_tabs
                        break;
                    default:
                        if (goFavBtnChangeInterface != null && getActivity() instanceof MainActivity)
                            goFavBtnChangeInterface.showMenuTab();
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // and its rows still receive their own touches.
                return false;
            }
        });
        presenter = CallLogPresenter.getPresenter();
        // The adapter is built on this fragment's callList instance, and setFragment gives it a
        // reference back to the fragment.
        callLogAdapterForRecycler = new CallLogRecyclerAdapter(context, callList);
        callLogAdapterForRecycler.setFragment(this);
        lvRecentCalls.setAdapter(callLogAdapterForRecycler);
        return mainLog;
    }

    public void updateView()
    {
    }

    /**
     * Posts the task to the main thread through the host activity; getActivity() must be non-null
     * here, so this only works while the fragment is attached.
     */
    private void updateView(Runnable notify)
    {
        getActivity().runOnUiThread(notify);
    }

    @Override
    public void updateAppTheme()
    {
        // Replaces the adapter's theme holder with the application's current one; the no-argument
        // updateView() has an empty body, so nothing is redrawn here and rows show the new theme
        // only when they are next bound.
        callLogAdapterForRecycler.appThemeContainer = NgageApplication.getInstance().getThemeClass();
        updateView();
    }

    @Override
    public void updateCallRecent(final RecentChat recentChat)
    {
        // The insert is posted to the UI thread, because RecyclerView adapter contents must only
        // change on the main thread.
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                callLogAdapterForRecycler.addToList(recentChat);
            }
        });

    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The view is detached first so that presenter results stop reaching this fragment, then
        // it is removed from all three manager listener lists.
        presenter.removeView();
        updateManager.unregisterAppThemeLIstener(this);
        updateManager.unregisterPrivateAreaListener(this);
        updateManager.unregisterCallUpdater(this);
        presenter.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The listeners are registered and the view is attached before onLoad, so loadView has a
        // target when the presenter delivers the list.
        updateManager.registerAppThemeListener(this);
        updateManager.registerPrivateAreaListener(this);
        updateManager.registerCallUpdater(this);
        presenter.onResume();
        presenter.setView(this);
        presenter.onLoad();
    }

    public boolean isReady()
    {
        return false;
    }

    public boolean isAlreadyLoaded()
    {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // The check uses isVisible(), not the isVisibleToUser argument. When the fragment is
        // visible, a positive call counter is reset; for example, 3 becomes 0. A counter already
        // at 0 is not written.
        if (isVisible() && RecentChatManager.getInstance().getCallCounter() > 0)
        {
            RecentChatManager.getInstance().setCallCounter(0);
        }
    }

    @Override
    public void setReady(boolean value)
    {
    }

    @Override
    public void showLoading()
    {
    }

    @Override
    public void closePrivateArea()
    {
    }

    @Override
    public void openPrivateArea(int mode)
    {
    }

    @Override
    public void callPermission(PermissionCallback booleanCallback, boolean isAudioOrVideoCall)
    {
        checkPermission(booleanCallback, isAudioOrVideoCall);
    }

    public void checkPermission(PermissionCallback booleanCallback, boolean isAudioOrVideocall)
    {
        // Only one request runs at a time. If the request manager reports one already in progress,
        // a toast is shown and the new callback is neither stored nor called.
        if (PermissionRequestManager.isRequestOngoing())
        {
            ToastUtil.showTempShortToast("Suggestion request running");
        }
        else
        {
            // The callback is kept in a field so the result handler can answer it; a later request
            // overwrites it.
            this.booleanCallback = booleanCallback;
            if (isAudioOrVideocall)
                checkPermissions(this, 44, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
            else
                checkPermissions(this, 44, Manifest.permission.RECORD_AUDIO);
        }
    }
    //--end permission

    @Override
    public void loadView(final Collection<?> chats)
    {

        // The cast only checks that chats is a List; its element types are not checked, so the
        // presenter must supply RecentChat items.
        Runnable notify = new Runnable()
        {
            @Override
            public void run()
            {
                // clearAndAdd replaces the adapter contents, then the whole list is redrawn
                // instead of only the changed rows.
                callLogAdapterForRecycler.clearAndAdd((List<RecentChat>) chats);
                callLogAdapterForRecycler.notifyDataSetChanged();
            }
        };
        updateView(notify);
    }

    public void showErrorMessage()
    {

    }

    @Override
    public void hideLoading()
    {

    }

    @Override
    public void onPermissionFinalResult(int requestCode, MultiplePermissionsReport report, List<PermissionResponse> permissionGrantedList, PermissionToken token)
    {
        ToastUtil.showTempShortToast("Suggestion fragment");
        // A non-empty granted list shows the rationale prompt with the token before the report
        // itself is examined.
        if (permissionGrantedList != null && permissionGrantedList.size() > 0)
        {
            PermissionHelper.showPermissionRationale(context, token, requestCode);
        }
        if (report != null)
        {

            // With no denials, code 44 reports true to the stored callback, and any other code is
            // ignored.
            if (report.getDeniedPermissionResponses().size() == 0)
            {
                switch (report.getPermissionRequestCode())
                {
                    case 44:
                        booleanCallback.invoke(true);
                        break;
                    default:
                        break;
                }
            }
            else if (report.getDeniedPermissionResponses().size() > 0 && !report.isAnyPermissionPermanentlyDenied())
            {
                // Some permissions were denied but none permanently, so a retry is still possible;
                // code 44 reports false.
                switch (report.getPermissionRequestCode())
                {
                    case 44:
                        booleanCallback.invoke(false);
                        break;

                }

            }
            else if (report.isAnyPermissionPermanentlyDenied())
            {
                // A permanent denial opens the app settings, and the stored callback is not
                // invoked on this path.
                PermissionHelper.goToSettings(context);
            }
        }
    }
}
