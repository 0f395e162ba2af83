/*
 * Fills one friend row of the search results and reacts to a tap on it. bindData keeps the search
 * string for highlightForString and then fills the title and the optional second line according to
 * the friend's match type. setNameText and setContentText both rebuild a TextView as prefix,
 * highlighted span and suffix. onClick reads the userInfo stored by bindData. It either posts a
 * choose-friend event or makes two server calls in turn, getGroup then requestGroupMembersInfo,
 * before starting the chat. setFromChooseFriendAct has to be called before a tap to change which
 * of these paths runs.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

public class VHForSearchContactChild extends RecyclerView.ViewHolder implements View.OnClickListener {

    private RoundedImageView circleIcon;
    private RoundedImageView groupIcon;
    private TextView name;
    private ImageView sex;
    private TextView content;
    private Context mContext;
    private View dividerLongView;
    private View dividerShortView;
    /**
     * Friend from the last bindData with a non-null item; onClick reads its user id, so a bind
     * must come before any tap.
     */
    private UserInfo userInfo;
    /**
     * Stored so every highlight call during one bind marks the same search string without it being
     * passed through each helper.
     */
    private String mSearchString;
    /**
     * Defaults to false, so a tap opens a chat unless setFromChooseFriendAct(true) was called;
     * bindData never resets it.
     */
    private boolean mIsFromChooseFriend = false;

    /**
     * Looks up the child views once per holder and makes the whole row the click target.
     */
    public VHForSearchContactChild(View itemView, Context context) {
        super(itemView);
        mContext = context;

        circleIcon = (RoundedImageView) itemView.findViewById(R.id.circle_icon);
        groupIcon = (RoundedImageView) itemView.findViewById(R.id.group_icon);
        name = (TextView) itemView.findViewById(R.id.name);
        sex = (ImageView) itemView.findViewById(R.id.sex_img);
        content = (TextView) itemView.findViewById(R.id.content);

        itemView.setOnClickListener(this);
    }

    /**
     * A null obj leaves the row exactly as the previous bind left it.
     */
    public void bindData(ContactForSearch obj, String searchString,
            int position, int pointTo) {
        if (obj != null) {
            mSearchString = searchString;

            // Hides every optional icon first, so a reused row keeps none from an earlier bind;
            // only the avatar and sex icon are shown again, and groupIcon stays hidden for
            // friends.
            ViewUtils.gone(sex, circleIcon, groupIcon);
            // item type: friend
            userInfo = obj.getDataAsFriend();

            ViewUtils.visible(circleIcon, sex);
            // The default avatar is set before the load call, so it stays visible if displayAvatar
            // does not replace it.
            circleIcon.setImageResource(R.drawable.icon_def_ring_avatar_user);
            ImageLoaderHelper.displayAvatar(userInfo.getAvatarPath(), circleIcon);

            // Only the value 1 picks the man icon; any other value, 0 included, picks the woman
            // icon.
            sex.setImageResource((userInfo.getSex() == 1) ? R.drawable.icon_sex_man_28
                    : R.drawable.icon_sex_woman_28);

            // The match type decides the layout. When the friend has a remark, the remark is the
            // title and the matched field (nickname, getPeldenoNum or mobile) goes on a labelled
            // second line. Without a remark, the nickname is the title.
            switch (obj.getTypeFriend()) {
                case REMARK: {
                    setNameText(name, "", highlightForString(userInfo.getFriendRemark()), "");
                    // A null builder makes setContentText hide the second line, so only the
                    // highlighted title shows.
                    setContentText(content, "", null, "");
                    break;
                }
                case NICKNAME_WITHOUT_REMARK: {
                    setNameText(name, "", highlightForString(userInfo.getNickname()), "");
                    setContentText(content, "", null, "");
                    break;
                }
                case NICKNAME_WITH_REMARK: {
                    setNameText(name, "", highlightForString(userInfo.getFriendRemark()), "");
                    // The second line is an app string label followed by the highlighted field,
                    // and the empty suffix adds nothing.
                    setContentText(content,
                            PeldenoApplication.getInstance().getString(R.string.name),
                            highlightForString(userInfo.getNickname()), "");
                    break;
                }
                case PELDENO_WITH_REMARK: {
                    setNameText(name, "", highlightForString(userInfo.getFriendRemark()), "");
                    setContentText(content,
                            PeldenoApplication.getInstance().getString(R.string.kator_num),
                            highlightForString(userInfo.getPeldenoNum()), "");
                    break;
                }
                case MOBILE_WITH_REMARK: {
                    setNameText(name, "", highlightForString(userInfo.getFriendRemark()), "");
                    setContentText(content,
                            PeldenoApplication.getInstance().getString(R.string.phone_num),
                            highlightForString(userInfo.getMobileNum()), "");
                    break;
                }
                case PELDENO_WITHOUT_REMARK: {
                    setNameText(name, "", highlightForString(userInfo.getNickname()), "");
                    setContentText(content,
                            PeldenoApplication.getInstance().getString(R.string.kator_num),
                            highlightForString(userInfo.getPeldenoNum()), "");
                    break;
                }
                case MOBILE_WITHOUT_REMARK: {
                    setNameText(name, "", highlightForString(userInfo.getNickname()), "");
                    setContentText(content,
                            PeldenoApplication.getInstance().getString(R.string.phone_num),
                            highlightForString(userInfo.getMobileNum()), "");
                    break;
                }
            }
        }
    }

    /**
     * Builds the text by setText(prefix) and then appends the span and the suffix. Null or empty
     * affixes become "", so only real text is appended. Unlike setContentText, it never changes
     * the view's visibility.
     */
    private void setNameText(TextView textView, String prefixStr, SpannableStringBuilder builder,
            String suffixStr) {
        if (textView != null) {
            if (TextUtils.isEmpty(prefixStr)) {
                prefixStr = "";
            }

            if (TextUtils.isEmpty(suffixStr)) {
                suffixStr = "";
            }

            textView.setText(prefixStr);
            textView.append(builder);
            textView.append(suffixStr);
        }
    }

    /**
     * With a null builder, the view is hidden and its old text is left untouched. Otherwise it is
     * made visible again, because an earlier bind on this row may have hidden it, and then it is
     * filled like setNameText.
     */
    private void setContentText(TextView textView, String prefixStr, SpannableStringBuilder builder,
            String suffixStr) {
        if (textView != null) {
            if (builder == null) {
                ViewUtils.gone(textView);
            } else {
                ViewUtils.visible(textView);

                if (TextUtils.isEmpty(prefixStr)) {
                    prefixStr = "";
                }

                if (TextUtils.isEmpty(suffixStr)) {
                    suffixStr = "";
                }

                textView.setText(prefixStr);
                textView.append(builder);
                textView.append(suffixStr);
            }
        }
    }

    /**
     * Passes the stored search string, the field that matched and the highlight colour resource to
     * ViewUtils.highlightString; all three highlighted cases go through here.
     */
    private SpannableStringBuilder highlightForString(String matchedString) {
        return ViewUtils.highlightString(
                mSearchString,
                matchedString,
                mContext.getResources().getColor(R.color.search_keywords_match_result)
        );
    }

    @Override
    public void onClick(View v) {
        // In choose-friend mode a tap only posts the friend's id with true on the global event bus
        // and opens nothing.
        if (mIsFromChooseFriend) {
            EventBusManager.global().post(new ChooseFriendEvent(userInfo.getUserId(), true));
        } else {
            // The chat opens only after two requests succeed: getGroup returns the group id for
            // this user, and the success callback passes it to requestGroupMembersInfo. A failure
            // response shows a toast built from the response, and a thrown error shows a generic
            // error toast.
            GroupWebService.getInstance().getGroup(
                    true,
                    userInfo.getUserId(),
                    "1",
                    new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                        @Override
                        public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO,
                                GetGroupTask.ResJO resJO) {
                            requestGroupMembersInfo(resJO.result.gid);
                        }

                        @Override
                        public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO,
                                GetGroupTask.ResJO resJO) {
                            ToastUtils.showFailure(mContext, resJO);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ToastUtils.showError(mContext);
                        }
                    }
            );
        }
    }

    /**
     * Each callback first runs the base callback's handling through super. The chat starts only
     * when the response has a result with a non-empty gid, and the numeric gtype is passed as a
     * string.
     */
    void requestGroupMembersInfo(String groupId) {
        GroupWebService.getInstance().getGroupInfoAndMember(
                true,
                groupId,
                new GetGroupInfoAndMemberTaskCallback() {
                    @Override
                    public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                        super.onSuccess(queryParams, bodyParams, result);
                        if (result.result != null && MyTextUtils.isNotEmpty(result.result.gid)) {
                            ActivityNav.chat().startManChat(mContext, result.result.gid, String.valueOf(result.result.gtype), null);
                        }
                    }

                    @Override
                    public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                        super.onFailure(queryParams, bodyParams, result);
                        ToastUtils.showFailure(mContext, result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        ToastUtils.showError(mContext);
                    }
                });
    }

    /**
     * Set by the owner before the user taps; the flag decides which branch onClick takes.
     */
    public void setFromChooseFriendAct(boolean isFromChooseFriend) {
        mIsFromChooseFriend = isFromChooseFriend;
    }
}
