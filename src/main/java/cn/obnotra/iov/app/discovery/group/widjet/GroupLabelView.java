/*
 * Shows group labels in a three-column, non-scrolling grid that is built in code and backed by
 * LabelAdapter. setTagLabel loads labels, and InsertLabel places one by comparing its intended
 * slot with each label's position field. Tapping a label asks OnItemClickListener whether to drop
 * it. Both insertion and removal then report the adapter index to OnDataChangeListener, which the
 * adapter calls without a null check, so setOnDataChangeListener has to be called first.
 */
package cn.obnotra.iov.app.discovery.group.widjet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.group.Label;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 群标签流式view
 */
public class GroupLabelView extends LinearLayout {
    private Context mContext;

    private GridViewNoVScroll mGridView;

    private List<Label> mLabels;

    private LabelAdapter mAdapter;

    public GroupLabelView(Context context) {
        super(context);
        init(context);
    }

    public GroupLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        addRecyclerView(context);
        mLabels = new ArrayList<>();
        // The adapter starts without a list; labels arrive later through setTagLabel or
        // InsertLabel.
        mAdapter = new LabelAdapter(mContext, R.layout.item_group_tag_in, null);
        mGridView.setAdapter(mAdapter);
    }

    public void addRecyclerView(Context context) {
        mGridView = new GridViewNoVScroll(getContext());
        // -1 is MATCH_PARENT, so the grid fills this layout in both directions.
        LayoutParams lp = new LayoutParams(-1,-1);
        mGridView.setLayoutParams(lp);
        mGridView.setNumColumns(3);
        addView(mGridView);
    }

    /**
     * 给流式布局添加标签
     */
    public void setTagLabel(List<Label> labels) {
        // mLabels is cleared and refilled with the caller's labels before the same contents are
        // handed to the adapter.
        mLabels.clear();
        mLabels.addAll(labels);
        mAdapter.addAll(mLabels);
    }

    /**
     * 标签点击监听
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        mAdapter.setOnItemClickListener(mOnItemClickListener);
    }

    /*
     * 数据改变监听
     */
    public void setOnDataChangeListener(OnDataChangeListener dataChangeListener) {
        mAdapter.setOnDataChangeListener(dataChangeListener);
    }

    /**
     * 插入标签
     */
    public void InsertLabel(int position, Label label) {
        mAdapter.addLabel(position, label);
    }

    public class LabelAdapter extends CommonAdapter<Label> {
        private OnItemClickListener mOnItemClickListener;
        private OnDataChangeListener mOnDataChangeListener;

        public LabelAdapter(Context context, int layoutId, List adapterList) {
            super(context, layoutId, adapterList);
        }

        /**
         * 添加新标签
         */
        public void addLabel(int realPosition, Label label) {
            // realPosition is compared against label position fields rather than used directly as
            // an index; getPosition turns it into an adapter index, and that index is what the
            // listener receives.
            int tempPosition = getPosition(realPosition, label);

            addData(tempPosition, label);
            // The view argument is always null here.
            mOnDataChangeListener.addData(null, tempPosition, label);
        }

        /*
         *移出标签
         */
        public void removeData(int position) {
            remove(position);
            mOnDataChangeListener.removeData(null, position);
        }

        /*
         * 计算新标签的插入位置
         */
        private int getPosition(int realPosition, Label label) {
            // Worked example: with labels whose position is 1, 3 and 5 and a realPosition of 4,
            // the starting index is 3 because 4 is past the size. The loop then stops at the label
            // with position 5 and returns 2, so the new label goes before it. A realPosition of 6
            // finds no larger position and returns 3, appending. An empty adapter always returns
            // 0.
            int size = getCount();
            int tempPosition = 0;

            if (size == 0) {
                tempPosition = 0;
            } else {
                // This fallback applies only when no label has a larger position: it is the list
                // size if realPosition lies beyond it, otherwise realPosition itself.
                if (size < realPosition) {
                    tempPosition = size;
                } else {
                    tempPosition = realPosition;
                }

                for (int i = 0; i < size; i++) {
                    Label temLabel = getItem(i);

                    if (temLabel.position > realPosition) {
                        tempPosition = i;
                        break;
                    }
                }
            }

            return tempPosition;
        }

        /**
         * 标签点击监听
         */
        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        /*
         * 数据改变监听
         */
        public void setOnDataChangeListener(OnDataChangeListener dataChangeListener) {
            mOnDataChangeListener = dataChangeListener;
        }

        @Override
        public long getItemId(int position) {
            // The id is the label's position field, not its index in the adapter.
            return getItem(position).position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view = super.getView(position, convertView, parent);
            TextView tagName = ViewHolder.get(view, R.id.flow_name);
            final Label label = getItem(position);
            if (label != null) {
                // inPosition is the label's own position field, while position is the adapter
                // index at bind time; the click listener receives both.
                final int inPosition = label.position;
                tagName.setText(label.labelname);
                tagName.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            int pos = position;

                            boolean b = mOnItemClickListener.onItemClick(v, pos, inPosition);

                            // Returning true removes the label at the bound index and then
                            // notifies OnDataChangeListener; false leaves the grid unchanged.
                            // Nothing happens if no item listener is set.
                            if (b) {
                                removeData(pos);
                            }
                        }
                    }
                });
            }

            return view;
        }
    }


    public interface OnItemClickListener {
        boolean onItemClick(View view, int position, int inPosition);
    }

    public interface OnDataChangeListener {
        boolean addData(View view, int position, Label label);

        boolean removeData(View view, int position);
    }
}
