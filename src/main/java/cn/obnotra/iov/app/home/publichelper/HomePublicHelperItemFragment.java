/*
 * Shows a home-screen row summarising the user's followed public accounts and keeps it current
 * through a PublicHelperListRefreshController. onCreate reads a per-user bind flag from shared
 * preferences and creates the controller only when the flag is set; onStart and onStop then start
 * and stop the controller's fetches. Each result arrives in onSuccess. A non-empty result fills
 * the row from the newest message and shows it, while an empty one hides the row and stops
 * refreshing; either way the unread total is posted on the global event bus. A tap opens either
 * the single account's message list or the full helper list.
 */
package cn.obnotra.iov.app.home.publichelper;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.publics.helper.PublicHelperListRefreshController;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.HomePublicHelperUnreadRefreshEvent;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;

public class HomePublicHelperItemFragment extends Fragment
        implements PublicHelperListRefreshController.Callback {

    private static final String TAG = HomePublicHelperItemFragment.class.getSimpleName();

    @InjectView(R.id.home_list_item_name_tv)
    TextView mNameTv;
    @InjectView(R.id.home_list_item_time_tv)
    TextView mTimeTv;
    @InjectView(R.id.home_list_item_content_tv)
    TextView mContentTv;
    @InjectView(R.id.home_list_item_pic_v)
    RoundedImageView mPicV;
    @InjectView(R.id.home_list_item_pic_count_v)
    TextView mPicCountV;
    @InjectView(R.id.dot_alert)
    ImageView mDotAlertImg;
    /**
     * Set from the bind flag in onCreate and cleared when an empty result arrives, which keeps
     * later onStart calls from restarting the fetch.
     */
    private boolean mNeedRefreshPublicHelperList;
    /**
     * Holds an account id only when the latest result had exactly one entry; otherwise it is null,
     * which selects the list page on tap.
     */
    private String mOnlyOnePublicId;

    @OnClick(R.id.public_helper_item)
    void onItemClick() {
        // Both branches cast the host to BaseActivity for its page info; a failed cast or
        // navigation error is only printed.
        try {
            //只关注了一个公众号 直接进入消息页
            if (mOnlyOnePublicId != null) {
                ActivityNav.publicAccount().startPublicMessageListActivity(getActivity(),
                        mOnlyOnePublicId, ((BaseActivity) getActivity()).getPageInfo());
            } else {
                ActivityNav.publicAccount().startPublicHelperChatListActivity(getActivity(),
                        ((BaseActivity) getActivity()).getPageInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PublicHelperListRefreshController mRefreshController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNeedRefreshPublicHelperList = SharedPreferencesUtils.getBindPublic(
                getActivity(), AppHelper.getInstance().getUserId());
        if (mNeedRefreshPublicHelperList) {
            mRefreshController = new PublicHelperListRefreshController(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_public_helper_item,
                container, false);
        // Views are injected only when the flag is set; with it unset, every bound field stays
        // null and the row is never shown.
        if (mNeedRefreshPublicHelperList) {
            try {
                ButterKnife.inject(this, root);
                mPicV.setOval(true);
                root.findViewById(R.id.line).setVisibility(View.GONE);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        
        root.setVisibility(View.GONE);
        
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mNeedRefreshPublicHelperList) {
            startRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Called regardless of the flag, since stopRefresh does nothing when no controller was
        // created.
        stopRefresh();
    }

    @Override
    public void onSuccess(ArrayList<GetPublicHelperMessageInfoListTask.ResJO.ResultItem> result) {
        // Cleared first so a single-account id from an earlier result does not survive a result
        // with zero or several accounts.
        mOnlyOnePublicId = null;
        int unreadCount = 0;
        if (result != null && !result.isEmpty()) {
            try {
                int publicCount = result.size();
                //取与当前时间最近的item作为最后一条显示
                GetPublicHelperMessageInfoListTask.ResJO.ResultItem lastItem = null;
                if (publicCount == 1) {
                    lastItem = result.get(0);
                    unreadCount = lastItem.unreadMessageCount;
                    mOnlyOnePublicId = lastItem.publicid;
                } else {
                    // Keeps the entry with the largest time and sums the unread counts. Because
                    // the test is strict greater-than, ties keep the earlier entry: entries (time
                    // 100, unread 2), (300, 0), (300, 5) pick the second entry and give
                    // unreadCount 7.
                    for (GetPublicHelperMessageInfoListTask.ResJO.ResultItem item : result) {
                        if (lastItem == null) {
                            lastItem = item;
                        } else if (item.time > lastItem.time) {
                            lastItem = item;
                        }
                        unreadCount += item.unreadMessageCount;
                    }
                }
                //最后一条消息显示
                String name = lastItem.publicname;
                String picUrl = lastItem.path;
                String content = lastItem.getLastMsgDisplayString();
                String time = lastItem.getTimeDisplayString();

                // Both badges are reset to gone before deciding which, if either, to show, so a
                // badge from an earlier result does not linger.
                mPicCountV.setVisibility(View.GONE);
                mDotAlertImg.setVisibility(View.GONE);

                // The default avatar is set first; with one account, displayAvatar then loads that
                // account's picture over it, while the multi-account row keeps the default.
                mPicV.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
                if (publicCount == 1) {
                    mNameTv.setText("来自" + name);
                    if (unreadCount > 0) {
                        mPicCountV.setText(String.valueOf(unreadCount));
                        mPicCountV.setVisibility(View.VISIBLE);
                    }
                    ImageLoaderHelper.displayAvatar(picUrl, mPicV);
                } else {
                    mNameTv.setText("公众号助手");
                    if (unreadCount > 0) {
                        mDotAlertImg.setVisibility(View.VISIBLE);
                    }
                }

                mContentTv.setText(content);
                mTimeTv.setText(time);

                showView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty or null result still reaches the event post below, with unreadCount 0.
            mNeedRefreshPublicHelperList = false;
            stopRefresh();
            hideView();
        }
        // If the try block threw partway, the count posted is whatever had been summed by then.
        EventBusManager.global().post(new HomePublicHelperUnreadRefreshEvent(unreadCount));
    }

    private void showView() {
        // getView must return the fragment's live view when these are called.
        getView().setVisibility(View.VISIBLE);
    }

    private void hideView() {
        getView().setVisibility(View.GONE);
    }

    private void startRefresh() {
        if (mRefreshController != null) {
            mRefreshController.startGetPublicHelperMessageInfo();
        }
    }

    private void stopRefresh() {
        if (mRefreshController != null) {
            mRefreshController.stopGetPublicHelperMessageInfo();
        }
    }

}
