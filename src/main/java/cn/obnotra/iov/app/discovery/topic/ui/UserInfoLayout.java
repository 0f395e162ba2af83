/*
 * Shows the author header of a topic: avatar, nickname, sex and level icons, a verification badge,
 * car tags, and either an operate button or up to two label tags. The constructor sizes the avatar
 * and the nickname text from styled attributes. setUserData stores the TopicDetailTop in mTopInfo,
 * resets and fills the views, and only then attaches this class as click listener. onClick reads
 * mTopInfo to open a public account page, a user profile or a label's topic list, or forwards the
 * operate-button tap to OnClickListenerCallback.
 */
package cn.obnotra.iov.app.discovery.topic.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailTop;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.HashMap;

public class UserInfoLayout extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private CircularImage mUserAvatar;
    private TextView mNickName;
    private ImageView mUserSex;
    private ImageView mGradesImg;
    private ImageView mPersonalIcon;
    private TextView mOperateBtn;
    private TextView mTagTv1;
    private TextView mTagTv2;
    LinearLayout layout;
    private LinearLayout mCarLayout;
    private static final int DEFAULT_HEIGHT_DP = 44;
    private static final int DEFAULT_MARGIN_DP = 10;
    private OnClickListenerCallback mListenerCallback;
    private static final int DEFAULT_SIZE_TEXT_DP = 14;
    /**
     * Chooses which statistics event a profile tap records: 0 and 3 map to distinct event ids,
     * while the default -1 or any other value records none.
     */
    private int mCurrentAct = -1;

    public interface OnClickListenerCallback{
        void setOperateBtnClick();
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type, so it does not replace
     * the view's own click listener. It only stores the callback used for the operate button.
     */
    public void setOnClickListener(final OnClickListenerCallback listener) {
        mListenerCallback = listener;
    }

    public UserInfoLayout(Context context) {
        this(context, null);
    }

    public UserInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        mContext = context;
        // Index 0 gives the avatar's width and height, defaulting to 44 dp. Index 1 gives the
        // nickname text size, defaulting to 14 dp.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopicUserInfoLayout, defStyleAttr, 0);
        int def = ImageUtils.dip2px(mContext, DEFAULT_HEIGHT_DP);
        int height = a.getDimensionPixelSize(0, def);

        int textSize = a.getDimensionPixelSize(1, ImageUtils.dip2px(mContext, DEFAULT_SIZE_TEXT_DP));

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.item_top_layout, this);

        layout = (LinearLayout) findViewById(R.id.topic_user_info_layout);
        mUserAvatar = (CircularImage) findViewById(R.id.topic_avatar);
        mNickName = (TextView) findViewById(R.id.name);
        mUserSex = (ImageView) findViewById(R.id.sex);
        mGradesImg = (ImageView) findViewById(R.id.grades_img);
        mPersonalIcon = (ImageView) findViewById(R.id.identification);
        mOperateBtn = (TextView) findViewById(R.id.operate_btn);
        mTagTv1 = (TextView) findViewById(R.id.tag_1_tv);
        mTagTv2 = (TextView) findViewById(R.id.tag_2_tv);
        mCarLayout = (LinearLayout) findViewById(R.id.car_layout);

        int defaultMargin = ImageUtils.dip2px(mContext, DEFAULT_MARGIN_DP);
        // The avatar is square with the same margin on each side. At a density of 3.0 that is 132
        // px with 30 px margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(height, height);
        layoutParams.setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
        mUserAvatar.setLayoutParams(layoutParams);

        // A text size of 0 or less leaves the size defined in the layout.
        if(textSize > 0) {
            mNickName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        a.recycle();
    }


    /**
     * Does nothing for null data. Every optional view is hidden first, so a reused instance does
     * not keep icons or tags from earlier data.
     */
    public void setUserData(TopicDetailTop data, boolean isShowOperateBtn) {
        if(data != null) {
            mTopInfo = data;
            ViewUtils.gone(mUserSex, mPersonalIcon, mOperateBtn, mTagTv1, mTagTv2, mCarLayout,mGradesImg);
            // The operate button and the label tags exclude each other: when the button shows, no
            // labels are displayed.
            if(isShowOperateBtn) {
                ViewUtils.visible(mOperateBtn);
            } else if (data.labels != null && data.labels.size() > 0){
                // Only the first two labels are shown, and later entries fall through the switch
                // with no effect. For example, three labels show tags 1 and 2 only.
                for (int i = 0; i < data.labels.size(); i++) {
                    switch (i){
                        case 0:
                            ViewUtils.visible(mTagTv1);
                            mTagTv1.setText(data.labels.get(0).name);
                            break;
                        case 1:
                            ViewUtils.visible(mTagTv2);
                            mTagTv2.setText(data.labels.get(1).name);
                            break;
                    }
                }
            }
            // Promulgator type "8" is treated as a public account, with a blue name and a business
            // badge. Every other value, including null, takes the personal-user branch.
            if("8".equals(data.promulgatorType)) {
                /* 公众号 */
                mUserAvatar.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
                mNickName.setTextColor(ContextCompat.getColor(mContext, R.color.blue_text));
                mPersonalIcon.setImageResource(R.drawable.public_identify_business);
                ViewUtils.visible(mPersonalIcon);
            } else {
                /* 个人用户 */
                mUserAvatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
                // vip is compared through String.valueOf, so the check is against its text form
                // "1".
                if("1".equals(String.valueOf(data.vip))) {
                    mPersonalIcon.setImageResource(R.drawable.ico_certif_24);
                    ViewUtils.visible(mPersonalIcon);
                }

                //用户等级显示
                ViewUtils.visible(mGradesImg);
                mGradesImg.setImageResource(UserInfoUtils.getDrawableRes(data.lv,true,mContext));

                // Sex 1 and 2 each pick an icon; any other value leaves the sex icon hidden.
                switch (data.sex) {
                    case 1:
                        ViewUtils.visible(mUserSex);
                        mUserSex.setImageResource(R.drawable.icon_sex_man_28);
                        break;
                    case 2:
                        ViewUtils.visible(mUserSex);
                        mUserSex.setImageResource(R.drawable.icon_sex_woman_28);
                        break;
                    default:
                        break;
                }
                // 添加车标签
                TopicDataUtil.addCarLayout(mContext, data.cars, mCarLayout);
                mNickName.setTextColor(ContextCompat.getColor(mContext, R.color.common_list_content_color));
            }
            // Runs after the default avatar was set, so the default shows until the loader
            // displays the image at data.path.
            ImageLoaderHelper.displayAvatar(data.path, mUserAvatar);
            // An empty nickname is replaced by a single full-width space, so the name line is
            // never empty.
            mNickName.setText(MyTextUtils.isEmpty(data.nickName) ? "　" : data.nickName);
            mUserAvatar.setOnClickListener(this);
            mNickName.setOnClickListener(this);
            mOperateBtn.setOnClickListener(this);
            mTagTv1.setOnClickListener(this);
            mTagTv2.setOnClickListener(this);
        }
    }

    public void setCurrentAct(int act){
        mCurrentAct = act;
    }

    private TopicDetailTop mTopInfo;
    @Override
    public void onClick(View v) {
        // Avatar and name share one branch. mContext must be a BaseActivity for the casts below.
        switch (v.getId()){
            case R.id.topic_avatar:
            case R.id.name:
                if("8".equals(mTopInfo.promulgatorType)) {
                    ActivityNav.publicAccount().startPublicDetailActivity(mContext, mTopInfo.promulgatorId, mTopInfo.nickName, ((BaseActivity)mContext).getPageInfo());
                } else {
                    TopicDataUtil.setUserInfoNav((BaseActivity) mContext, mTopInfo.promulgatorId, mTopInfo.nickName);
                    // Profile navigation runs regardless. The statistics event is recorded only
                    // for a non-empty promulgator id and when mCurrentAct is 0 or 3.
                    if(!MyTextUtils.isEmpty(mTopInfo.promulgatorId)) {
                        if(mCurrentAct == 0) {
                            PeldenoStatsCommonAgent.onADEvent(mContext, "ad3021", mTopInfo.promulgatorId);
                        } else if(mCurrentAct == 3) {
                            PeldenoStatsCommonAgent.onADEvent(mContext, "ad3025", mTopInfo.promulgatorId);

                        }
                    }
                }
                break;
            case R.id.operate_btn:
                if(mListenerCallback != null) {
                    mListenerCallback.setOperateBtnClick();
                }
                break;
            case R.id.tag_1_tv:
                // Tag views are visible only when the matching label exists, so index 0 or 1 is
                // present when tapped. The label's type is passed under "type", together with its
                // name, to the topic list.
                LabelResJo labelResJo1 = mTopInfo.labels.get(0);
                HashMap map1 = new HashMap<>();
                map1.put("type", labelResJo1.type);
                ActivityNav.discovery().startTopicList(mContext, labelResJo1.name, map1,((BaseActivity) mContext).getPageInfo());
                break;
            case R.id.tag_2_tv:
                LabelResJo labelResJo2 = mTopInfo.labels.get(1);
                HashMap map2 = new HashMap<>();
                map2.put("type", labelResJo2.type);
                ActivityNav.discovery().startTopicList(mContext, labelResJo2.name, map2, ((BaseActivity) mContext).getPageInfo());
                break;
        }
    }
}
