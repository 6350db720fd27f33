/*
 * Builds its grid from the arguments ThemePagerAdapter sets: the recent list on the recent page,
 * else the themes ThemeHelper reads from the category folder. Selection and result state live on
 * the host ChatthemeFragmentActivity (deleteMode, selectedThemes, selectedIds, chatThemeId,
 * chatThemeSet), so all pages share one selection. The cast means this fragment only works inside
 * that activity.
 */
package yw.wemet.ngageapp.chats.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.ChatthemeFragmentActivity;
import yw.wemet.ngageapp.chats.ChatthemeRecentManager;
import yw.wemet.ngageapp.chats.OnThemeViewClickListner;
import yw.wemet.ngageapp.chats.ThemeData;
import yw.wemet.ngageapp.chats.ThemeDataAdapter;
import yw.wemet.ngageapp.chats.ThemeHelper;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * One page of the chat theme screen: the downloaded themes of a category (or the recent themes).
 * A tap picks the theme for the chat and closes the screen; in delete mode a tap marks the theme
 * for deletion and a long press starts delete mode.
 */
public class ChatthemeFragment extends Fragment {

    public static final String KEY_FOLDERPATH = "folderpath";
    public static final String KEY_ISRECENT = "recent";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chattheme, container, false);
        final ChatthemeFragmentActivity activity = (ChatthemeFragmentActivity) getActivity();
        // Without arguments getArguments is null; the read below then throws, and the catch falls
        // back to an empty page.
        Bundle data = getArguments();
        ThemeDataAdapter adapter;
        try {
            if (data.getBoolean(KEY_ISRECENT, false)) {
                // The recent list is copied into a new ArrayList, so the adapter does not hold the
                // manager's own collection.
                adapter = new ThemeDataAdapter(activity, new ArrayList<ThemeData>(ChatthemeRecentManager.getInstance(activity)));
            } else {
                adapter = ThemeHelper.getinstance().getChatthemeAdapterDynamically(data.getString(KEY_FOLDERPATH), activity);
            }
        } catch (Exception e) {
            // A category folder that is missing or unreadable shows an empty page.
            PrintUtil.printStackTrace(e);
            adapter = new ThemeDataAdapter(activity, new ArrayList<ThemeData>());
        }
        adapter.setOnThemeViewClickListner(new OnThemeViewClickListner() {
            @Override
            public void onClick(int position, List<ThemeData> listdata) {
                ThemeData theme = listdata.get(position);
                // In delete mode a tap only toggles the check and keeps selectedThemes and
                // selectedIds in step; the screen stays open.
                if (activity.deleteMode) {
                    theme.setChecked(!theme.isChecked());
                    if (theme.isChecked()) {
                        activity.selectedThemes.add(theme);
                        activity.selectedIds.add(theme.getImagepath());
                    } else {
                        activity.selectedThemes.remove(theme);
                        activity.selectedIds.remove(theme.getImagepath());
                    }
                    return;
                }
                // Outside delete mode the picked theme is pushed onto the recent list before the
                // result goes back.
                ChatthemeRecentManager.getInstance(activity).push(theme);
                activity.chatThemeId = theme.getRecentthemeid();
                activity.chatThemeSet = true;
                Intent result = new Intent();
                result.putExtra("isChatThemeSet", true);
                result.putExtra("chatthemeid", theme.getRecentthemeid());
                result.putExtra("chatthemepath", theme.getJsonPath());
                // The caller receives RESULT_OK with isChatThemeSet, chatthemeid and
                // chatthemepath; the id and the flag are also left on the activity's fields.
                activity.setResult(android.app.Activity.RESULT_OK, result);
                activity.finish();
            }

            @Override
            public void onLongClick(int position) {
                // Every long press passes true to the activity; the position is not used.
                activity.refreshStickerGreetingDialogFragment(true);
            }
        });
        ((GridView) view.findViewById(R.id.gvChatthemes)).setAdapter(adapter);
        return view;
    }
}
