/*
 * Shows a slide-down list of nearby business circles under a header with a checkbox switch, and
 * hands the chosen region id to the hosting ParkingMainActivity. The host first fills the list
 * through updateListView. Checking the switch asks the host to refresh distances and plays the
 * push-in animation, while an item tap, a tap on the empty layout or unchecking collapses the
 * list. An item pick sets mRegionId and isOnItemClick, and the push-out animation listener
 * delivers the id to the host when the animation ends. Views are bound in onCreateView, so the
 * public methods need the view created first.
 */
package cn.obnotra.iov.app.home.parking;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.ui.gesture.SwipeDetector;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.BusinessCircle;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class VicinityListFragment extends Fragment implements
        AdapterView.OnItemClickListener {

    @InjectView(R.id.vicinity_description_tv)
    TextView mDescriptionTv;

    @InjectView(R.id.vicinity_header)
    RelativeLayout mVicinityHeader;

    @InjectView(R.id.vicinity_list_show_switch)
    CheckBox mSwitch;

    @InjectView(R.id.vicinity_listView)
    ListView mListView;

    @InjectView(R.id.vicinity_list_layout)
    RelativeLayout mVicinityListLayout;

    /**
     * Replaced wholesale by updateListView and by the list that refreshDistance returns.
     */
    private ArrayList<BusinessCircle> mBusinessCircleList = new ArrayList<BusinessCircle>();

    private Activity mActivity;

    private VicinityListAdapter mAdapter;

    private GestureDetector mScorePopupGestureDetector;

    private ParkingMainActivity mMainActivity;

    private Animation animPushTopIn, animPushTopOut;

    private String mRegionId;

    private boolean isOnItemClick = false;

    /**
     * Forwards raw touches to the gesture detector built in onCreateView; before then the detector
     * field is null.
     */
    View.OnTouchListener mScorePopupOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return mScorePopupGestureDetector.onTouchEvent(event);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The cast requires the host to be a ParkingMainActivity; any other activity throws
        // ClassCastException here.
        mMainActivity = (ParkingMainActivity) mActivity;
    }

    /**
     * Builds a fresh adapter over the given list on each call rather than updating the old one;
     * mListView must already be bound, so this works only after onCreateView.
     */
    public void updateListView(ArrayList<BusinessCircle> mList) {
        mBusinessCircleList = mList;
        mAdapter = new VicinityListAdapter(mActivity, mBusinessCircleList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.vicinity_fragment, container,
                false);
        ButterKnife.inject(this, view);

        animPushTopIn = AnimationUtils.loadAnimation(mActivity,
                R.anim.push_top_in);
        animPushTopOut = AnimationUtils.loadAnimation(mActivity,
                R.anim.push_top_out);
        animPushTopOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            // The region is reported only when the push-out animation finishes. isOnItemClick
            // separates an item pick from a plain close; it is cleared once reported, by setSwitch
            // and by a tap on the empty area.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (isOnItemClick){
                    isOnItemClick = false;
                    mMainActivity.onRegionItemClick(mRegionId);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mListView.setOnItemClickListener(this);

        mScorePopupGestureDetector = new GestureDetector(mActivity,
                new GestureDetector.SimpleOnGestureListener() {

                    private final SwipeDetector detector = new SwipeDetector();

                    // Consumes a fling only when SwipeDetector judges it an upward swipe; any
                    // exception from that check is swallowed and the fling is left unconsumed.
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2,
                            float velocityX, float velocityY) {
                        try {
                            if (detector.isSwipeUp(e1, e2, velocityY)) {
                                return true;
                            }

                        } catch (Exception e) {
                        }
                        return false;
                    }
                });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The layout is made visible before the animation starts, because an animation on a gone view
     * would not be seen; the header is recoloured to the vicinity background.
     */
    public void showListView() {
        ViewUtils.visible(mVicinityListLayout);
        mVicinityHeader.setBackgroundColor(getResources().getColor(
                R.color.vicinity_bg));
        mVicinityListLayout.startAnimation(animPushTopIn);
    }

    /**
     * Unchecks the switch and plays push-out only if the layout was showing, then marks it gone at
     * once. When the layout was already gone, no animation starts, so onAnimationEnd does not run
     * and no region is reported from this call.
     */
    public void hideListView() {
        mSwitch.setChecked(false);
        if (mVicinityListLayout.getVisibility() == View.VISIBLE)
            mVicinityListLayout.startAnimation(animPushTopOut);
        ViewUtils.gone(mVicinityListLayout);
    }

    /**
     * Reports expansion from the switch state, not from the layout's visibility.
     */
    public boolean isExpended() {
        return mSwitch.isChecked();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        StatisticsUtils.onEvent(mActivity,
                "main_park_nearby_menu");

        // The adapter item at position is cast to BusinessCircle; its name becomes the header text
        // and its regid is kept for the end-of-animation report.
        BusinessCircle result = (BusinessCircle) parent
                .getItemAtPosition(position);
        mDescriptionTv.setText(result.name);
        mSwitch.setChecked(false);
        mRegionId = result.regid;
        isOnItemClick = true;
        hideListView();
    }

    @OnClick(R.id.vicinity_list_show_switch)
    void setSwitch() {
        // The CheckBox has already toggled when this runs, so checked means the user is opening
        // the list. mAdapter is created in updateListView, which must have run before the first
        // opening.
        if (mSwitch.isChecked()) {
            StatisticsUtils.onEvent(mActivity,
                    "main_park_nearby");
            mBusinessCircleList = mMainActivity
                    .refreshDistance(mBusinessCircleList);
            mAdapter.notifyDataSetChanged();
            showListView();

        } else {
            isOnItemClick = false;
            hideListView();
        }
    }

    @OnClick(R.id.vicinity_list_layout)
    void setBlankClick() {
        isOnItemClick = false;
        hideListView();
        mSwitch.setChecked(false);
    }

}
