/*
 * Lists PK history entries, each showing its date and hour-minute time plus a description, with a
 * spacer shown only under the last row. The list passed to the constructor is used until setData
 * swaps in a new non-null list and refreshes the rows.
 */
package cn.obnotra.iov.app.ranking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetPKHistoryTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class PKHistoryListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<GetPKHistoryTask.ResJO.Result.ResultItem> mData;
    private LayoutInflater inflater;

    public PKHistoryListAdapter(Context context, ArrayList<GetPKHistoryTask.ResJO.Result.ResultItem> datalist) {
        mContext = context;
        mData = datalist;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, and getItem then returns null.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GetPKHistoryTask.ResJO.Result.ResultItem getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // Inflated against the parent without attaching it, so the row gets layout params from
            // the list.
            convertView = inflater.inflate(R.layout.pk_history_list_item, parent, false);
        }

        TextView pkTimeTv = ViewHolder.get(convertView,R.id.pk_history_time);
        TextView pkDescription = ViewHolder.get(convertView,R.id.pk_history_description);
        View pkBlankSpace = ViewHolder.get(convertView,R.id.pk_history_blank_space);

        GetPKHistoryTask.ResJO.Result.ResultItem resultItem = getItem(position);
        // One time value gives both parts, which are joined by a single space.
        String pkDate = TimeUtils.getYYYYMMDD(resultItem.time);
        String pkTime = TimeUtils.getHHMM(resultItem.time);
        pkTimeTv.setText(pkDate+" "+pkTime);
        // A null or empty description shows as empty text.
        pkDescription.setText(MyTextUtils.isEmpty(resultItem.description)?"":resultItem.description);
        // With 4 items only position 3 shows the spacer; every other row hides it again, because a
        // reused row may have been the last one before.
        if(position == (getCount()-1)){
            ViewUtils.visible(pkBlankSpace);
        }else{
            ViewUtils.gone(pkBlankSpace);
        }
        return convertView;
    }

    public void setData(ArrayList<GetPKHistoryTask.ResJO.Result.ResultItem> datalist){
        // A null list is ignored and the current rows stay.
        if(datalist!=null){
            mData = datalist;
            notifyDataSetChanged();
        }
    }
}
