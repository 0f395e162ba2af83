/*
 * A list row holding one text view, bound by ButterKnife.inject from error_or_have_no_result.
 * bindData puts the given message into that view.
 */
package cn.obnotra.iov.app.drive.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.mitenix.peldeno3.R;

public class NavNoResultOrNoVoiceHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.error_or_have_no_result)
    TextView mTextView;

    public NavNoResultOrNoVoiceHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void bindData(String text) {
        mTextView.setText(text);
    }
}
