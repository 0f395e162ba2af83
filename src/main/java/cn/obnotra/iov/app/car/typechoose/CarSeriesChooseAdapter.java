/*
 * Backs a sticky-header list with a flat list of car types, showing each type's name and image as
 * a row and the name of the type's series as a header. Rows and headers reuse inflated views
 * through holders kept in the view tag. Each row first shows a placeholder bitmap, then Universal
 * Image Loader loads the real image into it. getHeaderId turns the series name into a header id,
 * so that adjacent types of one series share a single header.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.peldeno3.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 车型的系列选择器适配器
 * 
 */
public class CarSeriesChooseAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater inflater;
    private List<CarTypeBean> mTypeList;
    /**
     * Decoded once per adapter and shared by every row as the image shown before, or instead of,
     * the loaded one.
     */
    private Bitmap itemDefualtBm;
    DisplayImageOptions sLoadImageOptions;

    public CarSeriesChooseAdapter(Context context, List<CarTypeBean> seriesList) {
        inflater = LayoutInflater.from(context);
        mTypeList = seriesList;
        itemDefualtBm = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.bg_load_placeholder_default);
        // The options cache images in memory and on disk and stretch them to fill the view. With
        // resetViewBeforeLoading false, the placeholder set in getView stays visible until the
        // real image arrives.
        if (sLoadImageOptions == null) {
            sLoadImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .resetViewBeforeLoading(false)
                    .build();
        }
    }

    @Override
    public int getCount() {
        return mTypeList.size();
    }

    @Override
    public CarTypeBean getItem(int position) {
        return mTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across a change of the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and its two child views are looked up once into a holder; a
        // recycled row gets the same holder back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.car_type_choose_serise_item, parent, false);
            holder.typeIv = (ImageView) convertView.findViewById(R.id.car_series_choose_item_image_iv);
            holder.typeTv = (TextView) convertView.findViewById(R.id.car_series_choose_item_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarTypeBean carType = mTypeList.get(position);
        if (carType != null) {
            String tna = carType.getTna();
            if(MyTextUtils.isNotEmpty(tna)){
                holder.typeTv.setText(tna);
            }else {
                // The text is cleared rather than left alone, so a recycled row does not keep the
                // previous type's name.
                holder.typeTv.setText("");
            }
            String carTypePath = carType.getTypeCarPath();
            // The placeholder is set before every load, so a recycled row never shows the previous
            // type's image while loading, and it stays when the path is empty.
            holder.typeIv.setImageBitmap(itemDefualtBm);
            if(MyTextUtils.isNotEmpty(carTypePath)){
                ImageLoader.getInstance().displayImage(
                        carTypePath, holder.typeIv, sLoadImageOptions);
            }
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.car_type_choose_serise_header, parent, false);
            holder.seriesTv = (TextView) convertView.findViewById(
                    R.id.car_series_choose_header_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        CarTypeBean carType = mTypeList.get(position);
        if (carType != null) {
            // This assumes a series bean is present; CarTypeBean.parseCarTypeJson sets one on
            // every entry it creates.
            String seriesName = carType.getSeriesBean().getSeriesName();
            if (MyTextUtils.isNotEmpty(seriesName)) {
                holder.seriesTv.setText(seriesName);
            } else {
                holder.seriesTv.setText("");
            }
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose series names are equal get equal ids and share one header. For example, three
        // consecutive types of the same series all return that name's hashCode, so one header is
        // drawn above them. A null entry yields 0.
        long seriesNameHashCode = 0;
        CarTypeBean carType = mTypeList.get(position);
        if (carType != null) {
            String seriesName = carType.getSeriesBean().getSeriesName();
            seriesNameHashCode = seriesName.hashCode();
        }
        return seriesNameHashCode;
    }

    /**
     * Caches a row's image and name views so that getView skips findViewById on reuse.
     */
    class ViewHolder {
        ImageView typeIv;
        TextView typeTv;
    }
    
    /**
     * Caches the header's series name view in the same way.
     */
    class HeaderViewHolder{
        TextView seriesTv;
    }
}
