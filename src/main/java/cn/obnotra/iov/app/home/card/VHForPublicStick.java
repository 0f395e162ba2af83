/*
 * Shows a stuck public account as a row with only an avatar and a name. On tap it hands the
 * account id to PublicUtils.getPublicDetail, together with the activity, the given
 * AsyncProcessListener and the page info.
 */
package cn.obnotra.iov.app.home.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.home.card.data.PublicStickCard;
import cn.obnotra.iov.app.publics.PublicUtils;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * Row for a public account stuck to the home list. A tap looks the account up and opens its chat
 * or detail page; the listener brackets the lookup.
 */
public class VHForPublicStick extends RecyclerView.ViewHolder {

    private final BaseActivity mActivity;
    /**
     * Passed on unchanged to each detail lookup started by a tap.
     */
    private final AsyncProcessListener mAsyncProcessListener;
    private final ImageView mAvatar;
    private final TextView mName;
    private PublicStickCard mCard;

    public VHForPublicStick(View itemView, BaseActivity activity, AsyncProcessListener asyncProcessListener) {
        super(itemView);
        mActivity = activity;
        mAsyncProcessListener = asyncProcessListener;
        mAvatar = (ImageView) itemView.findViewById(R.id.home_list_item_pic_v);
        mName = (TextView) itemView.findViewById(R.id.home_list_item_name_tv);
        // The shared row layout's time, summary, unread and muted views do not apply to a stuck
        // account and are hidden once here.
        ViewUtils.gone(itemView.findViewById(R.id.home_list_item_time_tv));
        ViewUtils.gone(itemView.findViewById(R.id.home_list_item_content_tv));
        ViewUtils.gone(itemView.findViewById(R.id.home_list_item_pic_count_v));
        ViewUtils.gone(itemView.findViewById(R.id.home_list_item_remind_off_v));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any bindData, or on a card without publicInfo, is ignored.
                if (mCard != null && mCard.publicInfo != null) {
                    PublicUtils.getPublicDetail(mActivity, mCard.publicInfo.publicid, mAsyncProcessListener,
                            mActivity.getPageInfo());
                }
            }
        });
    }

    public void bindData(PublicStickCard card) {
        mCard = card;
        // Unlike the click path, binding reads publicInfo without a check, so every card bound
        // here must carry one.
        ImageLoaderHelper.displayAvatar(card.publicInfo.avatar, mAvatar);
        mName.setText(card.publicInfo.publicname);
    }
}
