/*
 * Adapter that draws each add-friend Message as a row with avatar, nickname, body text and a
 * status button, and runs the network actions behind that button. The button's label, colors and
 * clickability come from addFriendsMsgStatus, and its action comes from msgType. For "98" it
 * accepts the sender's request. Otherwise it looks up the sender and then either sends a friend
 * request or opens the validation screen. Each action shows a blocking dialog first. Success marks
 * the message agreed in the store, failure shows an error toast, and both paths close the dialog.
 * The adapter reads the list passed in but never modifies it.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendInfoTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddFriendTask;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask;
import cn.obnotra.iov.app.webapi.task.SetFriendRequestVerityTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class FriendRequestListAdapter extends BaseAdapter {
    /**
     * Shared with the caller. A null list makes getCount return 0.
     */
    private ArrayList<Message> mData;
    private Context mContext;
    private Resources mResources;
    private AppHelper mAppHelper;
    private LayoutInflater inflater;
    /**
     * One dialog serves every request. It is shown before each web call and dismissed on that
     * call's completion paths.
     */
    private BlockDialog mBlockDialog;

    public FriendRequestListAdapter(Context context, ArrayList<Message> arrayList) {
        this.mContext = context;
        this.mResources = mContext.getResources();
        this.mAppHelper = AppHelper.getInstance();
        this.mData = arrayList;
        this.inflater = LayoutInflater.from(context);
        this.mBlockDialog = new BlockDialog(mContext);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Message getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list contents shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so each view property set below must be set again on every bind, or
        // it keeps the value from an earlier message.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_request_list_item, parent, false);
        }

        final ImageView avatar = ViewHolder.get(convertView, R.id.friend_request_avatar);
        TextView nickName = ViewHolder.get(convertView, R.id.friend_request_nickName);
        TextView account = ViewHolder.get(convertView, R.id.friend_request_content);
        TextView status = ViewHolder.get(convertView, R.id.friend_request_status);

        final Message message = getItem(position);

        // 进行加载数据
        ImageLoaderHelper.cancelDisplayTask(avatar);
        // The cancel just above drops any pending load started for this recycled ImageView. The
        // default image then shows until senderAvatarPath loads.
        avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(message.senderAvatarPath, avatar);

        nickName.setText(message.senderNickname);
        // For type "98" the body text is prefixed with the sender's nickname, and other types use
        // the phone-contact label. Both branches parse msgBody as a text body.
        if ("98".equals(message.msgType)) {
            account.setText(message.senderNickname + "："
                    + MessageBody.parseTextMsgBody(message.msgBody).txt);
        } else {
            account.setText("手机联系人：" + MessageBody.parseTextMsgBody(message.msgBody).txt);
        }

        //设置响应事件
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on every bind and captures this row's message, so a
                // recycled row acts on its current message. Both branches mark the message opened
                // before the network step starts.
                if ("98".equals(message.msgType)) {
                    setMessageOpended(message);
                    agreeFriendRequest(message);
                } else {
                    setMessageOpended(message);
                    loadFriendsInfo(message);
                }
            }
        });

        String typeMessage = message.addFriendsMsgStatus;
        // Color and the 14dp size are reset on each bind. Case "1" then overrides them with button
        // styling at 12dp, while "10" and "20" keep them.
        status.setTextColor(mResources.getColor(R.color.common_list_prompt_color));
        status.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        switch (typeMessage) {
            case "1":
                // 如果是未操作的消息，设置可点击
                status.setClickable(true);
                status.requestFocus();
                // Type "98" gets the highlighted agree button, and other types get the white add
                // button.
                if ("98".equals(message.msgType)) {
                    status.setText(R.string.friend_request_agree);
                    status.setBackgroundResource(R.drawable.page_middle_important_btn_bg);
                    status.setTextColor(mResources.getColor(R.color.btn_text_color_white));
                } else {
                    status.setText(R.string.friend_request_add);
                    status.setBackgroundResource(R.drawable.btn_bg_corner_white);
                    status.setTextColor(mResources.getColor(R.color.btn_text_color_black666));
                }
                status.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                break;
            case "10":
                // 如果是已经确认过的好友请求，显示同意，并不可点击
                status.setBackgroundResource(0);
                status.setClickable(false);
                status.clearFocus();
                status.setText("已同意");
                break;
            case "20":
                // 如果是已经忽略的好友请求，设置显示忽略，并不可点击
                status.setBackgroundResource(0);
                status.setClickable(false);
                status.clearFocus();
                status.setText("已忽略");
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Looks up the sender by senderId, then passes the returned uid and validate value to
     * addFriendRequest. Failure or error closes the dialog with an error toast.
     */
    private void loadFriendsInfo(final Message message) {
        mBlockDialog.show();
        UserWebService.getInstance().getFriendInfo(true,
                message.senderId, new GetFriendInfoTaskCallback() {
                    @Override
                    public void onSuccess(GetFriendInfoTask.QueryParams queryParams, Void bodyParams,
                            GetFriendInfoTask.ResJO result) {
                        super.onSuccess(queryParams, bodyParams, result);
                        addFriendRequest(message, result.result.uid, result.result.validate);
                    }

                    @Override
                    public void onFailure(GetFriendInfoTask.QueryParams queryParams, Void bodyParams,
                            GetFriendInfoTask.ResJO result) {
                        super.onFailure(queryParams, bodyParams, result);
                        onErrorView();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        onErrorView();
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses are dropped once a BaseActivity host is destroyed. Any other
                        // context always accepts them.
                        if (mContext instanceof BaseActivity) {
                            return ! ((BaseActivity) mContext).isDestroyedCompat();
                        }
                        return true;
                    }
                });
    }

    /**
     * When mFriendValidate is 1, the dialog closes and the validation screen opens for friendId,
     * using a cast of mContext to BaseActivity for page info. Any other value calls addFriend
     * directly, and success marks the message agreed.
     */
    private void addFriendRequest(final Message message, String friendId, int mFriendValidate) {
        if (mFriendValidate == 1) {
            mBlockDialog.dismiss();
            ActivityNav.user().startFriendValidation(mContext, friendId,
                    ((BaseActivity) mContext).getPageInfo());
        } else {
            UserWebService.getInstance().addFriend(true,
                    friendId, null, new MyAppServerTaskCallback<AddFriendTask.QueryParams,
                            AddFriendTask.BodyJO, AppServerResJO>() {
                        @Override
                        public void onSuccess(AddFriendTask.QueryParams queryParams,
                                AddFriendTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                            setFriendValidationMessageAgreed(message);
                        }

                        @Override
                        public void onFailure(AddFriendTask.QueryParams queryParams,
                                AddFriendTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                            onErrorView();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            onErrorView();
                        }

                        @Override
                        public boolean acceptResp() {
                            if (mContext instanceof BaseActivity) {
                                return !((BaseActivity) mContext).isDestroyedCompat();
                            }
                            return true;
                        }
                    });
        }
    }

    private void agreeFriendRequest(final Message message) {
        // Logs a statistics event before the request is sent.
        PeldenoStatsCommonAgent.onEvent(mContext, "2211");

        mBlockDialog.show();
        // Sends the accept for senderId. Success marks the message agreed, failure or error shows
        // the error toast, and both close the dialog.
        UserWebService.getInstance().setFriendRequestVerity(true,
                message.senderId,
                new MyAppServerTaskCallback<SetFriendRequestVerityTask.QueryParams,
                        SetFriendRequestVerityTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(SetFriendRequestVerityTask.QueryParams queryParams,
                            SetFriendRequestVerityTask.BodyJO bodyJO,
                            AppServerResJO appServerResJO) {
                        setFriendValidationMessageAgreed(message);
                    }

                    @Override
                    public void onFailure(SetFriendRequestVerityTask.QueryParams queryParams,
                            SetFriendRequestVerityTask.BodyJO bodyJO,
                            AppServerResJO appServerResJO) {
                        onErrorView();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        onErrorView();
                    }

                    @Override
                    public boolean acceptResp() {
                        if (mContext instanceof BaseActivity) {
                            return !((BaseActivity) mContext).isDestroyedCompat();
                        }
                        return true;
                    }
                });
    }

    /**
     * Records in the store that this message was acted on, keyed by the current user id and msgId.
     * It runs before the network call, so the mark holds even when that call fails.
     */
    private void setMessageOpended(Message message) {
        mAppHelper.addFriendsMsgData().setMessageOpened(mAppHelper.getUserId(), message.msgId);
    }

    /**
     * Shared success path for both the direct add and the accept. It closes the dialog and sets
     * the message's agreed state in the store.
     */
    private void setFriendValidationMessageAgreed(Message message) {
        mBlockDialog.dismiss();
        mAppHelper.addFriendsMsgData().setMessageAgreed(mAppHelper.getUserId(),
                message.msgId);
    }

    /**
     * Shared failure path that closes the blocking dialog and shows a generic error toast.
     */
    private void onErrorView() {
        mBlockDialog.dismiss();
        ToastUtils.showError(mContext);
    }
}
