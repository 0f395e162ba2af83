/*
 * Fills one group row of the search results and opens that group's chat on tap. bindData shows the
 * group avatar and, according to the match type, either highlights the group name or shows it
 * plain with a second line. That line names the matched member or car and starts with the
 * "contain" string. setNameText, setContentText and highlightString are the same prefix, span and
 * suffix helpers used for friend rows. The circleInfo stored by bindData is what onClick uses to
 * start the chat.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

public class VHForSearchGroupChild extends RecyclerView.ViewHolder implements View.OnClickListener{

    private RoundedImageView circleIcon;
    private RoundedImageView groupIcon;
    private TextView name;
    private ImageView sex;
    private TextView content;
    private Context mContext;
    /**
     * Null until a non-null item is bound; onClick checks it before starting a chat.
     */
    private CircleInfoForSearch circleInfo;
    private String mSearchString;

    public VHForSearchGroupChild(View itemView, Context context) {
        super(itemView);

        mContext = context;
        circleIcon = (RoundedImageView) itemView.findViewById(R.id.circle_icon);
        groupIcon = (RoundedImageView) itemView.findViewById(R.id.group_icon);
        name = (TextView) itemView.findViewById(R.id.name);
        sex = (ImageView)itemView.findViewById(R.id.sex_img);
        content = (TextView) itemView.findViewById(R.id.content);

        itemView.setOnClickListener(this);
    }

    public void bindData(ContactForSearch obj, String searchString) {
        if (obj != null) {
            mSearchString = searchString;

            // The row layout is shared with contact rows, so the person icons are hidden and only
            // groupIcon is shown for groups.
            ViewUtils.gone(sex, circleIcon);
            circleInfo = obj.getDataAsCircle();

            ViewUtils.visible(groupIcon);
            groupIcon.setImageResource(R.drawable.icon_def_ring_avatar_group);
            // The group avatar is loaded by group id rather than by an image path; the default
            // group avatar set above stays if nothing replaces it.
            ImageLoaderHelper.displayCircleAvatar(circleInfo.groupId, groupIcon);

            switch (obj.getTypeCircle()) {
                // Only the title is highlighted, and the null builder hides the second line.
                case NAME: {
                    setNameText(name, "", highlightString(circleInfo.groupName), "");
                    setContentText(content, "", null, "");
                    break;
                }
                // The matched member is read as a user, the title stays plain and only the
                // member's remark is highlighted.
                case PERSON_REMARK: {
                    UserInfo item = obj.getMatchedSubObjectAsUser();
                    name.setText(circleInfo.groupName);
                    setContentText(content, mContext.getString(R.string.contain),
                            highlightString(item.getFriendRemark()), "");
                    break;
                }
                case PERSON_NICKNAME_WITHOUT_REMARK: {
                    UserInfo item = obj.getMatchedSubObjectAsUser();
                    // Title ends as the highlighted group name from the setNameText call below,
                    // unlike the other member cases, which leave it plain.
                    name.setText(circleInfo.groupName);
                    setNameText(name, "", highlightString(circleInfo.groupName), "");
                    setContentText(content, mContext.getString(R.string.contain),
                            highlightString(item.getNickname()), "");
                    break;
                }
                case PERSON_NICKNAME_WITH_REMARK: {
                    UserInfo item = obj.getMatchedSubObjectAsUser();
                    name.setText(circleInfo.groupName);
                    setContentText(content, mContext.getString(R.string.contain),
                            highlightString(item.getNickname()), "");
                    break;
                }
                // Only the car nickname is highlighted and the plate follows it in full-width
                // brackets. Example: nickname "Blue" and plate "A123" give the contain label,
                // "Blue" and then "（A123）".
                case CAR_NICKNAME: {
                    CarInfo item = obj.getMatchedSubObjectAsCar();
                    name.setText(circleInfo.groupName);
                    setContentText(content, mContext.getString(R.string.contain),
                            highlightString(item.nickname),
                            "（" + item.plateNum + "）");
                    break;
                }
                case CAR_PLATE_WITHOUT_NICKNAME: {
                    CarInfo item = obj.getMatchedSubObjectAsCar();
                    name.setText(circleInfo.groupName);
                    // The opening bracket is joined to the prefix, so the highlighted plate sits
                    // between the brackets.
                    setContentText(content, mContext.getString(R.string.contain) + "（",
                            highlightString(item.plateNum), "）");
                    break;
                }
                // Both nickname and plate are highlighted, so the line is built by hand, because
                // setContentText takes only one span.
                case CAR_PLATE_WITH_NICKNAME: {
                    CarInfo item = obj.getMatchedSubObjectAsCar();
                    name.setText(circleInfo.groupName);
                    content.setText(mContext.getString(R.string.contain));
                    content.append(highlightString(item.nickname));
                    content.append("（");
                    content.append(highlightString(item.plateNum));
                    content.append("）");
                    break;
                }
            }
        }
    }

    private SpannableStringBuilder highlightString(String matchedString) {
        return ViewUtils.highlightString(
                mSearchString,
                matchedString,
                mContext.getResources().getColor(R.color.search_keywords_match_result)
        );
    }

    /**
     * Same assembly as the friend row: empty affixes become "" and visibility is left unchanged.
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
     * A null builder hides the line; otherwise the line is shown again and filled as prefix, span
     * and suffix.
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

    @Override
    public void onClick(View v) {
        // A tap does nothing until a group with a non-empty id is bound; the group type goes to
        // the chat screen with the id.
        if (circleInfo != null && MyTextUtils.isNotEmpty(circleInfo.groupId)) {
            ActivityNav.chat().startCircleChat(mContext, circleInfo.groupId, circleInfo.groupType, null);
        }
    }
}
