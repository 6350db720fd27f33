/*
 * Pages are created through getItem when the fragment manager first needs them. getCount, getItem
 * and getPageTitle must agree on the three positions, or tabs and pages would not match.
 */
package yw.wemet.ngageapp.forwardSection;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.forwardSection.contacts.ForwardContactFragment;
import yw.wemet.ngageapp.forwardSection.groups.ForwardGroupFragment;
import yw.wemet.ngageapp.forwardSection.recents.ForwardChatFragment;
import yw.wemet.ngageapp.util.MainApp;

/**
 * The three pages of the forward screen, in the order ForwardActivity reads them: contacts (0),
 * recent chats (1) and groups (2).
 */
public class ForwardPagerAdapter extends FragmentPagerAdapter {

    public ForwardPagerAdapter(FragmentManager fm) {
        // Only the visible page is resumed; neighbouring pages the pager keeps alive stay merely
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ForwardContactFragment();
            case 1:
                return new ForwardChatFragment();
            // Any position other than 0 or 1 falls through to the groups page, so getCount must
            // stay 3.
            default:
                return new ForwardGroupFragment();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                // Titles are read through the application instance, so no attached fragment or
                // activity is needed.
                return MainApp.getInstance().getString(R.string.chat_forward_tab_contacts);
            case 1:
                return MainApp.getInstance().getString(R.string.chat_forward_tab_chats);
            default:
                return MainApp.getInstance().getString(R.string.chat_forward_tab_groups);
        }
    }
}
