/*
 * Shows the contextual content of one LocalAssetsData passed in the arguments: plain text in a
 * TextView, or an animated image loaded into an ImageView for mask assets. Nothing is shown unless
 * both the index and the asset are present, and the other contextual types leave the template
 * untouched.
 */
package yw.wemet.ngageapp.doodleplus.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.doodleplus.LocalAssetsData;

public class EffectsLocationController extends Fragment {

    public static final String KEY_INDEX = "index";
    public static final String KEY_LOCALASSETDATA = "localassetdata";
    String folderPath = null;
    TextView textview = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.template_effects_location, null);
        ImageView imageview = (ImageView) view.findViewById(R.id.TemplateEffectsLocation_iv);
        textview = (TextView) view.findViewById(R.id.TemplateEffectsLocation_tv);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int position = -1;
        LocalAssetsData localAssetsData = null;
        if (args != null) {
            // Content appears only when KEY_INDEX was put in the Bundle; get tests for presence
            // because getInt alone returns 0 for a missing key.
            if (args.get(KEY_INDEX) != null) {
                position = args.getInt(KEY_INDEX);
                localAssetsData = args.getParcelable(KEY_LOCALASSETDATA);
                if (localAssetsData != null) {
                    // The text type makes the label visible and fills it from the contextual data.
                    if (localAssetsData.getContextualText_type() == LocalAssetsData.TYPE_CONTEXTUAL_TEXT) {
                        textview.setVisibility(View.VISIBLE);
                        textview.setText(localAssetsData.getContextualData());
                    } else if (localAssetsData.getContextualText_type() == LocalAssetsData.TYPE_CONTEXTUAL_MASK) {
                        // Mask assets load from the asset path first and fall back to the local
                        // path only when that is null; with both null, the image view stays empty.
                        String url = localAssetsData.getLocalasset_path();
                        String folderPath = localAssetsData.getLocalasset_localpath();
                        if (url != null) {
                            ImageLoader.getInstance().loadGifImage(imageview, url);
                        } else if (folderPath != null) {
                            ImageLoader.getInstance().loadGifImage(imageview, folderPath);
                        }
                    } else if (localAssetsData.getContextualText_type() == LocalAssetsData.TYPE_CONTEXTUAL_WEATHER_TEMERATURE) {

                    } else if (localAssetsData.getContextualText_type() == LocalAssetsData.TYPE_CONTEXTUAL_STATUS) {

                    } else {

                    }
                }
            }
        }
        return (view);
    }
}
