/*
 * Row holder for one link entry in merged search results that opens a fuller search for the query.
 * bindData shows the text with the query highlighted and hides the top spacer. On click, it picks
 * the destination by matching the shown text against string resources. showTopSpace brings the
 * spacer back, so it must be called after bindData. The context passed in must be a BaseActivity,
 * since every click casts it to one.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

/**
 * 合并搜索结果中“搜索X群聊 X车Looper”项
 */
public class VHForAllPeldenoSearch extends RecyclerView.ViewHolder {
    TextView searchText;
    View space;
    Context mContext;

    public VHForAllPeldenoSearch(View itemView, Context context) {
        super(itemView);
        mContext = context;
        searchText = (TextView) itemView.findViewById(R.id.search_text);
        space = itemView.findViewById(R.id.top_margin);
    }

    public void bindData(final String text, final String searchString){
        ViewUtils.gone(space);
        // The query string is highlighted within itself, so the whole query is drawn in the match
        // color.
        ViewUtils.setTextContent(searchText, text,
                ViewUtils.highlightString(searchString, searchString, mContext.getResources().getColor(R.color.search_keywords_match_result)), "");
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group-chat and car-looper texts open the discovery result screen, each with its
                // own tag. The public-account text opens its own search list, and any other text
                // falls back to a general search.
                if(text.equals(mContext.getString(R.string.group_all_peldeno_search))){
                    ActivityNavDiscovery.getInstance().startDiscoveryResultActivity((BaseActivity)mContext, searchString, "more_group_result",((BaseActivity)mContext).getPageInfo());
                }else if(text.equals(mContext.getString(R.string.public_account_all_peldeno_search))){
                    ActivityNav.publicAccount().startPublicAccountSearchList(mContext,searchString,((BaseActivity)mContext).getPageInfo());
                }else if(text.equals(mContext.getString(R.string.car_looper_peldeno_search))){
                    ActivityNavDiscovery.getInstance().startDiscoveryResultActivity((BaseActivity)mContext, searchString, "more_carlooper_result",((BaseActivity)mContext).getPageInfo());
                }else {
                    ActivityNavDiscovery.getInstance().startPeldenoSearch(mContext, searchString,((BaseActivity)mContext).getPageInfo());
                }
            }
        });
    }
    public void showTopSpace(){
        ViewUtils.visible(space);
    }
}
