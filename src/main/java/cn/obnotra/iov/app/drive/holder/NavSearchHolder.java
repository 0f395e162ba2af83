/*
 * A list row showing one search text, bound by ButterKnife.inject from nav_search_tv. bindData
 * sets the text and picks the row's background from whether the text is empty.
 */
package cn.obnotra.iov.app.drive.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.mitenix.peldeno3.R;

public class NavSearchHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.nav_search_tv)
    TextView mSearchTv;

    public NavSearchHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void bindData(String searchText) {
        mSearchTv.setText(searchText);
        // TextUtils.isEmpty treats null and "" alike, so both get the plain speaking background;
        // any other text gets the speak background.
        if (TextUtils.isEmpty(searchText)) { // 语音没有识别出内容
            mSearchTv.setBackgroundResource(R.drawable.chat_nav_speaking_normal_bg);
        } else {
            mSearchTv.setBackgroundResource(R.drawable.chat_nav_speak_bg);
        }
    }
}
