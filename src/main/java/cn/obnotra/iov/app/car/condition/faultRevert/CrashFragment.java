/*
 * Shows one crash node as a pager page. The node is stored in the fragment arguments, read back in
 * onCreate, and shown as time, speed and a crash tip when the view is created. setSelect swaps the
 * page background and needs the view to be bound first.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.util.TimeUtils;
import cn.mitenix.peldeno3.R;

public class CrashFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private CrashNode mNode;

    @InjectView(R.id.lin_pager_bac)
    public View mBack;

    @InjectView(R.id.crash_text_time_up)
    public TextView mTime;

    @InjectView(R.id.crash_text_speed_up)
    public TextView mSpeed;

    @InjectView(R.id.crash_text_tips)
    public TextView mTips;

    @InjectView(R.id.crash_time_icon)
    public RadioButton mRTime;

    @InjectView(R.id.crash_speed_icon)
    public RadioButton mRSpeed;


    /**
     * The node travels as a Serializable argument, so it survives fragment re-creation. A null
     * object leaves no arguments, and the layout keeps its default texts.
     */
    public static CrashFragment newInstance(Object object) {
        CrashFragment fragment = new CrashFragment();
        if (object != null) {
            CrashNode tmp = (CrashNode) object;
            Bundle args = new Bundle();
            args.putSerializable(ARG_PARAM1, tmp);
            fragment.setArguments(args);
        }
        return fragment;
    }

    public CrashFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mNode = (CrashNode) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Screens 720 px wide or more use fragment_crash_xh, and a reported width of 0 counts as
        // 720. Example: 480 px picks fragment_crash, while 1080 px keeps fragment_crash_xh.
        int layout = R.layout.fragment_crash_xh;
        Resources mResources = getResources();
        DisplayMetrics mMetrics = mResources.getDisplayMetrics();
        float width = mMetrics.widthPixels;
        if (width == 0) {
            width = 720;
        }
        if (width < 720) {
            layout = R.layout.fragment_crash;
        }

        View view = inflater.inflate(layout, container, false);
        ButterKnife.inject(this, view);

        if (mNode != null) {
            // cartime is multiplied by 1000, seconds to milliseconds, before formatting. Speed is
            // truncated, so a kmph of 63.8 shows 63km/h. The tip is visible only when crashpoint
            // marks a crash.
            mTime.setText(TimeUtils.getDate(mNode.cartime * 1000, "HH:mm:ss"));
            mSpeed.setText(String.format("%dkm/h", (int) mNode.kmph));
            mTips.setVisibility(mNode.isCrashNode() ? View.VISIBLE : View.GONE);
        }

        return view;
    }


    public void setSelect(boolean isSelect) {
        mBack.setBackgroundResource(isSelect ? R.drawable.icon_detction_crash_page_select
                : R.drawable.icon_detction_crash_page);
    }

}
