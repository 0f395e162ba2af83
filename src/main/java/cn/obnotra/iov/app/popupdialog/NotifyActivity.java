/*
 * Shows pending popup messages one card at a time inside mContentView, and finishes itself when no
 * user id is found or nothing is left to show. Each refreshView rebuilds two lists from AppHelper:
 * one-time pushed HTML messages, and stored unread messages for the current user. Pushed messages
 * are always shown before unread ones. Closing a card either removes the pushed message or marks
 * the stored one read, then refreshes so the next card appears. While resumed, the activity
 * listens for new popup messages and refreshes on them; closing or destroying it clears the popup
 * tag.
 */
package cn.obnotra.iov.app.popupdialog;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.messages.factory.PopupMsgBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NotifyActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.inject in onCreate. It is public because the injector assigns it
     * directly, and showView empties it before each card, so it holds at most one card.
     */
    @InjectView(R.id.notify_content)
    public RelativeLayout mContentView;
    // 展示的消息
    private List<PopupMsg> mMessages = new ArrayList<>();
    /**
     * Refilled on every refreshView from the pushed-message store; its first entry is shown ahead
     * of any unread stored message.
     */
    private List<PopupMsgBody.HtmlMsg> mPointMsgList = new ArrayList<>();
    /**
     * Created with the activity, so the delayed refreshes it posts after a dialog closes run on
     * the thread that created it.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject, or notify_content could not be found.
        setContentView(R.layout.dialog_notify_fixed);
        ButterKnife.inject(this);
        // With no logged-in account, finishing here ends the activity before it resumes, so no
        // listener is registered and no card is built.
        if (!getAppHelper().existLoggedInAccount()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for new-message callbacks for the resumed period, then rebuilds from the
        // current data, so messages that arrived while paused are shown as well.
        startGetPopupListener();
        refreshView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so no listener-driven refresh runs while the
        // activity is in the background.
        endGetPopupListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清空弹框标记
        getAppHelper().getPopupMsgData().clearPopupTag();
    }

    /**
     * Builds the card for a stored message through NotifyDialog. Both the dialog's close callback
     * and the close button mark the message read for the current user, then refresh so the lists
     * are read again and the next message is shown.
     */
    private void showPushDialog(final PopupMsg message) {

        if (message != null) {

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            View viewChild = NotifyDialog.getInstance(this).getView(
                    message, new NotifyDialog.OnDialogCloseListener() {

                        @Override
                        public void colseDialog() {
                            // After the close callback, marking read and refreshing wait 500 ms on
                            // the activity handler; the close button below does the same thing at
                            // once.
                            mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // 弹框后，设置为已读
                                    AppHelper.getInstance().getPopupMessageController()
                                            .setPopupMsgRead(getUserId_2(), message.msgId);
                                    refreshView();
                                }
                            }, 500);
                        }
                    });

            View closeBtn = viewChild.findViewById(R.id.dialog_close_btn);
            closeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 弹框后，设置为已读
                    AppHelper.getInstance().getPopupMessageController()
                            .setPopupMsgRead(getUserId_2(), message.msgId);
                    refreshView();
                }
            });
            // The stacked-card hints are set before the card is added to the container.
            showMoreCard(viewChild);
            mContentView.addView(viewChild, lp);
        }
    }

    private void refreshView() {
        // A blank user id closes the activity, which also clears the popup tag.
        if (MyTextUtils.isBlank(getUserId_2())) {
            closeActivity();
        } else {
            // 获取推送消息
            mPointMsgList.clear();
            // A null list from either store is treated as empty; the unread list is fetched twice,
            // once for the check and once to copy.
            if (AppHelper.getInstance().getPointMessages().getPopupMessageList() != null) {
                mPointMsgList.addAll(AppHelper.getInstance().getPointMessages().getPopupMessageList());
            }
            // 获取本地未读消息
            mMessages.clear();
            if (AppHelper.getInstance().getPopupMsgData().getUnreadMsgList(getUserId_2()) != null) {
                mMessages.addAll(AppHelper.getInstance().getPopupMsgData().getUnreadMsgList(getUserId_2()));
            }

            // When both lists are empty the activity closes. Otherwise showView displays the first
            // entry of whichever list it prefers.
            if (mMessages.size() == 0 && mPointMsgList.size() == 0) {
                closeActivity();
            } else {
                showView();
            }
        }
    }

    /**
     * 展示页面
     */
    private void showView() {
        // The old card is removed first, so each refresh leaves exactly one card in the container.
        mContentView.removeAllViews();
        if (mPointMsgList != null && mPointMsgList.size() > 0) {
            showPointDialog(mPointMsgList.get(0));
        } else if (mMessages != null && mMessages.size() > 0) {
            showPushDialog(mMessages.get(0));
        } else {
            refreshView();
        }
    }

    /**
     * 显示从推送接受过来的，一次性出现的消息
     */
    private void showPointDialog(final PopupMsgBody.HtmlMsg message) {
        // Builds a card for a one-time pushed message. Its HTML body, header image and 0 to 2
        // buttons each depend on the message's content, and closing the card removes the message
        // from the pushed list before refreshing.
        if (message != null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            View viewChild = LayoutInflater.from(this).inflate(R.layout.dialog_notify_fixed_webpoint, null);
            ImageView topImage = (ImageView) viewChild.findViewById(R.id.top_image);
            WebView webView = (WebView) viewChild.findViewById(R.id.dialog_web);
            TextView leftBottomBtn = (TextView) viewChild.findViewById(R.id.dialog_btn_left);
            TextView rightBottomBtn = (TextView) viewChild.findViewById(R.id.dialog_btn_right);
            View bottomBtnLayout = viewChild.findViewById(R.id.dialog_bottom_btn);

            View allPopView = viewChild.findViewById(R.id.notify_fixed_layout);
            RelativeLayout bottomPopView = (RelativeLayout) viewChild.findViewById(R.id.id_popbottom_layout);

            View closeBtn = viewChild.findViewById(R.id.dialog_close_btn);
            // Unlike the buttons' delayed path, the close button removes the message and refreshes
            // at once.
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 弹框后，从列表中移除该消息
                    AppHelper.getInstance().getPointMessages().removePopupListById(message.msgId);
                    refreshView();
                }
            });

            // 是否展示WebView
            if (message.cnt != null && !TextUtils.isEmpty(message.cnt.html)) {
                webView.setVisibility(View.VISIBLE);
                webView.loadDataWithBaseURL(null, message.cnt.html, "text/html", "utf-8", null);
            } else {
                webView.setVisibility(View.GONE);
            }

            // 是否展示顶部Image，同时改变背景，
            boolean isTopImageVisiable = false;
            // A non-empty type selects the header image; for example, "3" gives pop_top_keepon.
            // Any other value, such as "7", resets the flag, so the no-image branch below hides
            // the image and replaces these backgrounds.
            if (message.cnt != null && !TextUtils.isEmpty(message.cnt.type)) {
                isTopImageVisiable = true;
                topImage.setVisibility(View.VISIBLE);

                // Colour 0 is fully transparent, which leaves the background to the bottom part of
                // the card.
                allPopView.setBackgroundColor(0);
                bottomPopView.setBackgroundResource(R.drawable.notify_fixed_bottom_bg);

                if ("1".equals(message.cnt.type)) {
                    topImage.setImageResource(R.drawable.pop_top_success);
                } else if ("2".equals(message.cnt.type)) {
                    topImage.setImageResource(R.drawable.pop_top_everyday);
                } else if ("3".equals(message.cnt.type)) {
                    topImage.setImageResource(R.drawable.pop_top_keepon);
                } else if ("4".equals(message.cnt.type)) {
                    topImage.setImageResource(R.drawable.pop_top_fail);
                } else if ("5".equals(message.cnt.type)) {
                    topImage.setImageResource(R.drawable.pop_top_device);
                } else if ("6".equals(message.cnt.type)) {
                    topImage.setImageResource(R.drawable.pop_top_beanst_to_score);// 积分兑换
                } else {
                    isTopImageVisiable = false;
                }
            }

            // 顶部图片隐藏，同时改变弹框的背景
            if (!isTopImageVisiable) {
                // Reached for a null content, an empty type or an unknown type. The whole card
                // gets the new background, and the bottom part moves down 20 dp and turns
                // transparent.
                topImage.setVisibility(View.GONE);
                // 同时修改背景
                allPopView.setBackgroundResource(R.drawable.notify_fixed_bg_new);
                // 改变整个弹框距离顶部的距离
                RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomPopView.getLayoutParams();
                // The margin is written into the existing layout params before the card is
                // attached, so it applies when the card is laid out.
                bottomParams.setMargins(0, dp2px(20), 0, 0);

                bottomPopView.setBackgroundColor(0);

            }

            // 弹框后动作的回调
            final NotifyDialog.OnDialogCloseListener dialogListener = new NotifyDialog.OnDialogCloseListener() {
                @Override
                public void colseDialog() {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 弹框后，从列表中移除该消息
                            AppHelper.getInstance().getPointMessages().removePopupListById(message.msgId);
                            refreshView();
                        }
                    }, 500);
                }
            };

            // 按钮的传值
            if (message.button != null && message.button.size() >= 2) {
                leftBottomBtn.setVisibility(View.VISIBLE);
                rightBottomBtn.setVisibility(View.VISIBLE);


                final PopupMsgBody.HtmlMsg.PopButton leftBtn = message.button.get(0);
                final PopupMsgBody.HtmlMsg.PopButton rightBtn = message.button.get(1);
                leftBottomBtn.setText(leftBtn.title);
                rightBottomBtn.setText(rightBtn.title);

                // 设置按钮的点击事件
                leftBottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NotifyButtonEvent.clickCommonButton(mActivity, leftBtn, dialogListener);
                    }
                });
                rightBottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NotifyButtonEvent.clickCommonButton(mActivity,rightBtn, dialogListener);
                    }
                });
            } else if (message.button != null && message.button.size() == 1) {
                // A single button goes into the right-hand slot, and the left slot is hidden.
                bottomBtnLayout.setVisibility(View.VISIBLE);
                leftBottomBtn.setVisibility(View.GONE);
                rightBottomBtn.setVisibility(View.VISIBLE);
                final PopupMsgBody.HtmlMsg.PopButton popButton = message.button.get(0);
                rightBottomBtn.setText(popButton.title);

                rightBottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NotifyButtonEvent.clickCommonButton(mActivity, popButton, dialogListener);
                    }
                });
            } else {
                // With a null or empty button list, the whole bottom bar is hidden.
                bottomBtnLayout.setVisibility(View.GONE);
            }

            showMoreCard(viewChild);
            mContentView.addView(viewChild, lp);
        }
    }

    /**
     * 显示更多层叠卡片
     */
    private void showMoreCard(View contentView) {
        // Each list is checked on its own, not summed, and the counts include the card being
        // shown. For example, 1 pushed and 3 unread shows both hints; 2 and 2 shows one hint; 1
        // and 1 shows none.
        View moreView1 = contentView.findViewById(R.id.pop_bottom_more_1);
        View moreView2 = contentView.findViewById(R.id.pop_bottom_more_2);

        if ((mPointMsgList != null && mPointMsgList.size() > 2) ||
                (mMessages != null && mMessages.size() > 2)) {
            moreView1.setVisibility(View.VISIBLE);
            moreView2.setVisibility(View.VISIBLE);
        } else if ((mPointMsgList != null && mPointMsgList.size() == 2) ||
                (mMessages != null && mMessages.size() == 2)) {
            moreView1.setVisibility(View.VISIBLE);
            moreView2.setVisibility(View.GONE);
        } else {
            moreView1.setVisibility(View.GONE);
            moreView2.setVisibility(View.GONE);
        }
    }

    /**
     * Converts with the screen's density and truncates toward zero; for example, 20 dp at density
     * 1.5 gives 30 px.
     */
    protected int dp2px(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                this.getResources().getDisplayMetrics());
    }

    /**
     * The popup tag is cleared here and again in onDestroy, so both exit paths leave it cleared.
     */
    private void closeActivity() {
        // 清除所有标记
        getAppHelper().getPopupMsgData().clearPopupTag();
        finish();
    }

    /**
     * 禁用退出键
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Registration needs a logged-in account, but endGetPopupListener unregisters unconditionally.
     */
    private void startGetPopupListener() {
        if (AppHelper.getInstance().existLoggedInAccount()) {
            PopupMessageNotificationManager.getInstance(mActivity).registerMessageChangeListener(mPopupChangeListener);
        }
    }

    private void endGetPopupListener() {
        PopupMessageNotificationManager.getInstance(mActivity).unregisterMessageChangeListener(mPopupChangeListener);
    }

    /**
     * The user ids in the callback are not checked, so a new message for any user triggers a
     * refresh while someone is logged in. Read notifications are ignored because this activity
     * marks messages read and refreshes by itself.
     */
    private PopupMessageNotificationManager.PopupMessageChangeListener mPopupChangeListener = new PopupMessageNotificationManager.PopupMessageChangeListener() {

        @Override
        public void onPopupMessageNew(Set<String> userIdSet) {
            if (AppHelper.getInstance().existLoggedInAccount()) {
                refreshView();
            }
        }

        @Override
        public void onPopupMessageRead(String userId) {

        }
    };
}
