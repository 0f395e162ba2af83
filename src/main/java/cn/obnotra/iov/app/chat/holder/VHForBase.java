/*
 * Defines how a chat row is filled from a Message, with a flag telling whether to show the time
 * header, and sets the row's top padding from a dimension resource.
 */
package cn.obnotra.iov.app.chat.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.obnotra.iov.app.data.content.Message;
import cn.mitenix.peldeno3.R;

/**
 * Base of every chat row holder. ChatAdapter binds each row through bindData and gives the first
 * row extra top space.
 */
public abstract class VHForBase extends RecyclerView.ViewHolder {

    public VHForBase(View itemView) {
        super(itemView);
    }

    public abstract void bindData(Message message, boolean needShowTime);

    /**
     * Only the first row of the list gets the top padding; a recycled row loses it again.
     */
    public void setTopSpace(boolean isTop) {
        // The left, right and bottom padding are read back and passed on unchanged, so only the
        // top inset ever changes.
        int top = isTop ? itemView.getResources().getDimensionPixelSize(R.dimen.chat_list_top_space) : 0;
        itemView.setPadding(itemView.getPaddingLeft(), top, itemView.getPaddingRight(),
                itemView.getPaddingBottom());
    }
}
