/*
 * A LinearLayout list row that shows a title over a non-scrolling grid of city buttons and reports
 * the tapped CityBean through a callback. The three-argument constructor inflates the row layout,
 * injects the views through ButterKnife and attaches a GridAdapter that starts with a null list.
 * The two-argument constructor skips this, so its injected views and adapter stay null. A button
 * click runs the adapter's listener, which forwards to mOnItemClickListener. That field is read at
 * click time, so a listener set later through setOnItemClickListener still receives clicks.
 */
package cn.obnotra.iov.app.util.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class CityItemView extends LinearLayout {
    @InjectView(R.id.city_choose_grid_view)
    GridViewNoVScroll mGridViewNoVScroll;
    @InjectView(R.id.lin_space)
    LinearLayout mSpace;
    /**
     * Created in init; setData, add and clearAndAdd all go through it.
     */
    GridAdapter mGridAdapter;
    @InjectView(R.id.tv_location_type_title)
    TextView mTextTitle;
    OnItemClickListener mOnItemClickListener;

    public CityItemView(Context context, String title, OnItemClickListener onItemClickListener) {
        super(context);
        mOnItemClickListener = onItemClickListener;
        init(title);
    }

    public CityItemView(Context context,
                        AttributeSet attrs) {

        super(context, attrs);
    }

    private void init(String title) {
        // Inflated without a parent and then added, so this LinearLayout wraps the inflated layout
        // as its only child.
        View view=inflate(getContext(), R.layout.city_itme_layout, null);
        addView(view);
        // AbsListView layout params let this view be returned as a row by a list adapter.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
        // Injection must come after inflation, since the ids are searched for in the inflated
        // view.
        ButterKnife.inject(this, view);
        mTextTitle.setText(title);
        mGridAdapter = new GridAdapter(getContext(), R.layout.item_city_choose_tag, null);
        mGridViewNoVScroll.setAdapter(mGridAdapter);
        // The adapter keeps its own listener; this one reads the outer field on each click, so
        // replacing the outer listener needs no change to the adapter.
        mGridAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(CityBean tagItem) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(tagItem);
                }
            }
        });
    }

    /**
     * 设置数据源
     *
     * @param itemList
     */
    public void setData(List<CityBean> itemList) {
        mGridAdapter.addAll(itemList);
    }

    public void add(CityBean cityBean) {
        mGridAdapter.addData(cityBean);
    }

    public void clearAndAdd(CityBean cityBean) {
        mGridAdapter.clear();
        mGridAdapter.addData(cityBean);
    }

    /**
     * 城市被点击时的回调
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(
            OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 隐藏标题和城市网格
     */
    public void goneView() {
        ViewUtils.gone(mTextTitle,mGridViewNoVScroll);
    }

    public void visibleView() {
        ViewUtils.visible(mTextTitle,mGridViewNoVScroll);
    }

    public void visibleSpace(){
        ViewUtils.visible(mSpace);
    }

    public interface OnItemClickListener {
        public void onItemClick(CityBean cityBean);
    }

    /**
     * Inner class whose mOnItemClickListener field shadows the outer one, so inside it the name
     * refers to the adapter's listener.
     */
    public class GridAdapter extends CommonAdapter<CityBean> {


        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        private OnItemClickListener mOnItemClickListener;

        public GridAdapter(Context context, int layoutId, List<CityBean> adapterList) {
            super(context, layoutId, adapterList);

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            final Button tagName = ViewHolder.get(view, R.id.flow_name);
            tagName.setText(getItem(position).city_name);

            // A click handler is attached only if a listener exists when the row is bound; init
            // sets it before any data is added.
            if (mOnItemClickListener != null) {
                tagName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured when the row is bound, and the item is read
                        // from the adapter's data when the click happens.
                        mOnItemClickListener.onItemClick(getItem(position));
                    }
                });
            }
            return view;
        }
    }
}
