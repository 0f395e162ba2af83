/*
 * Renders one year of a yearly report: a title row with the year and total cost, an optional
 * banner image, and a grid of month cells. The constructor computes banner and cell sizes from the
 * screen width. getView inflates the layout, binds the widgets and attaches the inner adapter; it
 * must run before updateView, which fills the title, banner and grid from a CalendarYear. Clicks
 * on the top row, banner and month cells are passed to the OnItemGridListener set through
 * setOnItemClick.
 */
package cn.obnotra.iov.app.report.widget.year;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.bean.CalendarYear;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.BaseView;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GridViewHolder extends SparseArray<View> implements AdapterView.OnItemClickListener {

    @InjectView(R.id.report_year_top_layout)
    public View mLinReportTop;
    @InjectView(R.id.report_year_banner_content)
    public ImageView mLinBannerView;
    @InjectView(R.id.report_year_banner_layout)
    public View mLinBannerLayout;

    @InjectView(R.id.text_year)
    public TextView textYear;
    @InjectView(R.id.text_values)
    public TextView textValues;
    @InjectView(R.id.text_cost_title)
    public TextView textValueTitle;

    @InjectView(R.id.grid_year)
    public GridView mGridView;

    private Context mContext;
    private OnItemGridListener mListener;
    private LayoutInflater mInflater;
    private MyGridAdapter mAdapter;
    /**
     * year and values keep the year and total money from the last setTitleView call; goBanner
     * reads year.
     */
    private int year = 0;
    private int month = 0;
    private double values = 0;
    /**
     * Banner size in pixels; screenW is -1 when the screen width is unknown.
     */
    private int screenW;
    private int screenH;

    /**
     * Root of the layout most recently inflated by getView.
     */
    private View convertView;

    /**
     * Data from the last updateView call; goWeb and goBanner read it, so they need updateView to
     * have run first.
     */
    private CalendarYear mCalendarYear;

    /**
     * Pixel size of each month cell, set once in the constructor and used by the adapter for new
     * cells.
     */
    private float width;
    private float height;

    /**
     * The context is cast to Activity for ScreenUtils, so a context that is not an Activity throws
     * ClassCastException here.
     */
    public GridViewHolder(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mAdapter = new MyGridAdapter(mContext);
        ScreenUtils.initScreen((Activity) mContext);
        screenW = ScreenUtils.getScreenW();
        // A width of 0 becomes -1, which LinearLayout.LayoutParams treats as MATCH_PARENT when the
        // banner is sized.
        screenW = screenW == 0 ? -1 : screenW;
        // With a known width the banner keeps an 18:75 ratio, e.g. 1080 px wide gives 1080 * 18 /
        // 75 = 259 px high by integer division; otherwise it is 98 dp high.
        screenH = (screenW == -1) ? ViewUtils.dip2px(mContext, 98) : (screenW * 18 / 75);

        // Three columns share the width left after four 15 dp gaps. If 15 dp is 45 px on a 1080 px
        // screen, that is (1080 - 180) / 3 = 300 px per cell, and the height follows from
        // CalendarYearView.scale.
        width = ScreenUtils.getScreenW() - ImageUtils.dip2px(mContext, 15F) * 4;
        width = width / 3;
        height = width / CalendarYearView.scale;
    }

    /**
     * Each call inflates a fresh layout and rebinds every field, so the holder only refers to the
     * most recently returned view.
     */
    public View getView() {
        convertView = mInflater.inflate(R.layout.item_year_view, null);
        ButterKnife.inject(this, convertView);
        mGridView.setOnItemClickListener(this);
        mGridView.setAdapter(mAdapter);
        return convertView;
    }

    /**
     * Passes the year of the current data to the listener; mCalendarYear must already be set by
     * updateView.
     */
    @OnClick({R.id.text_values, R.id.report_year_top_layout})
    public void goWeb() {
        if (mListener != null) {
            mListener.onWebClick(mCalendarYear.mYear);
        }

    }

    /**
     * calendarYear must not be null: setTitleView and setBannerView skip a null, but setGridView
     * reads it directly.
     */
    public void updateView(CalendarYear calendarYear) {
        mCalendarYear = calendarYear;
        setTitleView();
        setBannerView();
        setGridView();
    }

    private void setGridView() {
        // The adapter copies the list. A null month list leaves the previous months in the grid.
        mAdapter.setMonthListData(mCalendarYear.getMonthArrayList());
        mAdapter.notifyDataSetChanged();
    }

    private void setBannerView() {
        if (mCalendarYear != null) {
            if (!mCalendarYear.isShowBanner()) {
                ViewUtils.gone(mLinBannerLayout);
            } else {

                // The banner image is sized to screenW by screenH before the image loads into it.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenW, screenH);
                mLinBannerView.setLayoutParams(lp);
                // 适配大小
                ImageLoaderHelper.displayImage(mCalendarYear.getBanner().picuri, mLinBannerView,
                        ImageLoaderHelper.OPTIONS_REPORT_BANNER);
                ViewUtils.visible(mLinBannerLayout);
            }
        }

    }

    private void setTitleView() {
        if (mCalendarYear != null) {
            if (!MyTextUtils.isBlank(mCalendarYear.mYear + "")) {
                year = mCalendarYear.mYear;
            }
            if (!MyTextUtils.isBlank(mCalendarYear.getTotalMoney() + "")) {
                values = mCalendarYear.getTotalMoney();
            } else {
                values = 0;
            }

            // The year label is the number followed by the character 年.
            textYear.setText(year + "年");
            // The total is shown and the top row is clickable only when every month has data;
            // otherwise the total and its title are hidden.
            if (mCalendarYear.getIsEveryMonthHaveData()) {
                mLinReportTop.setClickable(true);
                ViewUtils.visible(textValues, textValueTitle);
                // formatInteger keeps one decimal place, e.g. 1234.56 becomes "1234.6" and 0
                // becomes "0.0".
                textValues.setText(mContext.getString(R.string.cost_year_money, formatInteger(values)));
            } else {
                mLinReportTop.setClickable(false);
                ViewUtils.invisible(textValues, textValueTitle);
            }
        }

    }

    /**
     * Reports year - 1 and the banner link, and only while the banner is shown; it reads
     * mCalendarYear without a null check.
     */
    @OnClick(R.id.report_year_banner_layout)
    public void goBanner() {
        if (mCalendarYear.isShowBanner()) {
            if (mListener != null) {
                mListener.onItemBannerClick(year - 1, mCalendarYear.getBanner().uri);
            }
        }

    }

    /**
     * Formats with one decimal place, e.g. 3.14 becomes "3.1".
     */
    private String formatData(double data) {
        DecimalFormat format = new DecimalFormat("0.0");
        return format.format(data);
    }

    private String formatInteger(double data) {
        DecimalFormat format = new DecimalFormat("#0.0");
        return format.format(data);
    }

    /**
     * The two onItemGridClick overloads differ in that the longer one also carries the cell's size
     * and screen position.
     */
    public interface OnItemGridListener {
        void onItemBannerClick(int year, String url);

        void onItemGridClick(int year, int month);

        void onItemGridClick(int year, int month, float width, float height, float x, float y);

        void onWebClick(int year);
    }

    public void setOnItemClick(OnItemGridListener itemGridListener) {
        mListener = itemGridListener;
    }

    /**
     * The cell's tag holds the year stored by the adapter's getView. The month is the grid
     * position counted from 1, so position 0 gives month 1.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            int year = (Integer) view.getTag();
            int month = position + 1;
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            mListener.onItemGridClick(year, month);
        }
    }

    /**
     * Feeds the month cells of one year into the grid from its own copy of the month list.
     */
    private class MyGridAdapter extends BaseAdapter {

        private List<CalendarMonth> mMonthList = new ArrayList<>();
        private Context mContext;
        /**
         * The cell most recently created or reused by getView.
         */
        private CalendarYearView calendarYearView = null;

        public MyGridAdapter(Context context) {
            mContext = context;
        }

        public void setMonthListData(List<CalendarMonth> monthList) {
            if (monthList != null) {
                mMonthList.clear();
                mMonthList.addAll(monthList);
            }
        }

        @Override
        public int getCount() {
            return mMonthList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMonthList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.i("GridViewHolder", "position=" + position);

            CalendarMonth calendarMonth = mMonthList.get( position );

            // Cells are only filled when their size is known, through the size-complete callback.
            // A recycled cell is refilled with the current month and year.
            if (convertView == null) {
                // The final local keeps this particular cell for the callback, because the
                // calendarYearView field is overwritten by later getView calls.
                final CalendarYearView cellView = calendarYearView = new CalendarYearView(mContext, null);
                calendarYearView.setLayoutParams(
                        new AbsListView.LayoutParams((int) width, (int) height));
                calendarYearView.setOnSizeCompleteListener(new BaseView.onSizeCompleteListener() {
                    @Override
                    public void complete() {
                        // Fills the cell with the month captured when the cell was created, once
                        // its size is known.
                        setView(calendarMonth, cellView);
                    }
                });
                convertView = calendarYearView;
                convertView.setClickable(false);
                // onItemClick reads this tag back as the cell's year.
                convertView.setTag( calendarMonth.mYear );

            } else {
                calendarYearView = (CalendarYearView) convertView;
                convertView.setTag( calendarMonth.mYear );
                setView(calendarMonth, calendarYearView);
            }

            return convertView;
        }

        /**
         * A null month leaves whatever the cell showed before.
         */
        private void setView(CalendarMonth calendarMonth, CalendarYearView calendarYearView) {
            if (calendarMonth != null) {
                calendarYearView.setCalendarMonthList(calendarMonth);
            }

        }

    }
}
