/*
 * Header row for the choose-friend list that offers two entries, one for group circles and one for
 * public accounts. The constructor casts its context to ChooseFriendActivity, so the view can only
 * be created from that activity. It then inflates choose_friend_list_header into itself and lets
 * ButterKnife bind the two click handlers. Each handler hides the soft input, records a statistics
 * event and opens the matching screen with the activity's page info.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

public class ChooseFriendHeaderSelectView extends LinearLayout {
    private ChooseFriendActivity mActivity;

    public ChooseFriendHeaderSelectView(Context context) {
        super(context);
        mActivity = (ChooseFriendActivity) context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.choose_friend_list_header, ChooseFriendHeaderSelectView.this, true);
        ButterKnife.inject(ChooseFriendHeaderSelectView.this, view);
    }


    @OnClick(R.id.init_chat_group)
    void onGroup() {
        mActivity.hideInputMethod();
        PeldenoStatsCommonAgent.onEvent(mActivity, "290201");
        ActivityNavUser.getInstance().startFocusCirclesForAddfriend(mActivity, mActivity.getPageInfo());
    }

    @OnClick(R.id.init_chat_public)
    void onPublic() {
        mActivity.hideInputMethod();
        PeldenoStatsCommonAgent.onEvent(mActivity, "290202");
        ActivityNav.publicAccount().startPublicAccount(mActivity, null, mActivity.getPageInfo(), false);
    }

}
