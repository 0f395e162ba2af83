/*
 * Lays out label buttons in a three-column vertical staggered grid, using a RecyclerView that the
 * view creates and adds to itself during construction. The view and its LabelAdapter share one
 * list object. setTagLabel refills that list in place, and InsertLabel adds a single label at an
 * index the adapter clamps. When a label is tapped, the registered OnItemClickListener decides
 * whether it goes: the adapter removes the label only if the listener returns true.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class GroupTagView extends LinearLayout{
    private RecyclerView mRecyclerView;
    private LabelAdapter mAdapter;
    private Context mContext;
    /**
     * The same list object the adapter holds as mData, so changes made through this field are what
     * the adapter displays.
     */
    private List<Label> mLabels;

    public GroupTagView(Context context) {
        super(context);
        init(context);
    }

    public GroupTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * addRecyclerView must run first, because setAdapter below needs mRecyclerView to exist.
     */
    private void init(Context context) {
        mContext = context;
        //创建RecyclerView,加载进线性容器里
        addRecyclerView(context);
        mLabels = new ArrayList<>();
        //创建Adapter
        mAdapter = new LabelAdapter(context, mLabels);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 设置流式标签列表
     */
    public void addRecyclerView(Context context) {
        mRecyclerView = new RecyclerView(getContext());
        ViewGroup.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRecyclerView.setLayoutParams(lp);
        // Three spans stacked vertically, with each column keeping its own item heights, so labels
        // of different sizes pack together.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(context));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        addView(mRecyclerView);
    }

    /**
     * 设置流式标签
     */
    public void setTagLabel(List<Label> labels) {
        // Refills the shared list instead of replacing it, so this view and the adapter keep
        // pointing at one object; setData then redraws every item.
        mLabels.clear();
        mLabels.addAll(labels);
        mAdapter.setData(mLabels);
    }

    //删除标签
    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener) {
        // Forwarded straight to the adapter; with no listener set, taps on labels do nothing.
        mAdapter.setOnItemClickListener(mOnItemClickListener);
    }

    //点击删除监听
    public interface OnItemClickListener {
        /**
         * position is the item's current adapter index and labelPosition is the Label's own
         * position field; returning true tells the adapter to remove that item.
         */
        boolean onItemClick(View view, int position,int labelPosition);
    }

    /**
     * 增加已选标签
     */
    public void InsertLabel(int position, Label label) {
        // The adapter may move the requested position before inserting.
        mAdapter.addData(position, label);
    }

    /**
     * 适配器
     */
    public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.MyViewHolder> {

        private LayoutInflater mInflater;
        private List<Label> mData;
        private OnItemClickListener mOnItemClickListener;

        public LabelAdapter(Context context, List<Label> data) {
            mInflater = LayoutInflater.from(context);
            mData = data;
        }

        public void setData(List<Label> data) {
            mData = data;
            notifyDataSetChanged();
        }

        //添加已选数据
        public void addData(int position, Label label) {
            // The adjusted index is used for both the list insert and the notification, so the
            // insert animation lands on the item actually added.
            int tempPosition = getPosition(position, label);
            mData.add(tempPosition, label);
            notifyItemInserted(tempPosition);
        }

        //修改插入的位置
        private int getPosition(int position, Label label) {
            int size = mData.size();
            int tempPosition;
            // An empty list always inserts at 0. A position up to the size is used as given, so
            // size 3 with position 3 appends. A larger position becomes size - 1: size 3 with
            // position 5 inserts at index 2, ahead of the current last label.
            if (size == 0) {
                tempPosition = 0;
            } else if(size >= position){
                tempPosition = position;
            } else {
                tempPosition = size - 1;
            }
            for (int i = 0; i < size; i++) {
            }
            return tempPosition;
        }

        //移除已选数据
        public void removeData(int position) {
            // position must be a valid index; the list is changed before notifyItemRemoved so the
            // layout sees the new size.
            mData.remove(position);
            notifyItemRemoved(position);
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(mInflater.inflate(
                    R.layout.item_group_tag_in, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Captured at bind time, so a click reports this label's own position field even after
            // the item has shifted in the list.
            final int inPosition = mData.get(position).position;
            holder.tagName.setText(mData.get(position).labelname);
            holder.tagName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null){
                        // The adapter position is read at click time because the bind-time position
                        // goes stale after inserts and removals that don't rebind.
                        int pos = holder.getAdapterPosition();
                        // NO_POSITION means the holder is no longer tied to an item, for example
                        // while it is being removed, so the tap is dropped.
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        boolean b = mOnItemClickListener.onItemClick(holder.itemView, pos,inPosition);
                        if (b) {
                            // Removes by the fresh adapter index, so the tapped label is the one
                            // that goes even after earlier inserts.
                            removeData(pos);
                        }
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            Button tagName;

            public MyViewHolder(View view) {
                super(view);
                // The item layout must contain a Button with id flow_name; the cast fails if that
                // view is any other type.
                tagName = (Button) view.findViewById(R.id.flow_name);
            }
        }

    }
}
