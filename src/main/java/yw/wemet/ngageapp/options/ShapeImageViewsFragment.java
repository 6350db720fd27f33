/*
 * Builds a scrolling grid of twenty grey shape icons; tapping one passes that icon's fixed mask
 * index, 1 through 20, to UtilFunctions.setMaskType along with the hosting activity. onCreateView
 * inflates the layout, gives every icon the same square size based on the screen width, tints it
 * and wires its click handler. The fragment is also the scroll view's touch listener. While a
 * finger is down or moving, it hides the favourite button and menu tab of the OptionsActivity held
 * by NgageApplication, and it shows them again on release.
 */
package yw.wemet.ngageapp.options;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.UtilFunctions;

public class ShapeImageViewsFragment extends Fragment implements View.OnTouchListener {
    /**
     * Grey tint applied as a colour filter to every shape icon, so all icons share one colour
     * whatever their source drawables look like.
     */
    public static int COLOR = Color.parseColor("#9d9d9d");
    /**
     * Kept so onCreateView can attach this fragment as its touch listener; scrolling the grid
     * drives the show and hide logic in onTouch.
     */
    private ScrollView scrollview;

    public ShapeImageViewsFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a plain instance with no arguments bundle; all setup happens in onCreateView, so
     * callers pass nothing.
     */
    public static ShapeImageViewsFragment newInstance() {
        ShapeImageViewsFragment fragment = new ShapeImageViewsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Writes this screen's fixed value into the static field OptionsActivity.previousFragment
        // before anything else. The sibling options fragments write their own values there (4 and
        // 13), so the field holds whichever of them was created last.
        OptionsActivity.previousFragment = 14;
        final View rootView = inflater.inflate(R.layout.fragment_shape_image_views, container, false);
        scrollview = rootView.findViewById(R.id.scrollview);
        // The fragment itself handles touches on the scroll view; onTouch returns false, so
        // scrolling still works.
        scrollview.setOnTouchListener(this);

        // Each icon's edge is half the screen width less 50 pixels; on a 1080-pixel-wide screen
        // that is 1080 / 2 - 50 = 490, and integer division drops the half pixel on odd widths.
        int shapeDimen = UtilFunctions.getInstance().getScreenWidth(getActivity()) / 2 - 50;

        // One square LayoutParams instance is reused for all twenty icons, so they all get the
        // same width and height from this single value.
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(shapeDimen, shapeDimen);

        // Every icon below follows the same three steps: tint with COLOR, apply the shared square
        // size, and register a click that passes a fixed mask index to setMaskType. Each index is
        // a literal inside its own handler, so moving blocks does not change which index a view
        // sends, and a new icon needs an index the others do not use.
        ImageView shapeA = rootView.findViewById(R.id.a);
        shapeA.setColorFilter(COLOR);
        shapeA.setLayoutParams(layoutparams);
        shapeA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity() is evaluated when the click happens, not when the listener is
                // built, so the call receives whatever activity the fragment is attached to at
                // that moment.
                UtilFunctions.getInstance().setMaskType(getActivity(), 1);
            }
        });

        ImageView shapeB = rootView.findViewById(R.id.b);
        shapeB.setColorFilter(COLOR);
        shapeB.setLayoutParams(layoutparams);
        shapeB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilFunctions.getInstance().setMaskType(getActivity(), 2);
            }
        });

        ImageView shapeC = rootView.findViewById(R.id.c);
        shapeC.setColorFilter(COLOR);
        shapeC.setLayoutParams(layoutparams);
        shapeC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilFunctions.getInstance().setMaskType(getActivity(), 3);
            }
        });

        ImageView shapeD = rootView.findViewById(R.id.d);
        shapeD.setColorFilter(COLOR);
        shapeD.setLayoutParams(layoutparams);
        shapeD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilFunctions.getInstance().setMaskType(getActivity(), 4);
            }
        });

        ImageView shapeE = rootView.findViewById(R.id.e);
        shapeE.setColorFilter(COLOR);
        shapeE.setLayoutParams(layoutparams);
        shapeE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilFunctions.getInstance().setMaskType(getActivity(), 5);
            }
        });

        ImageView shapeF = rootView.findViewById(R.id.f);
        shapeF.setColorFilter(COLOR);
        shapeF.setLayoutParams(layoutparams);
        shapeF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilFunctions.getInstance().setMaskType(getActivity(), 6);
            }
        });

        ImageView shapeG = rootView.findViewById(R.id.g);
        shapeG.setColorFilter(COLOR);
        shapeG.setLayoutParams(layoutparams);
        shapeG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilFunctions.getInstance().setMaskType(getActivity(), 7);
            }
        });

        ImageView shapeH = rootView.findViewById(R.id.h);
        shapeH.setColorFilter(COLOR);
        shapeH.setLayoutParams(layoutparams);
        shapeH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilFunctions.getInstance().setMaskType(getActivity(), 8);
            }
        });

        // From here the icons are found by named ids rather than letters, but the pattern and the
        // running index, 9 onward, continue unchanged.
        ImageView cloud = rootView.findViewById(R.id.cloud);
        cloud.setColorFilter(COLOR);
        cloud.setLayoutParams(layoutparams);
        cloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilFunctions.getInstance().setMaskType(getActivity(), 9);
            }
        });

        ImageView cup = rootView.findViewById(R.id.cup);
        cup.setColorFilter(COLOR);
        cup.setLayoutParams(layoutparams);
        cup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilFunctions.getInstance().setMaskType(getActivity(), 10);
            }
        });

        ImageView house = rootView.findViewById(R.id.house);
        house.setColorFilter(COLOR);
        house.setLayoutParams(layoutparams);
        house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilFunctions.getInstance().setMaskType(getActivity(), 11);
            }
        });

        ImageView pin = rootView.findViewById(R.id.pin);
        pin.setColorFilter(COLOR);
        pin.setLayoutParams(layoutparams);
        pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilFunctions.getInstance().setMaskType(getActivity(), 12);
            }
        });

        ImageView suitcase = rootView.findViewById(R.id.suitcase);
        suitcase.setColorFilter(COLOR);
        suitcase.setLayoutParams(layoutparams);
        suitcase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilFunctions.getInstance().setMaskType(getActivity(), 13);
            }
        });

        ImageView truck = rootView.findViewById(R.id.truck);
        truck.setColorFilter(COLOR);
        truck.setLayoutParams(layoutparams);
        truck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilFunctions.getInstance().setMaskType(getActivity(), 14);
            }
        });

        ImageView camera = rootView.findViewById(R.id.camera);
        camera.setColorFilter(COLOR);
        camera.setLayoutParams(layoutparams);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilFunctions.getInstance().setMaskType(getActivity(), 15);
            }
        });

        ImageView heart = rootView.findViewById(R.id.heart);
        heart.setColorFilter(COLOR);
        heart.setLayoutParams(layoutparams);
        heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilFunctions.getInstance().setMaskType(getActivity(), 16);
            }
        });

        ImageView like = rootView.findViewById(R.id.like);
        like.setColorFilter(COLOR);
        like.setLayoutParams(layoutparams);
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilFunctions.getInstance().setMaskType(getActivity(), 17);
            }
        });

        ImageView shit = rootView.findViewById(R.id.shit);
        shit.setColorFilter(COLOR);
        shit.setLayoutParams(layoutparams);
        shit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilFunctions.getInstance().setMaskType(getActivity(), 18);
            }
        });

        ImageView speach_cloud = rootView.findViewById(R.id.speach_cloud);
        speach_cloud.setColorFilter(COLOR);
        speach_cloud.setLayoutParams(layoutparams);
        speach_cloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilFunctions.getInstance().setMaskType(getActivity(), 19);
            }
        });

        ImageView star = rootView.findViewById(R.id.star);
        star.setColorFilter(COLOR);
        star.setLayoutParams(layoutparams);
        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Last index in the sequence, so the highest value this screen can pass to
                // setMaskType is 20.
                UtilFunctions.getInstance().setMaskType(getActivity(), 20);
            }
        });


        // The view is not yet attached to container because inflate was called with attachToRoot
        // false; the fragment manager adds it.
        return rootView;
    }

    /**
     * Suppresses the lint warning about a touch listener that never calls performClick; this
     * listener never consumes the event, so the scroll view's own handling still runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Down and move both hide the favourite button and menu tab, and up shows them again, so
        // they stay hidden for the whole drag and reappear when the finger lifts.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The instanceof check tests the host activity, but the calls then go through the
                // OptionsActivity stored in NgageApplication rather than through getActivity()
                // itself.
                if (getActivity() instanceof OptionsActivity) {
                    NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();
                    NgageApplication.getInstance().getOptionsActivity().hideMenuTab();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (getActivity() instanceof OptionsActivity) {
                    NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();
                    NgageApplication.getInstance().getOptionsActivity().hideMenuTab();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (getActivity() instanceof OptionsActivity) {
                    NgageApplication.getInstance().getOptionsActivity().showGoFavouriteBtn();
                    NgageApplication.getInstance().getOptionsActivity().showMenuTab();
                }
                break;
        }

        // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
        return false;
    }
}
