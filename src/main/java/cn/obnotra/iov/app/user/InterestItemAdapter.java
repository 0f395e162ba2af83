/*
 * Feeds a grid of interest labels whose selection is capped at five. mLabelList holds the labels
 * plus one trailing blank Label drawn as the add cell. mSelectLabelList keeps the checked labels
 * in the order they were checked. Clicking a label or adding one past the cap unchecks the
 * earliest selection first, so at most five stay checked. Each change calls notifyDataSetChanged
 * to redraw.
 */
package cn.obnotra.iov.app.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.group.Label;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class InterestItemAdapter extends BaseAdapter {

    /**
     * The view types returned by getItemViewType: the add cell and an ordinary label.
     */
    private final int VIEW_TYPE_ADD_ICON = 1;
    private final int VIEW_TYPE_ITEM = 2;
    private Context mContext;
    // 全部标签
    private List<Label> mLabelList = new ArrayList<Label>();
    // 已选中的标签
    private List<Label> mSelectLabelList = new ArrayList<Label>();

    public InterestItemAdapter(Context context) {
        super();
        mContext = context;
    }

    public List<Label> getList() {
        return mLabelList;
    }

    private int getSelectSize() {
        return mSelectLabelList.size();
    }

    /**
     * Toggles the label at pos. Example: five are checked and a sixth is clicked, so
     * firstLabelUnSelect unchecks the oldest, the new one is checked and appended, and the count
     * stays 5.
     */
    public void clickPositionLabel(int pos) {
        Label aLabel = mLabelList.get(pos);
        if (aLabel.check) {
            aLabel.check = false;
            mSelectLabelList.remove(aLabel);
        } else {
            if (getSelectSize() >= 5) {
                firstLabelUnSelect();
            }
            aLabel.check = true;
            mSelectLabelList.add(aLabel);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLabelList.size();
    }

    @Override
    public Label getItem(int position) {
        return mLabelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call, so convertView is never reused.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ADD_ICON: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.interest_tag_more_item, parent, false);
                break;
            }
            case VIEW_TYPE_ITEM: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.interest_tag_item, parent, false);
                TextView tag = ViewHolder.get(convertView, R.id.interest_tag);
                ImageView imageView = ViewHolder.get(convertView, R.id.select_icon);
                tag.setText(getItem(position).labelname);
                // Checked labels show the tick icon and orange text. Unchecked ones hide the icon
                // and use grey text.
                if (getItem(position).check) {
                    ViewUtils.visible(imageView);
                    tag.setTextColor(mContext.getResources().getColor(R.color.group_text_menu_orange));
                } else {
                    ViewUtils.gone(imageView);
                    tag.setTextColor(mContext.getResources().getColor(R.color.black_666));
                }
                break;
            }
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the placeholder appended by setData.
        if (position == mLabelList.size() - 1) {
            return VIEW_TYPE_ADD_ICON;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     * Both lists are rebuilt. The selection is taken from each label's check flag in list order,
     * then the placeholder is appended. A null list leaves both lists empty with no placeholder.
     */
    public void setData(List<Label> labelList) {
        this.mLabelList.clear();
        this.mSelectLabelList.clear();
        if (labelList != null) {
            this.mLabelList.addAll(labelList);
            for (int i = 0; i < mLabelList.size(); i++) {
                Label aLabel = mLabelList.get(i);
                if (aLabel.check) {
                    mSelectLabelList.add(aLabel);
                }
            }
            //最后一个特殊的对象
            Label label = new Label();
            mLabelList.add(label);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Unchecks and drops the earliest selection. The list must be non-empty, and callers only
     * reach this at five or more.
     */
    private void firstLabelUnSelect() {
        Label mLabel = mSelectLabelList.get(0);
        mLabel.check = false;
        mSelectLabelList.remove(0);
    }

    /**
     * Inserts before the placeholder, so setData must have run with a non-null list first; on an
     * empty list the index is -1 and add throws. It neither caps nor redraws.
     */
    public void addDataToLabelList(Label label) {
        mLabelList.add(mLabelList.size() - 1, label);
        mSelectLabelList.add(label);
    }

    /**
     * Adds the label with the same five-label cap as a click, then redraws.
     */
    public void addLabel(Label label) {
        if (getSelectSize() >= 5) {
            firstLabelUnSelect();
        }
        addDataToLabelList(label);
        notifyDataSetChanged();
    }

}
