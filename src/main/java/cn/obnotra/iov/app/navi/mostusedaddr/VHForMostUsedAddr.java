/*
 * View holder for one most-used address row. The constructor binds the annotated views, and
 * bindData fills them from a MostUsedAddrEntity and stores the entity and listener that both click
 * paths later read. Tapping the row opens the address detail screen. The side button asks the
 * listener to delete a favorite or collect a non-favorite, which matches the icon bindData chose.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.peldeno3.R;

public class VHForMostUsedAddr extends RecyclerView.ViewHolder {

    @InjectView(R.id.name)
    TextView mNameTv;
    @InjectView(R.id.sub_address)
    TextView mSubAddressTv;
    @InjectView(R.id.addr_op_btn)
    ImageView mAddrOpBtn;
    private Context mContext;
    private View mItemView;
    private MostUsedAddrListAdapter.DeleteOrCollectListener mListener;
    private MostUsedAddrEntity mEntity;
    private int poiType = -1;   //1收藏，2最近访问

    public VHForMostUsedAddr(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
        this.mItemView = itemView;
        ButterKnife.inject(this, itemView);
    }

    /**
     * A null entity leaves the holder untouched, so a recycled row keeps showing, and acting on,
     * the entity it held before.
     */
    public void bindData(MostUsedAddrEntity entity, MostUsedAddrListAdapter.DeleteOrCollectListener listener) {
        if (entity != null) {
            mListener = listener;
            mEntity = entity;
            mNameTv.setText(mEntity.addrInfo.address);
            mSubAddressTv.setText(mEntity.addrInfo.sub_address);
            if (mEntity.isFavor){
                mAddrOpBtn.setImageResource(R.drawable.navi_delete_addr_icon);
                poiType = 1;
            }else{
                mAddrOpBtn.setImageResource(R.drawable.navi_favorite_gray_icon);
                poiType = 2;
            }
            mItemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The detail screen opens only when cid is not blank. The two casts require
                    // the holder's context to be a BaseActivity.
                    if (mEntity != null && mEntity.addrInfo != null && MyTextUtils.isNotBlank(mEntity.cid)) {
                        ActivityNav.car().startNaviAddrDetail((Activity) mContext, 2, poiType, mEntity.addrInfo, mEntity.cid, mEntity.isFavor, ((BaseActivity) mContext).getPageInfo());
                    }
                }
            });
        }
    }

    @OnClick(R.id.addr_op_btn)
    void onAddrOp() {
        if (mListener != null && mEntity != null) {
            if (mEntity.isFavor) {
                mListener.delete(mEntity.addrInfo);
            } else {
                mListener.collect(mEntity.addrInfo);
            }
        }
    }
}
