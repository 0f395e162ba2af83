/*
 * Fills one public account row of the search results and opens the account's chat on tap. bindData
 * records a statistics event, stores the search string and the PublicInfo, and fills the name and
 * account number lines according to the match type. It then loads the merchant logo into the
 * circle icon. onClick uses the stored PublicInfo and does nothing until an account with a chat
 * group id is bound.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

public class VHForSearchPublicAccountChild extends RecyclerView.ViewHolder implements View.OnClickListener {

    private RoundedImageView circleIcon;
    private RoundedImageView groupIcon;
    private TextView name;
    private ImageView sex;
    private TextView content;
    private Context mContext;
    private PublicInfo publicInfo;
    private String mSearchString;

    public VHForSearchPublicAccountChild(View itemView, Context context) {
        super(itemView);
        mContext = context;
        circleIcon = (RoundedImageView) itemView.findViewById(R.id.circle_icon);
        groupIcon = (RoundedImageView) itemView.findViewById(R.id.group_icon);
        name = (TextView) itemView.findViewById(R.id.name);
        sex = (ImageView) itemView.findViewById(R.id.sex_img);
        content = (TextView) itemView.findViewById(R.id.content);

        itemView.setOnClickListener(this);
    }

    public void bindData(ContactForSearch obj, String searchString, int position, int pointTo) {
        if (obj != null) {
            // The event is recorded every time a non-null item is bound, not when the row is
            // tapped.
            StatisticsUtils.onEvent(mContext, "friend_public_list");
            mSearchString = searchString;

            // All icons are hidden first and only circleIcon is shown again, because the layout is
            // shared with friend and group rows.
            ViewUtils.gone(sex, circleIcon, groupIcon);
            publicInfo = obj.getDataAsPublicAccount();

            ViewUtils.visible(circleIcon);

            switch (obj.getTypePublicAccount()) {
                case NAME: {
                    ViewUtils.setTextContent(name, "", highlightSearchString(publicInfo.publicName)
                            , "");
                    ViewUtils.setContentTextNeedGone(content, "", null, "");
                    // This check alone decides the second line: it is hidden when there is no
                    // account number, and otherwise shows the label and the number unhighlighted.
                    if (TextUtils.isEmpty(publicInfo.publicNum)) {
                        ViewUtils.gone(content);
                    } else {
                        ViewUtils.visible(content);
                        content.setText(mContext.getString(R.string.public_num) + publicInfo.publicNum);
                    }
                    break;
                }
                case NUMBER: {
                    // For a number match the name stays plain and only the number after its label
                    // is highlighted.
                    name.setText(publicInfo.publicName);
                    ViewUtils.setContentTextNeedGone(content, mContext.getString(R.string.public_num),
                            highlightSearchString(publicInfo.publicNum), "");
                    break;
                }
            }
            // The default public account avatar is set before the logo load, so it stays if
            // displayAvatar does not replace it.
            circleIcon.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
            ImageLoaderHelper.displayAvatar(publicInfo.merchantLogo, circleIcon);
        }
    }


    private SpannableStringBuilder highlightSearchString(String matchedString) {
        return ViewUtils.highlightString(
                mSearchString,
                matchedString,
                mContext.getResources().getColor(R.color.search_keywords_match_result)
        );
    }

    @Override
    public void onClick(View v) {
        // Without a non-empty chat group id the tap is ignored; merchant id, chat group id and
        // name are passed to the public chat screen.
        if (publicInfo != null && MyTextUtils.isNotEmpty(publicInfo.chatGroupId)) {
            ActivityNav.publicAccount().startPublicChatActivity(mContext, publicInfo.merchantId, publicInfo.chatGroupId,
                    publicInfo.publicName, null);
        }
    }
}
