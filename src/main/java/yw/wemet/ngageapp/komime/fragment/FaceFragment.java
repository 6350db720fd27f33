/*
 * Shows a single mask image on a face-camera layout. onCreateView inflates the layout.
 * onViewCreated then reads an integer under KEY_INDEX from the fragment arguments and asks
 * KomimeHelper's shared instance for the drawable resource that matches it.
 */
package yw.wemet.ngageapp.komime.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.komime.KomimeHelper;

public class FaceFragment extends Fragment {

    public static final String KEY_INDEX = "index";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_komime_face_camera, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle arg = getArguments();
        // The arguments must be set before the view is created. When they carry no index, the mask
        // view keeps whatever image the layout gives it.
        if (arg.containsKey(KEY_INDEX)) {

            int disp_ind = arg.getInt(KEY_INDEX);
            ImageView image = view.findViewById(R.id.FragmentKomimeFaceCamera_ivMaskWhite);
            image.setImageResource(KomimeHelper.getinstance().getMaskDrawable(disp_ind));

        }
    }


}
