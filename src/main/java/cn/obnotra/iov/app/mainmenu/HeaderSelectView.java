/*
 * Contact-list header with four entries: add friend, add car, public accounts and groups.
 * Construction inflates the header layout into this view and binds it. It shows a hint and red dot
 * until stored preferences record either an add-friend click or contact-sync permission. Each
 * handler logs two statistics events and opens its screen. Only the add-friend entry has a
 * first-use path, where it records the click, hides the hint and offers phone-contact matching.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class HeaderSelectView extends LinearLayout {


    /**
     * The constructor casts the Context, so this view can only be built with a ContactActivity.
     * The handlers use it for navigation, page info and preferences.
     */
    private ContactActivity mRightMenuActivity;

    public HeaderSelectView(Context context) {
        super(context);
        mRightMenuActivity = (ContactActivity) context;
        initView();

    }

    @InjectView(R.id.friend_hint)
    TextView friendHintView;

    @InjectView(R.id.friend_dot)
    SmallDotView friendDotView;

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this layout (true) makes the header's children part of this view. Injection
        // must follow so the hint and dot fields are set before the check below reads them.
        View view = inflater.inflate(R.layout.contact_list_header, this, true);

        ButterKnife.inject(this, view);

        // If either stored flag is set, the hint and dot stay hidden. Otherwise both are shown
        // with the hint text.
        if (SharedPreferencesUtils.isClickedAddFriend(mRightMenuActivity)
                || SharedPreferencesUtils.isAuthoritySyncContact(mRightMenuActivity)) {
            friendHintView.setVisibility(View.GONE);
            friendDotView.setVisibility(GONE);
        } else {
            friendHintView.setText(getResources().getString(R.string.contacts_friend_hint));
            friendHintView.setVisibility(View.VISIBLE);
            friendDotView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.menu_right_add_friend)
    void onAddFriend() {
        StatisticsUtils.onEvent(mRightMenuActivity, "friend_add");
        PeldenoStatsCommonAgent.onEvent(mRightMenuActivity, "2101");
        // The hint's visibility stands in for the first-use state. Once it is hidden, by
        // preferences at construction or by an earlier click here, taps go straight to the
        // add-friend screen.
        if (friendHintView.getVisibility() == GONE) {
            ActivityNav.user().startAddFriend(mRightMenuActivity,
                    mRightMenuActivity.getPageInfo(), false);
        } else {
            SharedPreferencesUtils.setClickedAddFriend(mRightMenuActivity);
            friendHintView.setVisibility(GONE);
            // 点击后，去掉红点消息
            friendDotView.setVisibility(GONE);
            DialogUtils.showAlertDialogChoose(mRightMenuActivity, getContext().getString(
                    R.string.start_phone_list_match),
                    String.format(getContext().getString(R.string.check_who_use_peldeno),
                            getContext().getString(R.string.app_name_inside)), "否", "是",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only the negative button result records contact-sync permission and
                            // opens the mobile contact list. The click flag was already saved
                            // before the dialog, whichever button is chosen.
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                SharedPreferencesUtils
                                        .setAuthoritySyncContact(mRightMenuActivity);
                                ActivityNav.user()
                                        .startMobileContact(mRightMenuActivity, true,
                                                mRightMenuActivity.getPageInfo());
                            }
                        }
                    });
        }
    }

    @OnClick(R.id.menu_right_add_car)
    void onAddCar() {
        StatisticsUtils.onEvent(mRightMenuActivity, "friend_add_car");
        PeldenoStatsCommonAgent.onEvent(mRightMenuActivity, "2102");
        ActivityNav.car().startAddCar(mRightMenuActivity, mRightMenuActivity.getPageInfo());
    }

    @OnClick(R.id.menu_right_public)
    void onGetPublicAccount() {
        StatisticsUtils.onEvent(mRightMenuActivity, "friend_public");
        PeldenoStatsCommonAgent.onEvent(mRightMenuActivity, "2103");
        ActivityNav.publicAccount()
                .startPublicAccount(mRightMenuActivity, null,
                        mRightMenuActivity.getPageInfo(), false);
    }

    @OnClick(R.id.menu_right_circle)
    void onGetCircleList() {
        StatisticsUtils.onEvent(mRightMenuActivity, "friend_group");
        PeldenoStatsCommonAgent.onEvent(mRightMenuActivity, "2104");
        ActivityNavDiscovery.getInstance().startMyGroupsActivity(mRightMenuActivity,
                mRightMenuActivity.getPageInfo());
    }
}
