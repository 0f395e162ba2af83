/*
 * Shows a scrolling list of calendar years, one row per CalendarYear held in mYearList, with a
 * header giving the registration month and a footer, and forwards row, banner and web clicks to an
 * OnYearClickListener. Year data arrives either ready made through
 * setCalendarData(ArrayList<CalendarYear>) or as days that CalendarDateFactory folds into years,
 * and both paths hand the list to the one YearListAdapter created in onCreate. setYearMonthDay
 * scrolls to a year, and a request made before the views exist is replayed in onActivityCreated.
 * setPosition builds a separate AnimatorSet of scale and move animators, and a time event is
 * started in onResume and ended in onPause.
 */
package cn.obnotra.iov.app.report;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarYear;
import cn.obnotra.iov.app.report.widget.CalendarDateFactory;
import cn.obnotra.iov.app.report.widget.year.YearListAdapter;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class ReportYearFragment extends BaseFragment implements
        YearListAdapter.OnYearListClickListener, OnReportFragmentListener {

    @InjectView(R.id.list_year)
    public ListView mListView;

    /**
     * Duration in milliseconds for setOut, applied in initAnim.
     */
    private static final int ANIM_DURATION = 350;

    private ArrayList<CalendarDay> mCalendarDays;

    private List<CalendarYear> mYearList;

    private YearListAdapter mMyAdapter;

    /**
     * year and month stay at -1 until setYearMonthDay runs; onActivityCreated replays them only
     * when both are above 0.
     */
    private int year = -1;

    private int month = -1;

    private View mTextHead;

    private View mTextFoot;

    private LayoutInflater mLayoutInflater;

    private OnYearClickListener mListener;

    private long mRegisterTime;

    /**
     * Holds no animators until setPosition adds the four built by calData.
     */
    private AnimatorSet setOut;

    private ValueAnimator scaleAnimX_Out ;

    private ValueAnimator scaleAnimY_Out ;

    private ValueAnimator tranAnimX_Out ;

    private ValueAnimator tranAnimY_Out ;

    /**
     * Start and end offsets for the x and y move animators, recomputed on each calData call.
     */
    private float startX;

    private float startY;

    private float endX;

    private float endY;

    /**
     * The registration time goes into the arguments Bundle, so it comes back when the fragment is
     * recreated; the listener is only kept in a field, so a recreated instance has none until
     * setOnYearClickListener is called again.
     */
    public static ReportYearFragment newInstance(long registerTime,
            OnYearClickListener listener) {
        ReportYearFragment fragment = new ReportYearFragment();
        Bundle args = new Bundle();
        args.putLong("register", registerTime);
        fragment.setArguments(args);
        fragment.setOnYearClickListener(listener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRegisterTime = getArguments().getLong("register");
        }
        // initCreate needs the activity but no views, so the adapter exists before onCreateView
        // attaches it to the list.
        initCreate();
        initAnim();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1250007"};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Stored before initView because getExtraView inflates the header and footer with it;
        // ButterKnife.inject must also run first so that mListView is set.
        mLayoutInflater = inflater;
        View convertView = inflater.inflate(R.layout.fragment_year, container, false);
        ButterKnife.inject(this, convertView);
        initView();
        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replays a setYearMonthDay call that came before the list existed, so that call still
        // scrolls.
        if (year > 0 && month > 0) {
            setYearMonthDay(year, month, -1);
        }
    }

    /**
     * mYearList is created empty only when nothing was set yet, and the adapter is given that same
     * list object.
     */
    private void initCreate() {
        mMyAdapter = new YearListAdapter(getActivity());
        mMyAdapter.setOnYearListClickListener(this);
        if (mYearList == null) {
            mYearList = new ArrayList<>();
        }
        mMyAdapter.setListData(mYearList);
    }

    private void initView() {
        String startBirth = String.format(getString(R.string.report_start_birth), TimeUtils
                .getYYYYMMCN(mRegisterTime));
        mTextHead = getExtraView(startBirth);
        mTextFoot = getExtraView(getString(R.string.report_next_year));
        // Header and footer are added before setAdapter, the order older ListView versions
        // require; the header also shifts every row down by one position, which setYearMonthDay
        // accounts for.
        mListView.addHeaderView(mTextHead);
        mListView.addFooterView(mTextFoot);
        mListView.setAdapter(mMyAdapter);

    }

    /**
     * mYearList takes the factory result even when it is null, while the adapter only ever
     * receives a non-null list.
     */
    private void refreshCalendarYearData() {
        mYearList = CalendarDateFactory.getYearCalendar(mCalendarDays, 1,
                false);
        if (mYearList != null && mMyAdapter != null) {
            mMyAdapter.setListData(mYearList);
        }
    }

    private View getExtraView(String time) {
        View linearLayout = mLayoutInflater.inflate(R.layout.item_year_extra_view,
                null);
        TextView textView = (TextView) linearLayout
                .findViewById(R.id.report_text_extra);
        textView.setText(time);
        return linearLayout;
    }

    public void setOnYearClickListener(OnYearClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onYearListClick(int year, int month) {
        if (mListener != null) {
            mListener.onYearClick(year, month);
        }
    }

    @Override
    public void onYearBannerClick(int year, String url) {
        if (mListener != null) {
            mListener.onYearBannerClick(year, url);
        }
    }

    /**
     * The last two listener arguments are always passed as 0.
     */
    @Override
    public void onYearListClick(int year, int month, float mWidth, float mHeight,
            float mStartX, float mStartY) {
        if (mListener != null) {
            mListener.onYearViewClick(year, month, mWidth, mHeight, mStartX, mStartY, 0, 0);
        }

    }

    @Override
    public void onWebListClick(int year) {
        if (mListener != null) {
            mListener.onOpenYearDetail(year);
        }
    }

    /**
     * The list is swapped only once the adapter exists, but notifyDataSetChanged runs either way
     * through updateCalendar.
     */
    public void setCalendarData(ArrayList<CalendarYear> calendarData) {
        if (calendarData != null && mMyAdapter != null) {
            mYearList = calendarData;
            mMyAdapter.setListData(mYearList);
        }
        updateCalendar();
    }

    /**
     * firstDayOfWeek is not used here, and a null list leaves the current years unchanged.
     */
    @Override
    public void setCalendarData(ArrayList<CalendarDay> calendarData, int firstDayOfWeek) {
        if (calendarData != null) {
            mCalendarDays = calendarData;
            refreshCalendarYearData();
        }

    }

    @Override
    public void updateCalendar() {
        if (mMyAdapter != null) {
            mMyAdapter.notifyDataSetChanged();

        }
    }

    /**
     * day is not used. Positions count the header as 0, so for years [2016, 2017, 2018] and year
     * 2017 the match at i = 1 gives selection 2.
     */
    @Override
    public void setYearMonthDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        if (mYearList != null) {
            int size = mYearList.size();
            int selection = 0;
            // If a year appears more than once, the last match wins; no match leaves selection at 0 and
            // no scroll happens.
            for (int i = 0; i < size; i++) {
                if (mYearList.get(i).mYear == year ) {
                    selection = i + 1;
                }
            }
            if (selection > 0 && mListView != null) {
                final int finalSelection = selection;
                // setSelection is posted with a 10 ms delay, so it runs from the message queue
                // after this call returns rather than at once.
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.setSelection(finalSelection);
                    }
                }, 10);
            }
        }
    }

    /**
     * Width and height are the display size in pixels, taken from the display metrics.
     */
    public ScreenSize getWindowScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float w = dm.widthPixels;
        float h = dm.heightPixels;
        return new ScreenSize(w, h);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener cleared, every click forwarder drops clicks that arrive after detach.
        mListener = null;
    }

    public interface OnYearClickListener {
        void onYearClick(int year, int month);

        void onYearViewClick(int year, int month, float mWidth, float mHeight,
                float mStartX, float mStartY, float mTstartX, float mStartY1);

        void onOpenYearDetail(int year);

        void onYearBannerClick(int year, String url);
    }


    private void initAnim() {
        setOut = new AnimatorSet();
        setOut.setDuration(ANIM_DURATION);
        setOut.setInterpolator(new LinearInterpolator());

    }

    /**
     * calData must run first because playTogether needs the four animators it creates.
     */
    public void setPosition(float mWidth, float mHeight, float mStartX, float mStartY,
            float screenWidth, float screenHeight) {
        calData(mWidth, mHeight, mStartX, mStartY, screenWidth, screenHeight);
        setOut.playTogether(scaleAnimX_Out, scaleAnimY_Out, tranAnimX_Out,
                tranAnimY_Out);
    }

    /**
     * The scale ratios map the item size to the screen size, and each end offset moves back by the
     * start position times that ratio. Example: mWidth 200, screenWidth 1000 and mStartX 40 give
     * widthRatio 5 and endX = 0 - 5 * 40 = -200. A width or height of 0 gives an infinite ratio
     * under float division.
     */
    private void calData(float mWidth, float mHeight, float mStartX, float mStartY,
            float screenWidth, float screenHeight) {
        float widthRatio = screenWidth / mWidth;
        float heightRatio = screenHeight / mHeight;
        startX = 0;
        startY = 0;
        endX = startX - widthRatio * mStartX ;
        endY = startY - heightRatio * mStartY ;
        scaleAnimX_Out = ObjectAnimator.ofFloat(this, "scaleX", 1.0f,
                widthRatio);
        scaleAnimY_Out = ObjectAnimator.ofFloat(this, "scaleY", 1.0f,
                heightRatio);
        tranAnimX_Out = ObjectAnimator.ofFloat(this, "x", startX, endX);
        tranAnimY_Out = ObjectAnimator.ofFloat(this, "y", startY, endY);

    }

    /**
     * Inner, non-static class, so each instance is tied to the fragment that created it;
     * getWindowScreen builds one from the display size.
     */
    public class ScreenSize {
        public float width;

        public float height;

        public ScreenSize(float w, float h) {
            width = w;
            height = h;
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the time event with key 1201; onPause ends the same key, so the pair covers the
        // time the fragment is resumed.
        PeldenoStatsCommonAgent.onStartTimeEvent("1201");
    }

    @Override
    public void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(getActivity(), false, "1201", String.valueOf(3));

    }

}
