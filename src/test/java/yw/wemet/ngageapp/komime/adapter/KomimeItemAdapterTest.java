/*
 * Builds one adapter row for a collage master that has a chosen number of empty faces and one
 * empty text area, then counts the row's text-area editors. row() makes a fresh master and adapter
 * on each call, so the two cases share only the cached image file. textAreas() and the direct
 * child count both look at the face container that the adapter filled.
 */
package yw.wemet.ngageapp.komime.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.collage.model.Master;
import yw.wemet.ngageapp.komime.model.ImageData;
import yw.wemet.ngageapp.komime.model.TextAreaData;
import yw.wemet.ngageapp.personalizesticker.AutoResizeEditText;

/**
 * A row shows its faces over the item picture and the item's one text area, with the Send and
 * Edit controls, whatever the number of faces.
 */
@RunWith(RobolectricTestRunner.class)
public class KomimeItemAdapterTest {

    /**
     * The Robolectric application serves as the cache directory, the adapter's context and the
     * parent layout's context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private View row(int faces) throws Exception {
        File image = new File(context.getCacheDir(), "item.png");
        // createNewFile leaves an existing file alone, so the second call to row() reuses the
        // empty file made by the first.
        image.createNewFile();
        Master master = new Master();
        master.setImage_width_height("220,250");
        master.setCollage_image_localpath(image.getPath());
        List<ImageData> faceList = new ArrayList<>();
        for (int i = 0; i < faces; i++) {
            faceList.add(new ImageData());
        }
        master.setListImageData(faceList);
        master.setTextAreaData(new TextAreaData());
        // The adapter gets a one-item list, so position 0 is the only row, and a null convertView
        // makes getView inflate a new row.
        return new KomimeItemAdapter(context, Collections.singletonList(master), null, "Hello")
                .getView(0, null, new FrameLayout(context));
    }

    private static int textAreas(View row) {
        ViewGroup container = row.findViewById(R.id.fmFaceContainer);
        int count = 0;
        // Only direct children of the container are counted, so an editor nested inside another
        // group would not be counted.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof AutoResizeEditText) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void itemShowsOneTextAreaAndItsControlsForAnyNumberOfFaces() throws Exception {
        View twoFaces = row(2);
        assertEquals(1, textAreas(twoFaces));
        // Two faces plus the single text area make the three children expected here.
        assertEquals(3, ((ViewGroup) twoFaces.findViewById(R.id.fmFaceContainer)).getChildCount());

        View noFaces = row(0);
        assertEquals(1, textAreas(noFaces));
        // Even with no faces, the Send and Edit controls must still be visible.
        assertEquals(View.VISIBLE, noFaces.findViewById(R.id.KomimeItem_llControls).getVisibility());
    }
}
