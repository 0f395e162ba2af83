/*
 * Holds the view for a history divider row: the constructor keeps the context and finds the
 * tv_time view, but bindData is empty, so binding a message changes nothing in the row.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.mitenix.peldeno3.R;

public class VHForHistoryDividing extends VHForBase{
    protected final Context mContext;
    protected TextView mSendTime;

    public VHForHistoryDividing(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mSendTime = (TextView) itemView.findViewById(R.id.tv_time);
    }

    @Override
    public void bindData(Message message, boolean needShowTime) {

    }
}
