/*
 * Generic list adapter that keeps its own copy of the items. Each edit method refreshes attached
 * views through notifyDataSetChanged. Each row is inflated from one layout resource, and recycled
 * views are reused. A separate set of positions marks items that end a section. Only the
 * two-argument addAll replaces it, and callers query it per position. getView binds no item data
 * and returns the view as inflated or recycled.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonAdapter<T> extends BaseAdapter {
	
    private Context mContext;
    private List<T> mAdapterList;
    private int mLayoutId;
    /**
     * Positions are kept as given and are not shifted when items are inserted or removed.
     */
    private ArrayList<Integer> mSectionLastItemPositions = new ArrayList<Integer>();
    
    public CommonAdapter(Context context, int layoutId, List<T> adapterList) {
        mContext = context;
        mLayoutId = layoutId;
        // Copying means later changes to the caller's list do not reach the adapter; null yields
        // an empty list.
        mAdapterList = adapterList==null?new ArrayList<T>():new ArrayList<>(adapterList);
    }
    
    public void addData(int pos, T elem) {
        mAdapterList.add(pos, elem);
        notifyDataSetChanged();
    }
    
    public void addData(T elem) {
        mAdapterList.add(elem);
        notifyDataSetChanged();
    }
    
    public void clear(){
    	mAdapterList.clear();
    	notifyDataSetChanged();
    }
    
    /**
     * 注意：在使用此方法时，务必确认所删除的位置在Adapter的List中
     * @param pos 所移除对象的位置
     */
    public void remove(int pos) {
        mAdapterList.remove(pos);
        notifyDataSetChanged();
    }
	
    @Override
    public int getCount() {
        return mAdapterList.size();
    }

    @Override
    public T getItem(int position) {
        return mAdapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes after an insert or removal before it.
        return position;
    }
    
    /**
     * 判断position是否有section次的条目的类型(条目最后面有section)
     * @param position
     * @return
     */
    public boolean getSectionLastItemPositions(int position){
    	return mSectionLastItemPositions.contains(position);
    }
    
    public void addAll(List<T> elem) {
    	if(mAdapterList!=null){
    		mAdapterList.clear();
    		// The list is cleared before elem is added, so a null elem throws after the old items
    		// are already gone.
    		mAdapterList.addAll(elem);
    		notifyDataSetChanged();
    	}
    }
	
    public void addAll(List<T> elem, ArrayList<Integer> sectionLastItemPositions) {
    	if(mAdapterList!=null){
    		mAdapterList.clear();
    		mAdapterList.addAll(elem);
    		mSectionLastItemPositions.clear();
    		if (sectionLastItemPositions!=null){
    			mSectionLastItemPositions.addAll(sectionLastItemPositions);
			}
    		notifyDataSetChanged();
    	}
    }
    
    /**
     * 判断item是否在集合的末尾
     * @param position
     * @return
     */
    public boolean itemIsEnd(int position){
    	// With 3 items only position 2 returns true; with none the target is -1, so no valid
    	// position matches.
    	return position==(getCount()-1);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 复用convertView，没有时才新建
        if (convertView==null) {
        	convertView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        }
        
        return convertView;
    }
}
