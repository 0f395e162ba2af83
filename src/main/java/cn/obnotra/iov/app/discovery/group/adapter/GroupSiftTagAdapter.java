/*
 * Lists label names in an AdapterView and highlights the label whose id equals the id given at
 * construction. The labels are copied once in the constructor, and nothing here changes the list
 * or the id afterwards.
 */
package cn.obnotra.iov.app.discovery.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class GroupSiftTagAdapter extends BaseAdapter {
    private ArrayList<LabelResJo> mLabels = new ArrayList<LabelResJo>();
    private Context mContext;
    private LayoutInflater mInflater;
    private String id = "";

    /**
     * labels must not be null, since addAll would throw, and clearing the freshly created list has
     * no effect.
     */
    public GroupSiftTagAdapter(Context context, ArrayList <LabelResJo> labels, String id){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mLabels.clear();
        mLabels.addAll(labels);
        this.id = id;
    }


    @Override
    public int getCount() {
        return mLabels.size();
    }

    @Override
    public Object getItem(int position) {
        return mLabels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is offered.
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.group_sifting_item, parent, false);
        }
        TextView siftTag = (TextView) ViewHolder.get(convertView, R.id.sift_tag);
        siftTag.setText(mLabels.get(position).name);
        // The label's own id is the receiver, so a null label id throws, while a null this.id
        // simply matches nothing. Example: with id "5", the label whose id is "5" gets orange text
        // on the sift background, and every other label gets gray text on white.
        if (mLabels.get(position).id.equals(this.id)){
            siftTag.setTextColor(mContext.getResources().getColor(R.color.left_orange));
            siftTag.setBackgroundColor(mContext.getResources().getColor(R.color.sift_tag_bg));
        }else {
            siftTag.setTextColor(mContext.getResources().getColor(R.color.gray));
            siftTag.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        return convertView;
    }
}
