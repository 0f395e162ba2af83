/*
 * Binds one searched group to its row. It checks whether the search text occurs in the group
 * number, or else in the name, and highlights the match in that field. It then loads the group
 * avatar and makes the row open the group's chat. setTextContent builds a prefix, the highlighted
 * text and a suffix into one TextView.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

public class SearchMyGroupHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.group_num)
    TextView groupNum;

    @InjectView(R.id.group_avatar)
    RoundedImageView groupAvatar;

    @InjectView(R.id.group_name)
    TextView groupName;

  @InjectView(R.id.group_item_content)
  LinearLayout mLayout;

    private Context mContext;

    public SearchMyGroupHolder(final Context context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.inject(this,itemView);
    }

    public void onBind(final GetGroupListTask.ResJO.Items items, String searchStr) {

        // The number is checked first, so a group that matches in both shows the number line next
        // to the plain name; only a name-only match hides the number line and highlights the name.
        if (StringSearchUtils.matchByContain(items.gnumber, searchStr, true)) {
            ViewUtils.visible(groupNum);
            groupName.setText(items.gname);
            setTextContent(groupNum, "包含: ", highlightString(items.gnumber, searchStr), "");
        } else if (StringSearchUtils.matchByContain(items.gname, searchStr, true)) {
            ViewUtils.gone(groupNum);
            setTextContent(groupName, "", highlightString(items.gname, searchStr), "");
        }

        // The default ring avatar is set first, replacing whatever image the recycled row was
        // showing.
        groupAvatar.setImageResource(R.drawable.icon_def_ring_avatar_group);
        ImageLoaderHelper.displayGroupAvatar(items.gid, items.gpic, groupAvatar);

      // A new listener is set on every bind and replaces the old one, so it always holds the
      // current items.
      mLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Rows with an empty gid do nothing when tapped.
          if (MyTextUtils.isNotEmpty(items.gid)) {
            ActivityNav.chat().startCircleChat(mContext, items.gid, "6", null);//arg2跳转时不需要
          }
        }
      });
    }

    /**
     * The arguments are swapped on the way through, because ViewUtils takes the search text first.
     */
    private SpannableStringBuilder highlightString(String matchedString,String searchStr) {
        return ViewUtils.highlightString(
                searchStr, matchedString, mContext.getResources().getColor(
                        R.color.search_keywords_match_result));
    }

    private void setTextContent(TextView textView, String beforeString, SpannableStringBuilder contentStr, String affterString) {

        if (textView == null) {
            return;
        }

        if (TextUtils.isEmpty(beforeString)) {
            beforeString = "";
        }

        if (TextUtils.isEmpty(affterString)) {
            affterString = "";
        }

        // setText followed by append keeps the spans of contentStr; e.g. prefix "包含: ", number
        // "12345" and search "23" read "包含: 12345", with highlightString's styling kept on the
        // number.
        textView.setText(beforeString);
        textView.append(contentStr);
        textView.append(affterString);
    }
}
