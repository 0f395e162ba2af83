/*
 * Shows a scrolling list of calendar months and relays what happens in it to one listener.
 * Calendar data comes in through setCalendarData, either as ready months or as days that
 * CalendarDateFactory groups into months, and is kept in mCalendarMonthArrayList, which the list
 * view renders. Touch moves set a drag direction that onScroll reads to decide which row counts as
 * the current month, and notificationCurrentMonth reports that month. onActivityCreated wires the
 * listeners and then reapplies the stored date through setYearMonthDay, so a date set before the
 * view exists still takes effect. A zoom-and-move animator pair is created in onCreate and filled
 * in by setPosition.
 */
package cn.obnotra.iov.app.report;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.widget.CalendarDateFactory;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;
import cn.obnotra.iov.app.report.widget.month.MonthListView;
import cn.obnotra.iov.app.util.Log;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class ReportMonthFragment extends BaseFragment implements OnReportFragmentListener{

	/**
	 * Set by the injector in onCreateView and null before that, so the methods that touch it check
	 * for null first.
	 */
	@InjectView(R.id.month_list_view)    public MonthListView mMonthListView;

    private ArrayList<CalendarDay> mCalendarDayArrayList = new ArrayList<>();
    /**
     * Months shown by the list view; list positions index into this list, so it must match what
     * was last handed to the view.
     */
    private ArrayList<CalendarMonth> mCalendarMonthArrayList = new ArrayList<>();

	/**
	 * The one receiver of click, detail and scroll-change events; it may be null, and each call
	 * site checks.
	 */
	private OnMonthChangeistener mOnMonthClickListener;

	private static final int SCROLL_UP = 1, SCROLL_DOWN = 2, SCROLL_TOP = 3, SCROLL_BOTTOM = 4;
	/**
	 * Last drag direction recorded by the touch listener; it stays 0 until the first move, and
	 * onScroll acts only on SCROLL_UP or SCROLL_DOWN.
	 */
	private int mScroolDirection;


	/**
	 * Y of the previous move event, compared with the next one to tell the drag direction.
	 */
	private int mLastY = 0;

    /**
     * mCurrentPosition is the list index of the month last reported, -1 until one is found; the
     * stored year, month and day let onActivityCreated reapply a date set earlier.
     */
    private int mCurrentPosition = -1, mCurrentYear, mCurrentMonth, mCurrentDay, mFirstDayOfWeek;
    private static final int ANIM_DURATION = 350;

    /**
     * Sets the listener before the fragment is attached, so events from the first layout are
     * delivered.
     */
    public static ReportMonthFragment newInstance(OnMonthChangeistener onMonthClickListener) {
        ReportMonthFragment fragment = new ReportMonthFragment();
        fragment.setOnMonthClickListener(onMonthClickListener);
        return fragment;
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the animator sets here because setPosition adds animators to them and needs them
        // to exist.
        initAnim();

    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1250006"};
    }

    @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.report_month_fragment_layout,container,false);

        // Fills mMonthListView from the inflated root; the field is null until this runs.
        ButterKnife.inject(this, rootView);

        return rootView;
     }


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if(mMonthListView != null){
			mMonthListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				// When scrolling stops against either end, that edge row is reported directly.
				// Dragging down makes onScroll pick the row below the top one, so it never lands
				// on position 0, and dragging up picks the top row, which is seldom the last. If
				// the whole list fits on screen, both checks run and the last position is reported
				// last.
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						Log.v("MonthListView", "停止滚动...");
						if (view.getFirstVisiblePosition() == 0) {
							notificationCurrentMonth(0);
						}
						int lastPos = view.getCount() - 1;
						if (view.getLastVisiblePosition() == lastPos) {
							notificationCurrentMonth(lastPos);
						}
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						Log.v("MonthListView", "正在滚动...");
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						Log.v("MonthListView", "开始滚动...");
						break;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Chooses which row counts as current: the top visible row when dragging up,
					// the row below it when dragging down. With rows 4 to 6 visible, dragging up
					// reports 4 and dragging down reports 5. The comparison with mCurrentPosition
					// stops the same month being reported on every scroll frame.
					switch (mScroolDirection) {
					case SCROLL_UP:
						if (mCurrentPosition != firstVisibleItem) {
							notificationCurrentMonth(firstVisibleItem);
						}
						break;
					case SCROLL_DOWN:
						if (mCurrentPosition != firstVisibleItem + 1) {
							notificationCurrentMonth(firstVisibleItem + 1);
						}
						break;
					}
				}
			});

			mMonthListView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only move events are tracked; a larger y than before means the finger is
					// moving down the screen.
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_MOVE:
						int y = (int) event.getY();
						if (y > mLastY) {
							mScroolDirection = SCROLL_DOWN;
						} else {
							mScroolDirection = SCROLL_UP;
						}
						mLastY = y;
						break;
					}
					// Returns false so the list still gets the touch and scrolls as usual.
					return false;
				}
			});

			mMonthListView.setOnClickCalendarDayListener(new OnCalendarDayClickListener() {
				// Both day callbacks forward to the listener and return false; the CalendarDay
				// form passes 0 as the x position.
				@Override
				public boolean onSelected(int year, int month, int day) {
					if(mOnMonthClickListener!=null){
						mOnMonthClickListener.onMonthClick(year, month, day);
					}
					return false;
				}

				@Override
				public boolean onSelected(CalendarDay selectedCalDay) {
					if(mOnMonthClickListener!=null){
						mOnMonthClickListener.onMonthClick(selectedCalDay.getYear(),selectedCalDay.getMonth(),selectedCalDay.getDay(),0);
					}
					return false;

				}
			});


			mMonthListView.setOnOpenMonthDetailListener(new MonthListView.OnOpenMonthDetailListener() {
				@Override
				public void onOpenMonthDetail(CalendarMonth calendarMonth) {
					if(mOnMonthClickListener != null){
						mOnMonthClickListener.onOpenMonthDetail(calendarMonth.mYear, calendarMonth.mMonth);
					}
				}
			});
			// Hands the stored months to the view, then reapplies the saved date so its month is
			// selected and reported.
			if(mCalendarDayArrayList != null){
				mMonthListView.setCalendarData(mCalendarMonthArrayList);
			}
			setYearMonthDay(mCurrentYear,mCurrentMonth,mCurrentDay);
		}
	}

	/**
	 * Ignores positions outside the month list, which on an empty list means every position.
	 * Otherwise it records the position and reports that month's year and month.
	 */
	private void notificationCurrentMonth(int currentPosition){
		if(currentPosition >=0 && currentPosition <=(mCalendarMonthArrayList.size()-1)){
			mCurrentPosition = currentPosition;
			CalendarMonth calendarMonth = mCalendarMonthArrayList.get(currentPosition);
			if(mOnMonthClickListener != null && calendarMonth != null){
				mOnMonthClickListener.onMonthScrollChange(calendarMonth.mYear, calendarMonth.mMonth);
			}
		}
	}

    /**
     * Replaces the months only when the view exists and the data is non-null; otherwise the call
     * is dropped and the old list kept. The view is then asked to redraw.
     */
    public void setCalendarData(ArrayList<CalendarMonth> calendarData) {
        if(mMonthListView != null && calendarData != null){
            mCalendarMonthArrayList = calendarData;
            mMonthListView.setCalendarData(mCalendarMonthArrayList);
            updateCalendar();
        }
    }

	/**
	 * Stores the days and first weekday and rebuilds the month list from them on every call, even
	 * before the view exists, so onActivityCreated can show it later.
	 */
	@Override
	public void setCalendarData(ArrayList<CalendarDay> calendarData,int firstDayOfWeek) {
		mCalendarDayArrayList = calendarData;
		mFirstDayOfWeek = firstDayOfWeek;
		mCalendarMonthArrayList = CalendarDateFactory.getMonthCalendar(mCalendarDayArrayList,firstDayOfWeek,true);
		if(mMonthListView!= null){
			mMonthListView.setCalendarData(mCalendarMonthArrayList);
		}
	}

	@Override
	public void updateCalendar() {
		if(mMonthListView!= null){
			mMonthListView.updateCalendar();
		}
	}

	/**
	 * Stores the date; if the view exists, finds the first month matching the year and month,
	 * scrolls the list to it and reports it. If no month matches, mCurrentPosition keeps its
	 * previous value, and that position is the one selected and reported.
	 */
	@Override
	public void setYearMonthDay(int year, int month, int day) {
        mCurrentYear = year;
        mCurrentMonth = month;
        mCurrentDay = day;
        if(mMonthListView!= null){
            int calendarListSize = mCalendarMonthArrayList.size();
            for (int i = 0; i < calendarListSize; i++) {
                CalendarMonth monthItem = mCalendarMonthArrayList.get(i);
                if (monthItem != null) {
                    if(monthItem.isSameMonth(year, month)) {
                        mCurrentPosition = i;
                        break;
                    }
                }
            }
            if(mMonthListView!= null){
                mMonthListView.setSelection(mCurrentPosition);
            }
            notificationCurrentMonth(mCurrentPosition);
        }
	}

	public void setOnMonthClickListener(OnMonthChangeistener onMonthChangeListener) {
		this.mOnMonthClickListener = onMonthChangeListener;
	}

	public OnMonthChangeistener getOnMonthChangeListener() {
		return mOnMonthClickListener;
	}

	/**
	 * Returning null means no animator plays for this fragment's transitions.
	 */
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		return null;
	}

	/**
	 * Built by calData; the plain ones run from the start rectangle to full screen, the _Out ones
	 * run back.
	 */
	private ValueAnimator fadeAnim, tranAnimX, tranAnimY, scaleAnimX, scaleAnimY;
	private ValueAnimator tranAnimX_Out, tranAnimY_Out, scaleAnimX_Out, scaleAnimY_Out;

	private AnimatorSet setIn, setOut;

	private float startX, endX, startY, endY;

	/**
	 * Both sets run ANIM_DURATION milliseconds at constant speed; their animators are added later
	 * in setPosition.
	 */
	private void initAnim() {
		setIn = new AnimatorSet();
		setIn.setDuration(ANIM_DURATION);
		setIn.setInterpolator(new LinearInterpolator());

		setOut = new AnimatorSet();
		setOut.setDuration(ANIM_DURATION);
		setOut.setInterpolator(new LinearInterpolator());

	}

	/**
	 * Builds the enter and exit animators from the start rectangle to the full screen.
	 * @param width
	 * @param height
	 * @param mStartX
	 * @param mStartY
	 * @param screenWidth
	 * @param screenHeight
	 */
	private void calData(float width, float height,
			float mStartX, float mStartY, float screenWidth, float screenHeight) {

		/** scale animation */

		float scaleXA = width / screenWidth;

		// Scale is the rectangle's share of the screen: a 200 by 300 rectangle on a 1000 by 1500
		// screen starts at 0.2 by 0.2.
		float scaleYA = height / screenHeight;

		/** translate animation */

		startX = width / 2 + mStartX - screenWidth / 2;
		// Start translation is the offset of the rectangle's centre from the screen centre: width
		// 200 at mStartX 100 on a 1000 wide screen gives 100 + 100 - 500 = -300.
		startY = height / 2 + mStartY - screenHeight / 2;

		endX = 0;
		endY = 0;

		// Holds alpha at 1 from start to end, so the animation does not fade.
		fadeAnim = ObjectAnimator.ofFloat(this, "alpha", new float[] { 1, 1 });

		scaleAnimX = ObjectAnimator.ofFloat(this, "scaleX", new float[] {
				scaleXA, 1f });
		scaleAnimY = ObjectAnimator.ofFloat(this, "scaleY", new float[] {
				scaleYA, 1f });

		// The out animators mirror the in ones, running from full size and origin back to the
		// start rectangle.
		scaleAnimX_Out = ObjectAnimator.ofFloat(this, "scaleX", new float[] {
				1f, scaleXA });
		scaleAnimY_Out = ObjectAnimator.ofFloat(this, "scaleY", new float[] {
				1f, scaleYA });

		tranAnimX = ObjectAnimator.ofFloat(this, "x", new float[] { startX,
				endX });
		tranAnimY = ObjectAnimator.ofFloat(this, "y", new float[] { startY,
				endY });

		tranAnimX_Out = ObjectAnimator.ofFloat(this, "x", new float[] { endX,
				startX });
		tranAnimY_Out = ObjectAnimator.ofFloat(this, "y", new float[] { endY,
				startY });

	}

	/**
	 * Must come after onCreate, since it adds to setIn and setOut. It rebuilds every animator from
	 * the given rectangle and screen size before grouping them; it starts neither set.
	 */
	public void setPosition(float width, float height,
			float mStartX, float mStartY, float screenWidth, float screenHeight) {
		calData(width, height, mStartX, mStartY, screenWidth,
				screenHeight);

		setIn.playTogether(fadeAnim, scaleAnimX, scaleAnimY, tranAnimX,
				tranAnimY);

		setOut.playTogether(fadeAnim, scaleAnimX_Out, scaleAnimY_Out,
				tranAnimX_Out, tranAnimY_Out);

	}

	/**
	 * 使用接口向外抛出Calendar确定位置
	 */
	public interface OnMonthChangeistener {

		/**
		 * 点击当前月份查看未来一个月，前一个月......的接口
		 * @param year 年
		 * @param month 月
		 * @param day 天
		 */
			public void onMonthClick(int year, int month, int day);

		/**
		 * 点击当前月份查看未来一个月，前一个月......的接口
		 * @param year 年
		 * @param month 月
		 * @param day 天
		 * @param x 位置
		 */
			public void onMonthClick(int year, int month, int day, float x);

			/**
			 * 查看某月报告的接口
			 * @param year 年
			 * @param month  月
			 */
			 void onOpenMonthDetail(int year, int month);


			/**
			 * Called with a month's year and month whenever the current month changes, by
			 * scrolling or by setYearMonthDay.
			 */
			public void onMonthScrollChange(int year, int month);
		}
}
