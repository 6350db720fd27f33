/*
 * Hosts a camera preview and a capture control inside a framework Fragment, and reports results to
 * its activity. onViewCreated puts a DemoCameraFragment into the camera frame and sizes that
 * frame. Tapping the capture glyph asks that child to take a picture to a new file path. The path
 * comes back through a PICTURE_TAKEN broadcast, whose receiver lives from onCreate to onDestroy,
 * and both outcomes go to the host through CameraEventListner.
 */
package yw.nkoza.scribbleapp.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import yw.wemet.ngageapp.NgageCamera.cwac_camera.DemoCameraFragment;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.UtilFunctions;

public class CameraCaptureFragment extends Fragment implements View.OnClickListener {

    private FrameLayout camera;
    private DemoCameraFragment current;
    private static final String KEY_FILEPATH = "filepath";
    private TextView tvCapture;
    private ImageView ivClose;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered as not exported, so broadcasts from other apps do not reach it; it outlives
        // the view, since it is removed only in onDestroy.
        getActivity().registerReceiver(PicturePreview,
                new IntentFilter("yw.wemet.ngageapp.PICTURE_TAKEN"), Context.RECEIVER_NOT_EXPORTED);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cameracapture, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        camera = (FrameLayout)view.findViewById(R.id.camera);
        // The child is placed before the frame is resized; the new size takes effect when the
        // frame is first laid out.
        initCWACCamera();
        int width = UtilFunctions.getInstance().getScreenWidth(getActivity());
        camera.getLayoutParams().width = width;
        // Height is 70% of screen width, truncated: a width of 1080 gives 756.
        camera.getLayoutParams().height = (int)(width*0.7);

        tvCapture = (TextView)view.findViewById(R.id.tvCapture);
        tvCapture.setTypeface(SvgFont.getTypeFace(getActivity()));
        tvCapture.setText("\ue6db");
        tvCapture.setTextColor(Color.parseColor("#FF0000"));
        tvCapture.setOnClickListener(this);

        ivClose = (ImageView)view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);
    }

    private void initCWACCamera(){
        current = DemoCameraFragment.newInstance(true, false, true, false, false);
        // commitAllowingStateLoss still commits after state is saved, but the transaction may then
        // be lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.camera, current).commitAllowingStateLoss();
    }

    BroadcastReceiver PicturePreview = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with a missing or empty filePath extra are ignored; the cast throws
            // ClassCastException if the host activity does not implement CameraEventListner.
            if (intent!=null && intent.getAction().equals("yw.wemet.ngageapp.PICTURE_TAKEN") && intent.getStringExtra("filePath")!=null && !intent.getStringExtra("filePath").isEmpty()) {
                String filepath = intent.getStringExtra("filePath");
                ((CameraEventListner)getActivity()).onCapture(filepath);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (PicturePreview != null) {
            getActivity().unregisterReceiver(PicturePreview);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                ((CameraEventListner)getActivity()).onCancel();
                break;
            case R.id.tvCapture:
                // The path is the temporary image folder plus Ngage_img, the current time in
                // milliseconds and .jpeg, giving .../Ngage_img<millis>.jpeg.
                String strFilename = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + "/Ngage_img"
                        + System.currentTimeMillis() + ".jpeg";
                current.takePicture(strFilename);
                break;
        }
    }

    public interface CameraEventListner{
        void onCancel();
        void onCapture(String uri);
    }
}
