/*
 * Supplies image cells for a chat expression grid from a list of BaseExpressionItem. Each cell
 * shows the item's expResId drawable, or the delete-button image when expResId is 0. Cells are
 * recycled through a Holder stored as the view's tag.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.obnotra.iov.app.chat.ui.BaseChatExpression;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class ChatExpressionAdapter extends BaseAdapter {
    public static final int PAGE_SIZE = 21;
    private Context mContext;
    private List<BaseChatExpression.BaseExpressionItem> mResLists;

    public ChatExpressionAdapter(Context pContext, List<BaseChatExpression.BaseExpressionItem> resList) {
        mContext = pContext;
        mResLists = resList;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must be non-null, as size() is called on it directly.
        return mResLists.size();
    }

    @Override
    public BaseChatExpression.BaseExpressionItem getItem(int position) {
        return mResLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder _Holder;
        // A new cell is inflated only when no recycled view is offered. Otherwise the Holder
        // stored in its tag supplies the ImageView without another findViewById.
        if (convertView == null) {
            _Holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.friend_chat_exp_item, null);
            _Holder.btn_gv_item = (ImageView) convertView.findViewById(R.id.img);
            _Holder.btn_gv_item.setFocusable(false);
            convertView.setTag(_Holder);
        } else {
            _Holder = (Holder) convertView.getTag();
        }
        // 资源id为0时显示删除按钮
        if (mResLists.get(position).expResId == 0) {
            _Holder.btn_gv_item.setImageResource(R.drawable.chat_expression_del_btn);
        } else {
            _Holder.btn_gv_item.setImageResource(mResLists.get(position).expResId);
        }
        return convertView;
    }

    private static class Holder {
        ImageView btn_gv_item;
    }
}
