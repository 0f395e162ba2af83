/*
 * A map button that switches between showing a person, a car or both, and can swap itself for a
 * loading indicator. The show type is a string code: "1" is person, "2" is car and "3" is both.
 * setShowType stores the code and refresh picks the matching button background. As a Checkable it
 * reports checked only for the person type.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

public class SwitchShowView extends LinearLayout implements Checkable {
    /**
     * Public drawable ids that match the backgrounds refresh applies for each show type.
     */
    public static final int PERSON = R.drawable.map_user_position_selector;
    public static final int CAR = R.drawable.map_car_position_btn;
    public static final int PERSON_AND_CAR = R.drawable.map_car_and_user_position_selector;

    private static final String SHOW_TYPE_CAR_AND_PERSON = "3";
    private static final String SHOW_TYPE_PERSON = "1";
    private static final String SHOW_TYPE_CAR = "2";

    Button mButton;
    LinearLayout mProgressBar;
    private Context mContext;

    private String mShowType;

    public SwitchShowView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SwitchShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        init();
    }

    public SwitchShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * The layout is inflated without a parent and then added as this view's child, so every
     * constructor ends with mButton and mProgressBar set.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View rootView = inflater.inflate(R.layout.item_team_show_type, null);
        mButton = (Button) rootView.findViewById(R.id.button_switch);
        mProgressBar = (LinearLayout) rootView.findViewById(R.id.button_switch_progress);
        addView(rootView);
    }

    /**
     * Also disables clicks on this view until setLoadingGone restores the button.
     */
    public void setLoading() {
        ViewUtils.gone(mButton);
        ViewUtils.visible(mProgressBar);
        setClickable(false);
    }

    public void setLoadingGone() {
        ViewUtils.gone(mProgressBar);
        ViewUtils.visible(mButton);
        setClickable(true);
    }

    @Override
    public boolean isChecked() {
        if (mShowType != null && mShowType.equals(SHOW_TYPE_PERSON)) {
            return true;
        }
        return false;
    }

    @Override
    public void setChecked(boolean checked) {
        refresh();

    }

    /**
     * A null type is ignored and leaves the previous type and background in place.
     */
    public void setShowType(String mShowType) {
        if (mShowType != null) {
            this.mShowType = mShowType;
            refresh();
        }

    }

    @Override
    public void toggle() {
    }

    public void refresh() {
        // An unrecognised code leaves the current background unchanged.
        if (mShowType != null) {
            if (mShowType.equals(SHOW_TYPE_CAR)) {
                mButton.setBackgroundResource(R.drawable.map_car_position_btn);
            } else if (mShowType.equals(SHOW_TYPE_PERSON)) {
                mButton.setBackgroundResource(R.drawable.map_user_position_selector);
            } else if (mShowType.equals(SHOW_TYPE_CAR_AND_PERSON)) {
                mButton.setBackgroundResource(R.drawable.map_car_and_user_position_selector);
            }
        }
    }

}
