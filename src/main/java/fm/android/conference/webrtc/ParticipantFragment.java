/*
 * Lets the user pick contacts to add to a running call, or shows the current call's participants,
 * depending on the "type" argument. onCreateView fills the header with the callee's name or a
 * participant count and picture. In add mode the list comes from the contacts database through
 * getMyFriendsList; in remove mode it comes from the application's call participant list. Row taps
 * toggle selection in add mode. Done marks the selected entries as calling, gathers them in
 * participants, passes them to the host activity through communication and then asks the host to
 * remove this fragment.
 */
package fm.android.conference.webrtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.call.CallStatus;
import yw.wemet.ngageapp.friends.Contact;
import yw.wemet.ngageapp.friends.ContactsDatabase;
import yw.wemet.ngageapp.privacysettings.Privacy;
import yw.wemet.ngageapp.privacysettings.PrivacySetting;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.AppUtils;

public class ParticipantFragment extends Fragment {

	Bundle bundle;
	Button btnDone;
	Context context;
	ListView lvParticipant;
	ParticipantAdapter participantAdapter;
	List<Participant> participantList = new ArrayList<Participant>();

	List<Participant> participants = new ArrayList<Participant>();
	TextView tvCurrentCallName, tvCallStatus;
	ImageView ivCurrentCallPic;
	String jid, name;
	int totalParticipant;
	int countNgage;
	CharSequence searchStringGlobal;
	private EditText etSearchFriends;
	String type;

	/**
	 * Clears and refills participantList in place, so it returns that same object and any holder
	 * of it sees the new contents. A null constraint loads all contacts, otherwise a filtered
	 * query is used. Contacts whose jid equals Conference.getInstance().jid, compared ignoring
	 * case, are skipped, and an avatar is kept only when the contact's profile-photo privacy is
	 * not NOBODY.
	 */
	private List<Participant> getMyFriendsList(CharSequence constraint) {
		searchStringGlobal = constraint;
		participantList.clear();
		ContactsDatabase db = new ContactsDatabase(context);
		// people that i know
		List<Contact> myFriends = null;
		if (!MainApp.getInstance().getPrivateAreaFlag()) {
			// normal mode
			if (constraint == null) {
				myFriends = db.getAllngageContacts(true);

			} else {
				myFriends = db.getAllngageFiltererdContacts(constraint, false);

			}
		} else {
			// private area
			if (constraint == null) {
				myFriends = db.getAllngageContacts(true);
			} else {
				myFriends = db.getAllngageFiltererdContacts(constraint, false);

			}

		}

		for (Contact c : myFriends) {

			if (!c.getXMPP_JID().equalsIgnoreCase(
					Conference.getInstance().jid)) {
				Participant participant = new Participant();
				participant.setJid(c.getXMPP_JID());
				participant.setUserId(c.getUID());
				participant.setName(c.getCONTACT_USERNAME());
				if (Privacy.NOBODY != PrivacySetting
						.getInstance(context).getPrivacy(
								PrivacySetting.Type.PROFILEPHOTO,
								c.getXMPP_JID())) {
					participant.setProfilePic(c.getAVATAR());
				}

				participantList.add(participant);
			}

		}

		if (db != null) {
			db.close();
		}

		return participantList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.call_participant_layout, container,
				false);
		context = getActivity();
		lvParticipant = (ListView) v.findViewById(R.id.lvContacts);
		btnDone = (Button) v.findViewById(R.id.btnDone);

		bundle = getArguments();
		if (bundle != null) {
			type = bundle.getString("type");
			jid = bundle.getString("jid");
			totalParticipant = bundle.getInt("total_participant");
			name = bundle.getString("name");
			tvCurrentCallName = (TextView) v
					.findViewById(R.id.tvCurrentCallName);
			// The name is shown only for a one-person call; otherwise the count is shown, so
			// total_participant 3 gives "3 participants", and a missing key reads as 0.
			if (name != null && totalParticipant == 1)
				tvCurrentCallName.setText(name);
			else {
				String txt = totalParticipant + " participants";
				tvCurrentCallName.setText(txt);
			}
			tvCallStatus = (TextView) v.findViewById(R.id.tvCallStatus);
			ivCurrentCallPic = (ImageView) v
					.findViewById(R.id.ivCurrentCallPic);
			try {
				// The screen width is passed as the size; a failure is printed and the default
				// image stays.
				Bitmap b = AppUtils.getThumbNailBitmap(context, "userprofiles", jid,
						AppUtils.getInstance().getScreenWidth(getActivity()));
				if (b != null)
					ivCurrentCallPic.setImageBitmap(b);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Without arguments type stays null and the list gets no adapter.
		if (type != null && type.equalsIgnoreCase(VideoActivity.ADDFRAG)) {

			participantAdapter = new ParticipantAdapter(context, type);
			lvParticipant.setAdapter(participantAdapter);
			// The adapter is given the very list getMyFriendsList filled, so selection flags set
			// on it by row taps are what the adapter paints.
			participantList = getMyFriendsList(null);
			participantAdapter.updateList(participantList);
		} else if (type != null
				&& type.equalsIgnoreCase(VideoActivity.REMOVEFRAG)) {

			participantAdapter = new ParticipantAdapter(context, type);
			lvParticipant.setAdapter(participantAdapter);
			// participantList stays empty in this mode, so pressing Done gathers no one.
			participantAdapter.updateList(NgageApplication.getInstance()
					.getCallParticipant());

		}

		btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					AppUtils.showToast(context,
							"please wait while calling the other members");
					// participants lives as long as the fragment, and contains matches by
					// identity, so pressing Done twice does not add the same entry twice.
					for (Participant participant : participantList) {
						if (participant.isSelected()) {
							participant.setCallStatus(CallStatus.CALLING);
							if (!participants.contains(participant))
								participants.add(participant);
						}
					}

					// If the activity lacks the interface, the cast throws inside the try and the
					// exception is only printed.
					communication activityCommunicator = (communication) getActivity();
					if (type != null
							&& type.equalsIgnoreCase(VideoActivity.ADDFRAG)) {
						activityCommunicator.addParticipant(participants);
					} else if (type != null
							&& type.equalsIgnoreCase(VideoActivity.REMOVEFRAG)) {

					}
					// Runs in both modes, after addParticipant in add mode.
					activityCommunicator.removeFragment();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		lvParticipant.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("list item is clicked");
				
				if (type != null
						&& type.equalsIgnoreCase(VideoActivity.ADDFRAG)) {

					// position indexes participantList directly, which matches the rows because
					// the adapter holds that same list in add mode; updateList then redraws the
					// toggled row.
					if (participantList != null && participantList.size() > 0) {
						Participant participant = participantList.get(position);
						if (participant.isSelected()) {
							participant.setSelected(false);
						} else {
							participant.setSelected(true);
						}
						participantAdapter.updateList(participantList);
					}
				} else if (type != null
						&& type.equalsIgnoreCase(VideoActivity.REMOVEFRAG)) {
					System.out.println(" the view clicked is "+view.getId());
					if (view.getId() == R.id.ivadd) {

						AppUtils.showToast(getActivity(), "Remove button was clicked");

					}

				}

			}

		});

		return v;
	}

	/**
	 * Implemented by the hosting activity: addParticipant receives the selected entries, and
	 * removeFragment is asked to close this screen after Done.
	 */
	public interface communication {
		void addParticipant(List<Participant> participants);
		void removeParticipant(List<Participant> participants);
		void removeFragment();
	}

}
