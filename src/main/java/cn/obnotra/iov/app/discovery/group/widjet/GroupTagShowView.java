/*
 * Displays a group's labels as buttons, at most six, in a FlowLayout that must be the first child
 * of the inflated layout. setData replaces the buttons on each call and hides the flow area for an
 * empty list. The buttons get no click handling here.
 */
package cn.obnotra.iov.app.discovery.group.widjet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.discovery.group.Label;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupTagShowView extends LinearLayout {
    private FlowLayout mFlowLayout;
    List<Label> listTag = new ArrayList<>();

    public GroupTagShowView(Context context) {
        super(context);
    }

    public GroupTagShowView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public GroupTagShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only child 0 is examined, and setData relies on mFlowLayout being found here.
        if (getChildCount() > 0 && getChildAt(0) instanceof FlowLayout) {
            mFlowLayout = (FlowLayout) getChildAt(0);
        }
    }

    /**
     * 给流式布局添加标签
     */
    public void setData(List<Label> tagList) {
        mFlowLayout.removeAllViews();
        listTag.clear();
        // The caller's list is copied, so later additions or removals in it do not affect listTag.
        listTag.addAll(tagList);
        if (listTag.size() <= 0) {
            ViewUtils.gone(mFlowLayout);
        } else {
            ViewUtils.visible(mFlowLayout);
        }

        int size = listTag.size();
        // Six labels at most: ten labels show the first six, and four show all four.
        for (int i = 0; i < (size > 6 ? 6 : size); i++) {
            View Flow = LayoutInflater.from(getContext()).inflate(R.layout.item_group_detail_tag_show, mFlowLayout, false);
            Button flowName = (Button) Flow.findViewById(R.id.flow_name);
            flowName.setText(listTag.get(i).labelname);
            mFlowLayout.addView(Flow);
        }
    }


}
