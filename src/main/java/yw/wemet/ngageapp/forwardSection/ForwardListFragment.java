/*
 * Each page builds its rows once in onCreateView from loadTargets and passes itself to
 * ForwardTargetAdapter as the tap listener, so a tap comes back to onTarget. Both onTarget and
 * inviteFriendsInvitation go through forwardTo, which reads the pending content from the hosting
 * ForwardActivity and picks one of its send methods. Subclasses supply only the targets and the
 * group flag, and that flag also decides whether the chat opens after a tap.
 */
package yw.wemet.ngageapp.forwardSection;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.friends.ContactInfo;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * One page of the forward screen: a list of targets (the subclass loads them). A tap forwards
 * what ForwardActivity holds (a gallery item, the picked messages, or the shared text) to the
 * target and opens its chat; in a video call invitation the targets are ticked and
 * inviteFriendsInvitation sends the invitation to each.
 */
public abstract class ForwardListFragment extends Fragment implements ForwardTargetAdapter.OnTargetClick {

    /**
     * Set in onCreateView; inviteFriendsInvitation needs it, so that method may only run after the
     * view exists.
     */
    public ForwardTargetAdapter adapter;

    /**
     * @return the targets of this page, read from the user's database
     */
    protected abstract List<ContactInfo> loadTargets();

    /**
     * @return true when the targets are group chats
     */
    protected abstract boolean isGroup();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forward_list, container, false);
        boolean invitation = getActivity().getIntent().getBooleanExtra("fromVideoCallInvitation", false);
        List<ContactInfo> targets;
        try {
            targets = loadTargets();
        } catch (RuntimeException e) {
            PrintUtil.printStackTrace(e);
            // A failed load leaves the page empty instead of crashing the pager.
            targets = new ArrayList<ContactInfo>();
        }
        // Picking is on only for a video call invitation on a page whose isGroup is false, so
        // group pages always forward on tap.
        adapter = new ForwardTargetAdapter(getActivity(), targets, invitation && !isGroup(), this);
        ((ListView) view.findViewById(R.id.lvForwardTargets)).setAdapter(adapter);
        return view;
    }

    @Override
    public void onTarget(ContactInfo target) {
        forwardTo(target);
        Activity activity = getActivity();
        // Contact and chat targets open their chat after the send; group targets, or a host that
        // is not ForwardActivity, just close the screen.
        if (!isGroup() && activity instanceof ForwardActivity) {
            ((ForwardActivity) activity).goToMessageActivity(target);
        } else if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Sends the video call invitation to every ticked target and closes the screen.
     */
    public void inviteFriendsInvitation() {
        for (ContactInfo target : adapter.picked()) {
            forwardTo(target);
        }
        // Runs even when nothing is ticked, so the caller still gets RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private void forwardTo(ContactInfo target) {
        if (!(getActivity() instanceof ForwardActivity)) {
            return;
        }
        ForwardActivity activity = (ForwardActivity) getActivity();
        ArrayList<ChatMessages> messages = activity.getfwdMultipleIntent();
        // Exactly one kind of content is sent: a gallery item wins over picked messages, which win
        // over the shared text; each picked message goes out as a separate send.
        if (activity.getIsFromGallery()) {
            activity.sendGalleryMessageFromAdapter(target.getJid(), target, isGroup());
        } else if (messages != null && !messages.isEmpty()) {
            for (ChatMessages message : messages) {
                activity.sendMessageFromAdapter(target.getJid(), target, message, isGroup());
            }
        } else {
            activity.sendMessageFromAdapter(target.getJid(), target, isGroup());
        }
    }
}
