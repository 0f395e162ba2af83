/*
 * Shows a single day's report through two linked pagers: a week strip whose pages are weeks, and a
 * detail pager with one page per day. calculateWeek turns the week list into two lookup tables.
 * One maps a combined code (week page × 10 + day of week) to a day, and the other maps a day's key
 * to its position in both pagers. Every selection, whether from a swipe, a tap in the week strip
 * or an outside call, goes through selectedNewDay, which marks the day, moves whichever pager did
 * not start the change and notifies the listener. Selections made before onActivityCreated are
 * held and replayed once the views exist.
 */
package cn.obnotra.iov.app.report;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarWeek;
import cn.obnotra.iov.app.report.widget.CalendarDateFactory;
import cn.obnotra.iov.app.report.widget.CalendarUtils;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;
import cn.obnotra.iov.app.report.widget.day.DayDetailViewPager;
import cn.obnotra.iov.app.report.widget.day.DayDetailViewPagerAdapter;
import cn.obnotra.iov.app.report.widget.day.WeekCalendarViewPager;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.ThreadHelper;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class ReportDayFragment extends BaseFragment implements OnReportFragmentListener {

    /**
     * Length in milliseconds of the setIn animator set.
     */
    private static final int ANIM_DURATION = 420;

    // ===============================游离动画================================
    private AnimatorSet setIn;
    private ValueAnimator tranAnimX, tranAnimY;
    private ValueAnimator fadeAnimX;
    // 作为start的点
    private float startX;
    private float startY;
    // 作为end的点
    private float endX;
    private float endY;
    // ===============================游离动画================================

    // 创建完成前待选中的日期
    private CalendarDay needCalendarDay;
    private CalendarDay mOldCalendarDay;
    /**
     * isCreated turns true in onActivityCreated and stays true; isNeedLocation marks that a
     * selection arrived before that and is waiting to be replayed.
     */
    private boolean isCreated, isNeedLocation;
    private final Handler mMainHandler = ThreadHelper.getMainHandler();
    private OnDayChangedListener mOnDaySelectListener;
    private int mFirstDayOfWeek;
    private String mCarId;
    private CalendarDay mCurCalendarDay;
    private QuoteCallback mQuoteCallback;
    @InjectView(R.id.week_pager)
    public WeekCalendarViewPager mWeekCalendarViewPager;
    @InjectView(R.id.day_detail_view_page)
    public DayDetailViewPager mDayDetailViewPage;
    /**
     * Both start true, so the first page change of each pager jumps without smooth scrolling and
     * later changes animate.
     */
    boolean isFirstWeek = true;
    boolean isFirstDetail = true;
    /**
     * Day list in detail-pager order; the detail pager's onPageSelected indexes it directly by
     * page position.
     */
    private ArrayList<CalendarDay> mCalendarDayArrayList = new ArrayList<>();
    private ArrayList<CalendarWeek> mCalendarWeekArrayList = new ArrayList<>();
    // 存放周历每一天
    private SparseArray<CalendarDay> mWeekForDay = new SparseArray<>();
    // 存放周或者日历的第几页的对应关系
    private SparseArray<Pages> mDayForPage = new SparseArray<>();

    public ReportDayFragment() {
    }

    /**
     * The listener is kept only in a field, not in the fragment's arguments, so it is set on this
     * particular instance.
     */
    public static ReportDayFragment newInstance(Context context, OnDayChangedListener dayChangedListener) {
        ReportDayFragment fragment = (ReportDayFragment) Fragment.instantiate(context,
                ReportDayFragment.class.getName());
        fragment.setOnDayChangedListener(dayChangedListener);
        return fragment;
    }

    public void setQuoteCallback(QuoteCallback quoteCallback) {
        mQuoteCallback = quoteCallback;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the car id from the hosting activity's intent, so the fragment must be attached to
        // an activity that carries it; it is later handed to the detail pager with the day data.
        mCarId = IntentExtra.getCarId(getActivity().getIntent());
        initAnim();
    }

    @Override
    public String[] getStatsPageInfo() {
        String[] arg = new String[1];
        arg[0] = "1250001";
        return arg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, then binds the two pager fields by id; both
        // stay null until this has run.
        View view = inflater.inflate(R.layout.report_day_fragment_layout, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the replay below, so the selectedNewDay call at the end no longer defers.
        isCreated = true;
        if (mWeekCalendarViewPager != null) {
            mWeekCalendarViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (mCurCalendarDay != null && mWeekForDay != null) {
                        // Keeps the same weekday when the week strip is swiped: with the current
                        // day on weekday 3 and the strip landing on page 2, the key is 2*10+3 =
                        // 23. The detail pager is moved to follow, the week pager is not moved
                        // again, and the week redraw is delayed.
                        CalendarDay curDay = mWeekForDay.get(position * 10 + mCurCalendarDay.getDayOfWeek());
                        selectedNewDay(curDay, false, true, true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            mWeekCalendarViewPager.setOnSelectCalendarDayListener(new OnCalendarDayClickListener() {
                @Override
                public boolean onSelected(CalendarDay calendarDay) {
                    // A tap lands on the week page already shown, so only the detail pager needs
                    // to move.
                    selectedNewDay(calendarDay, false, true, false);
                    return true;
                }

                @Override
                public boolean onSelected(int year, int month, int day) {
                    return false;
                }
            });
        }
        if (mDayDetailViewPage != null) {
            mDayDetailViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // While dragging, both the page being left and the one coming in are visible,
                    // so popups on each are dismissed.
                    mDayDetailViewPage.disPop(position);
                    mDayDetailViewPage.disPop(position + 1);
                }

                @Override
                public void onPageSelected(int position) {
                    if (mCalendarDayArrayList != null) {
                        // The page position is used as an index into the day list. The week strip
                        // is moved to match, while the detail pager, already on this page, is left
                        // alone.
                        selectedNewDay(mCalendarDayArrayList.get(position), true, false, false);
                        if (mQuoteCallback != null) {
                            // Reports whether the newly shown day has data, together with its date
                            // value.
                            mQuoteCallback.quoteCallback(mDayDetailViewPage.itemHasData(position),
                                    mDayDetailViewPage.getItemDate(position));
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            mDayDetailViewPage.setOnDayDetailLinstener(new DayDetailViewPagerAdapter.OnDayDetailLinstener() {
                @Override
                public void shareDay(int year, int month, int day) {
                    // Forwarded from the detail pager to the outer listener; dropped when none is
                    // set.
                    if (mOnDaySelectListener != null) {
                        mOnDaySelectListener.shareDay(year, month, day);
                    }
                }

                @Override
                public void reLoadingDay(int year, int month, int day) {
                    if (mOnDaySelectListener != null) {
                        mOnDaySelectListener.reLoadingDay(year, month, day);
                    }
                }
            });
        }

        // Replays work requested before the views existed: push the stored lists into both pagers,
        // refresh them, then select the waiting day, moving both pagers.
        if (isNeedLocation) {
            isNeedLocation = false;
            if (mCalendarWeekArrayList != null) {
                mWeekCalendarViewPager.setCalendarData(mCalendarWeekArrayList);
            }
            if (mCalendarDayArrayList != null) {
                mDayDetailViewPage.setCalendarData(mCalendarDayArrayList, mCarId);
            }
            updateCalendar();
            selectedNewDay(needCalendarDay, true, true, false);
        }
    }

    public void setCalendarData(ArrayList<CalendarDay> calendarData, ArrayList<CalendarWeek> calendarWeeks) {
        // Stores both lists and rebuilds the lookup tables before the pagers see the data, so
        // later selections can resolve pages; pager updates are skipped while the views are null.
        mCalendarWeekArrayList = calendarWeeks;
        mCalendarDayArrayList = calendarData;
        calculateWeek();
        if (mWeekCalendarViewPager != null) {
            mWeekCalendarViewPager.setCalendarData(mCalendarWeekArrayList);
        }

        if (mDayDetailViewPage != null) {
            mDayDetailViewPage.setCalendarData(mCalendarDayArrayList, mCarId);
        }
        updateCalendar();
    }

    @Override
    public void setCalendarData(ArrayList<CalendarDay> days, int firstDayOfWeek) {
        mCalendarDayArrayList = days;
        mFirstDayOfWeek = firstDayOfWeek;
        // Derives the weeks from the flat day list instead of taking them ready-made; unlike the
        // other overload it does not call updateCalendar.
        mCalendarWeekArrayList = CalendarDateFactory.getWeekCalendar(days, firstDayOfWeek);
        calculateWeek();

        if (days != null) {
            if (mWeekCalendarViewPager != null && mCalendarWeekArrayList != null) {
                mWeekCalendarViewPager.setCalendarData(mCalendarWeekArrayList);
            }
            if (mDayDetailViewPage != null && mCalendarDayArrayList != null) {
                mDayDetailViewPage.setCalendarData(mCalendarDayArrayList, mCarId);
            }
        }
    }

    /**
     * Walks the seven slots of every week. A real day gets a Pages entry holding its combined week
     * code and infactDay, the running count of real days so far, which serves as its detail-pager
     * position. For example, the third real day, lying in week page 1 on weekday 4, gets code 14
     * and detail page 2. Empty slots (weekday j+1) are filled only in mWeekForDay, so swiping the
     * week strip onto them still finds a day. In the first week they point to the list's first
     * day, and in later weeks to the last real day seen before the slot.
     */
    private void calculateWeek() {
        if (mCalendarWeekArrayList != null) {
            int totalWeek = mCalendarWeekArrayList.size();
            int infactDay = 0;
            for (int i = 0; i < totalWeek; i++) {
                ArrayList<CalendarDay> calendarDays = mCalendarWeekArrayList.get(i).mDays;
                for (int j = 0; j < 7; j++) {
                    CalendarDay calendarDay = calendarDays.get(j);
                    if (calendarDay != null) {
                        // Codes stay unique and decodable because weekdays run 1 to 7, below 10.
                        Pages pages = new Pages(i * 10 + calendarDay.getDayOfWeek(), infactDay, calendarDay);
                        mWeekForDay.put(i * 10 + calendarDay.getDayOfWeek(), calendarDay);
                        mDayForPage.put(calendarDay.getKey(), pages);
                        infactDay++;
                    } else {
                        if (mCalendarDayArrayList != null && mCalendarDayArrayList.size() != 0) {
                            if (i == 0) {
                                mWeekForDay.put(i * 10 + j + 1, mCalendarDayArrayList.get(0));
                            } else {
                                mWeekForDay.put(i * 10 + j + 1, mCalendarDayArrayList.get(infactDay - 1));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void updateCalendar() {
        // Each redraw is skipped for a pager whose view does not exist yet.
        if (mWeekCalendarViewPager != null) {
            mWeekCalendarViewPager.updateCalendar();
        }
        if (mDayDetailViewPage != null) {
            mDayDetailViewPage.updateData();
        }
    }

    @Override
    public void setYearMonthDay(int year, int month, int day) {
        if (mDayForPage != null) {
            // The map is keyed by CalendarDay.getKey(), so nothing is selected unless
            // getSpecialTime gives the same value for a loaded day; a day that is found moves both
            // pagers.
            Pages pages = mDayForPage.get(CalendarUtils.getSpecialTime(year, month, day));
            if (pages != null) {
                selectedNewDay(pages.mCalendarDay, true, true, false);
            }
        }
    }

    /**
     * week and detail choose which pager to move, and weekCalendarDelayed is passed on to the week
     * strip's redraw. Callers set these flags so that only the pager that did not start the change
     * is moved.
     */
    private void selectedNewDay(CalendarDay calendarDay, boolean week, boolean detail, boolean weekCalendarDelayed) {
        // Before onActivityCreated only the latest requested day is kept; earlier requests are
        // overwritten.
        if (!isCreated) {
            needCalendarDay = calendarDay;
            isNeedLocation = true;
            return;
        }
        // The identity check ends the feedback loop. Setting a pager's page fires its
        // onPageSelected, which calls back here with the same object and returns at once. A null
        // day, such as one from an unmapped week code, is ignored.
        if (calendarDay == null || mCurCalendarDay == calendarDay) {
            return;
        }
        if (mDayForPage != null) {
            Pages pages = mDayForPage.get(calendarDay.getKey());

            // Selection is a flag on the day objects, so the previous day is cleared before the
            // new one is set, and the week strip redraws from those flags.
            if (mCurCalendarDay != null) {
                mCurCalendarDay.setSelected(false);
            }
            mOldCalendarDay = mCurCalendarDay;
            mCurCalendarDay = calendarDay;
            mCurCalendarDay.setSelected(true);

            if (mWeekCalendarViewPager != null) {
                mWeekCalendarViewPager.updateCalendar(weekCalendarDelayed);
            } else {
                Log.i("mWeekCalendarViewPager", "mWeekCalendarViewPager=空的");
            }

            // A day with no Pages entry is still marked and reported, but neither pager moves.
            if (pages != null) {
                if (week) {
                    // Splits the combined code back apart: 23 gives week page 2 and weekday 3.
                    changeWeekPage(pages.mWeekPageAndItem / 10, pages.mWeekPageAndItem % 10, weekCalendarDelayed);
                }

                if (detail) {
                    changeDetailPage(pages.mDetailPage);
                }
            }
            // The listener hears every accepted change, whatever its source.
            if (mOnDaySelectListener != null) {
                mOnDaySelectListener.onSelectDay(calendarDay.getYear(), calendarDay.getMonth(), calendarDay.getDay());
            }
        }
    }

    /**
     * Where one day sits in both pagers: its combined week code and its detail-pager position.
     */
    private class Pages {
        int mWeekPageAndItem;
        int mDetailPage;
        CalendarDay mCalendarDay;

        Pages(int pageItem, int detailPage, CalendarDay calendarDay) {
            mWeekPageAndItem = pageItem;
            mDetailPage = detailPage;
            mCalendarDay = calendarDay;
        }
    }

    private void changeDetailPage(int detailPage) {
        if (detailPage >= 0 && mDayDetailViewPage != null) {
            // Scrolls smoothly on every call but the first, so the initial placement jumps
            // straight to the page.
            mDayDetailViewPage.setCurrentItem(detailPage, !isFirstDetail);
            isFirstDetail = false;
        }
    }

    private void changeWeekPage(int position, int dayOfWeek, boolean weekCalendarDelayed) {
        // The weekday serves only as a range check; the strip is moved to the week page, and the
        // highlighted day comes from the selection flags.
        if (position >= 0 && mWeekCalendarViewPager != null
                && dayOfWeek <= 7 && dayOfWeek >= 1) {
            mWeekCalendarViewPager.setCurrentItem(position, !isFirstWeek);
            isFirstWeek = false;
        }
    }

    public OnDayChangedListener getOnDayChangedListener() {
        return mOnDaySelectListener;
    }

    public void setOnDayChangedListener(OnDayChangedListener OnDaySelectListener) {
        this.mOnDaySelectListener = OnDaySelectListener;
    }

    public void setReportType(int type) {
        // Dereferences the detail pager without a null check, so call it only after onCreateView.
        mDayDetailViewPage.setType(type);
    }

    public interface OnDayChangedListener extends DayDetailViewPagerAdapter.OnDayDetailLinstener {
        /**
         * 返回所选择的日期,如果有周历日期也一样返回
         *
         * @param year  年份
         * @param month 月份
         * @param day   哪一天
         */
        void onSelectDay(int year, int month, int day);
    }

    public interface QuoteCallback {
        void quoteCallback(boolean hasData, long quoteTime);
    }

    /**
     * Prepares one shared animator set, 420 ms long with accelerating timing; its child animators
     * are supplied later by setPosition.
     */
    private void initAnim() {
        setIn = new AnimatorSet();
        setIn.setDuration(ANIM_DURATION);
        setIn.setInterpolator(new AccelerateInterpolator());
    }

    //游离的量为startY  游离回来的量x,y为0
    public void setPosition(float startY) {
        // Registers the three animators just built by calData to run together in setIn.
        calData(startY);
        setIn.playTogether(fadeAnimX, tranAnimX, tranAnimY);
    }

    private void calData(float startY) {
        startX = 0;
        this.startY = startY;

        endX = 0;
        endY = 0;

        // The three animators target this fragment's alpha, x and y properties: alpha is held at
        // 1, x at 0, and y runs from startY to 0.
        fadeAnimX = ObjectAnimator.ofFloat(this, "alpha", 1, 1);
        tranAnimX = ObjectAnimator.ofFloat(this, "x", startX, endX);
        tranAnimY = ObjectAnimator.ofFloat(this, "y", this.startY, endY);

    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Returning null means no custom animator is used for fragment transactions.
        return null;
    }

    public long getCurrentDayTime() {
        // Zero stands for no selected day.
        return mCurCalendarDay == null ? 0 : mCurCalendarDay.getDaySeconds();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the timed statistics event that onPause ends with the same id.
        PeldenoStatsCommonAgent.onStartTimeEvent("1201");
    }

    @Override
    public void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(getActivity(),false,"1201",new String[]{String.valueOf(1)});
    }
}
