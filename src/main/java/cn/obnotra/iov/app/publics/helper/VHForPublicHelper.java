/*
 * Holds one row of a RecyclerView list of public account messages and fills it from a result item.
 * The constructor looks up the row's subviews once. bindData first hides the unread badge and the
 * gray and gif headers, then shows the avatar, the unread count, the sender name, the time and the
 * last message with its links processed. It also makes a tap open the message list for the item's
 * publicid.
 */
package cn.obnotra.iov.app.publics.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.AutoLinkUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

public class VHForPublicHelper extends RecyclerView.ViewHolder {
    private final BaseActivity mActivity;
    private final View mItemView;
    private final TextView mNameTv;
    private final TextView mTimeTv;
    private final TextView mContentTv;
    private final RoundedImageView mPicV;
    private final RoundedImageView mGrayV;
    private final ImageView mGifV;
    private final TextView mPicCountV;

    public VHForPublicHelper(View itemV, BaseActivity activity) {
        super(itemV);
        mActivity = activity;
        mItemView = itemV;
        mNameTv = findById(R.id.home_list_item_name_tv);
        mTimeTv = findById(R.id.home_list_item_time_tv);
        mContentTv = findById(R.id.home_list_item_content_tv);
        mPicV = findById(R.id.home_list_item_pic_v);
        mGrayV = findById(R.id.home_list_item_team_header_gray);
        mGifV = findById(R.id.home_list_item_team_header_gif);
        mPicCountV = findById(R.id.home_list_item_pic_count_v);
    }

    private <T extends View> T findById(int id) {
        return MyViewUtils.findById(mItemView, id);
    }

    public void bindData(final GetPublicHelperMessageInfoListTask.ResJO.ResultItem data) {
        // Rows are reused, so these are hidden on every bind and only shown again when the new
        // item needs them.
        ViewUtils.gone(mPicCountV, mGrayV, mGifV);
        mPicV.setOval(true);
        // For null data only the hiding and the oval shape are applied. Texts, the image and the
        // click listener from an earlier bind stay on the row.
        if (data != null) {
            // The default avatar is set before the loader is asked for data.path, so the row does
            // not keep showing a previous item's picture.
            mPicV.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
            ImageLoaderHelper.displayAvatar(data.path, mPicV);
            // A count of 0 or less leaves the badge hidden.
            if (data.unreadMessageCount > 0) {
                mPicCountV.setText(String.valueOf(data.unreadMessageCount));
                ViewUtils.visible(mPicCountV);
            }
            mNameTv.setText("来自" + data.publicname);
            mTimeTv.setText(data.getTimeDisplayString());
            CharSequence content = data.getLastMsgDisplayString();
            // Blank content is set as it is, without link processing.
            if (MyTextUtils.isNotBlank(content)) {
                content = AutoLinkUtils.detachLink(content.toString(), false);
            }
            mContentTv.setText(content);

            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNav.publicAccount().startPublicMessageListActivity(mActivity, data.publicid, mActivity.getPageInfo());
                }
            });
        }
    }
}
