/*
 * A Button used as a two-state checkable control. Each constructor starts the follow flag as
 * false, and every change goes through refresh, which swaps the background between two drawables.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.Checkable;

import cn.mitenix.peldeno3.R;

public class LocationFollowView extends Button implements Checkable {

    private Context mContext;

    /**
     * 是否关注标志位
     */
    private boolean isFollow;

    /**
     * FOLLOW_Y is the background while following and FOLLOW_N the background while not; both are
     * drawable resource ids.
     */
    public static final int FOLLOW_Y = R.drawable.team_icon_location_location_gen_btn;
    public static final int FOLLOW_N = R.drawable.team_icon_phone_location_btn;


    public LocationFollowView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public LocationFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public LocationFollowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        this.isFollow = false;
        this.refresh();
    }

    @Override
    public boolean isChecked() {
        return this.isFollow;
    }

    @Override
    public void setChecked(boolean checked) {
        this.isFollow = checked;
        this.refresh();
    }

    @Override
    public void toggle() {
        // Flips the flag and redraws, so two toggles return to the starting background.
        this.isFollow = !this.isFollow;
        this.refresh();
    }

    /**
     * Re-applies the background from the current flag; calling it again with no change leaves the
     * look the same.
     */
    public void refresh() {
        if (this.isFollow) {
            this.setBackgroundResource(FOLLOW_Y);
        } else {
            this.setBackgroundResource(FOLLOW_N);
        }
    }
}
