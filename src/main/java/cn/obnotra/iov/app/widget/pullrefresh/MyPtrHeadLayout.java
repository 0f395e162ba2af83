/*
 * Builds its header and bottom views in code from both constructors rather than from XML children.
 * Each view gets full width and a fixed height, 148 dp for the header and 58 dp for the bottom,
 * when it has no layout parameters yet, is passed this layout through onUIRefreshLoading, and is
 * then handed to the MyPtrLayout superclass with setHeaderView or setBottomView.
 */
package cn.obnotra.iov.app.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.obnotra.iov.app.util.ViewUtils;

public class MyPtrHeadLayout extends MyPtrLayout {

    PtrHeaderView mHeaderView;
    PtrHeaderBottomView mBottomView;

    public MyPtrHeadLayout(Context context) {
        super(context);
        initViews();
    }

    public MyPtrHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        mHeaderView = new PtrHeaderView(getContext());
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(getContext(), 60 + 88));
        }
        mHeaderView.setLayoutParams(lp);

        mHeaderView.onUIRefreshLoading(this);

        setHeaderView(mHeaderView);

        mBottomView = new PtrHeaderBottomView(getContext());

        ViewGroup.LayoutParams lb = mBottomView.getLayoutParams();
        if (lb == null) {
            lb = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(getContext(), 50 + 8));
        }
        mBottomView.setLayoutParams(lb);

        mBottomView.onUIRefreshLoading(this);

        setBottomView(mBottomView);
    }
}
