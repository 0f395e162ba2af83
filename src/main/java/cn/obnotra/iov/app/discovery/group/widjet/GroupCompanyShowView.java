/*
 * Turns a list of group companies into underlined, tappable merchant-name labels inside a
 * FlowLayout that must be the first child of the inflated layout. onFinishInflate locates that
 * FlowLayout, and setData rebuilds its children from a fresh copy of the list on every call. Each
 * label's click passes that entry's merchant id and name to the OnMerchantClick given through
 * setOnMerchantClick.
 */
package cn.obnotra.iov.app.discovery.group.widjet;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.mitenix.peldeno3.R;

import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupCompanyShowView extends LinearLayout {
    private FlowLayout mFlowLayout;
    /**
     * Copy of the list from the latest setData call, cleared and refilled each time, so the
     * caller's list object is not kept.
     */
    List<GetGroupDetailTask.GroupCompany> listTag = new ArrayList<>();
    private OnMerchantClick OnMerchantClick;

    public GroupCompanyShowView(Context context) {
        super(context);
    }

    public GroupCompanyShowView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public GroupCompanyShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only child 0 is checked, and setData dereferences mFlowLayout, so it needs a FlowLayout
        // in that slot.
        if (getChildCount() > 0 && getChildAt(0) instanceof FlowLayout) {
            mFlowLayout = (FlowLayout) getChildAt(0);
        }
    }

    public void setOnMerchantClick(OnMerchantClick OnMerchantClick) {
        this.OnMerchantClick = OnMerchantClick;
    }

    /**
     * 给流式布局添加标签
     */
    public void setData(List<GetGroupDetailTask.GroupCompany> tagList) {
        mFlowLayout.removeAllViews();
        listTag.clear();
        listTag.addAll(tagList);
        // An empty list hides the flow area. A list holding only null entries still makes it
        // visible but adds no labels.
        if (listTag.size() <= 0) {
            ViewUtils.gone(mFlowLayout);
        } else {
            ViewUtils.visible(mFlowLayout);
        }

        int size = listTag.size();
        for (int i = 0; i < size; i++) {
            View Flow = LayoutInflater.from(getContext()).inflate(R.layout.item_group_detail_company_show, mFlowLayout, false);
            TextView flowName = (TextView) Flow.findViewById(R.id.flow_name);
            final GetGroupDetailTask.GroupCompany groupCompany = listTag.get(i);
            // Null entries are skipped, so a three-item list with a null in the middle shows two
            // labels.
            if(groupCompany!=null){
                flowName.setText(groupCompany.merchantname);
                // setFlags replaces every paint flag with underline alone, which is why
                // anti-aliasing is switched back on in the next line.
                flowName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
                flowName.getPaint().setAntiAlias(true);//抗锯齿
                flowName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is captured per label, so each label reports its own merchant;
                        // the listener field is read only when the tap happens.
                        OnMerchantClick.onClick(groupCompany.merchantid,groupCompany.merchantname);
                    }
                });
                mFlowLayout.addView(Flow);

            }

        }
    }

    public interface OnMerchantClick{
        void onClick(String merchantId, String merchantName );
    }
}
