/*
 * Fetches the country list from the server, then builds the chooser dialog in code. The list, a
 * search field, a filtering adapter and a tap detector work together so that the position tapped
 * is looked up in the filtered list. Every failure, and an empty reply, ends in one short toast,
 * and no dialog opens. Each call makes a new request and a new dialog.
 */
package yw.wemet.ngageapp.country;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.apiservice.builders.param.ApiConfig;
import yw.wemet.ngageapp.apiservice.interactors.CountryFlagInteractor;
import yw.wemet.ngageapp.apiservice.util.ApiCallback;
import yw.wemet.ngageapp.countryflag.Country;
import yw.wemet.ngageapp.countryflag.CountryFlagAdapter;
import yw.wemet.ngageapp.countryflag.ResponseDetail;

/**
 * The country chooser of the registration screen: asks the server for the countries (in the
 * app's language), then shows them with flag, name and dialling code in a dialog with a search
 * field. Tapping a country tells the listener its name and "+code" and closes the dialog.
 */
public class CountryPopup {

    /**
     * Replaced on each show, so only the latest dialog is kept here.
     */
    private Dialog dialog;

    public void initiatePopupWindow(View anchor, final Activity activity, final CountrySelectionListener listener) {
        // With no stored language, 0 is sent as the lang_id.
        int langCode = PreferenceManager.getDefaultSharedPreferences(activity).getInt("LangCode", 0);
        CountryFlagInteractor interactor = new CountryFlagInteractor(
                new ApiConfig.Configuration().setLang_id(String.valueOf(langCode)).configure());
        interactor.setCallback(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // Any other type of response is treated like an empty list.
                List<Country> countries = response instanceof ResponseDetail ? ((ResponseDetail) response).getCountry() : null;
                if (countries == null || countries.isEmpty()) {
                    // An empty or missing list gets the same toast as a failed request.
                    onError(null);
                } else if (!activity.isFinishing()) {
                    // A copy goes to the adapter, so filtering cannot change the list held by the
                    // response.
                    show(activity, new ArrayList<>(countries), listener);
                }
            }

            @Override
            public void onError(Object error) {
                if (!activity.isFinishing()) {
                    Toast.makeText(activity, "Could not load the countries", Toast.LENGTH_SHORT).show();
                }
            }
        });
        interactor.execute();
    }

    private void show(final Activity activity, List<Country> countries, final CountrySelectionListener listener) {
        dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(activity);
        search.setHint("Search");
        final RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets the dialog too, besides the list and the activity.
        final CountryFlagAdapter adapter = new CountryFlagAdapter(countries, activity, dialog);
        list.setAdapter(adapter);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke; the adapter's filtered list then decides what the
                // positions mean.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Detects single taps: onTouchEvent returns true only on the finger-up that ends a tap, so
        // scrolls and flings never select.
        final GestureDetector tap = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        list.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                // Every intercepted event is fed to the detector, and a child must be under the
                // finger for the tap to count.
                if (child != null && tap.onTouchEvent(e)) {
                    int position = rv.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        // Positions refer to the filtered list, so after typing a search the first
                        // row is the first match, not the first country overall.
                        Country country = adapter.getFilterList().get(position);
                        // The code gets a plus sign in front: 91 becomes "+91".
                        listener.onCountrySelected(country.getTitle(), "+" + country.getPhoneCode());
                        dialog.dismiss();
                        // Consuming the tap keeps the row itself from also handling it.
                        return true;
                    }
                }
                return false;
            }
        });
        layout.addView(search, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 lets the list fill whatever the search field leaves.
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        dialog.setContentView(layout);
        // Set after setContentView so the dialog window fills the screen.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.show();
    }
}
