/*
 * Feeds a sticky-header grid of car brands: each cell shows a brand name and a logo loaded
 * asynchronously through the shared ImageLoader, and headers group consecutive brands by the first
 * character of their sort string. Both constructors pass through init, which sets the list,
 * inflater, placeholder bitmap and display options, so it must run before any view is requested.
 * getView fills recycled cells through ViewHolder, while getHeaderId and getHeaderView read the
 * same item to build section headers.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.Arrays;
import java.util.List;

public class CarBrandChooseAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

	protected static final String TAG = CarBrandChooseAdapter.class.getSimpleName();

	private List<CarBrandBean> mItems;

	private LayoutInflater mInflater;

	/**
	 * Display options built in init: memory and disk caching, images stretched to the view size,
	 * and drawables for empty URIs and failed loads.
	 */
	DisplayImageOptions sLoadImageOptions;

	/**
	 * Placeholder decoded once per adapter and set on every bound cell before a load begins.
	 */
	private Bitmap itemDefualtBm;

	public CarBrandChooseAdapter(Context context, List<CarBrandBean> items) {
		init(context, items);
	}

	public CarBrandChooseAdapter(Context context, CarBrandBean[] items) {
		init(context, Arrays.asList(items));
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public CarBrandBean getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view whose tag is not a ViewHolder is inflated afresh, so a view of another
		// kind is never cast to the wrong holder.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = mInflater.inflate(R.layout.car_type_choose_brand_item, parent, false);
			holder = new ViewHolder();
			holder.brandImgV = (RoundedImageView) convertView
					.findViewById(R.id.car_brand_choose_item_image_v);
			holder.brandNameTv = (TextView) convertView.findViewById(R.id.car_brand_choose_item_name_tv);
			holder.lineView = convertView.findViewById(R.id.car_brand_choose_item_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CarBrandBean item = getItem(position);
		if (item != null) {
			String bna = item.getBna();
			if (MyTextUtils.isNotEmpty(bna)) {
				holder.brandNameTv.setText(bna);
			} else {
				holder.brandNameTv.setText("");
			}
			String carBrandPath = item.getBrandCarPath();
			// The placeholder goes in first because resetViewBeforeLoading is false; without it a
			// recycled cell would keep the previous brand's logo until the new load finishes, or
			// for good when the path is empty.
			holder.brandImgV.setImageBitmap(itemDefualtBm);
			if(MyTextUtils.isNotEmpty(carBrandPath)){
				//加载图片
				ImageLoader.getInstance().displayImage(carBrandPath, holder.brandImgV, sLoadImageOptions);
			}

			// Reset to visible on each bind, since a recycled cell may have had its divider
			// hidden.
			holder.lineView.setVisibility(View.VISIBLE);

			// Hides the divider for items in the last block of four, where a block ends at the
			// next multiple of four from the bean's position: with count 7, position 5 gives 5 % 4
			// == 1 and 5 + 3 = 8 >= 7, so hidden; position 3 gives 3 + 1 = 4 < 7, so shown. A
			// position that is a multiple of four is hidden only when it equals count.
			if (item.getPosition() % 4 == 0 && item.getPosition() == item.getCount()) {
				holder.lineView.setVisibility(View.GONE);
			} else if (item.getPosition() % 4 == 1 && (item.getPosition() + 3) >= item.getCount()) {
				holder.lineView.setVisibility(View.GONE);
			} else if (item.getPosition() % 4 == 2 && (item.getPosition() + 2) >= item.getCount()) {
				holder.lineView.setVisibility(View.GONE);
			} else if (item.getPosition() % 4 == 3 && (item.getPosition() + 1) >= item.getCount()) {
				holder.lineView.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	private void init(Context context, List<CarBrandBean> items) {
		mItems = items;
		itemDefualtBm = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_load_default_radius_120);
		mInflater = LayoutInflater.from(context);

		if (sLoadImageOptions == null) {
			sLoadImageOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.resetViewBeforeLoading(false)
					.showImageForEmptyUri(R.drawable.bg_load_default_radius_120)
					.showImageOnFail(R.drawable.bg_load_failed_with_radius) // 加载图片出现问题，会显示的图片
					.build();
		}
	}

	@Override
	public long getHeaderId(int position) {
		CarBrandBean item = getItem(position);
		// Header id is the char code of the first character of the sort string, so brands sharing
		// that character share one header; the string must be non-empty or subSequence throws.
		return item.getBrandNameSC().subSequence(0, 1).charAt(0);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.car_type_choose_brand_header, parent, false);
			holder = new HeaderViewHolder();
			holder.brandScTv = (TextView) convertView.findViewById(R.id.car_brand_choose_header_tv);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		CarBrandBean item = getItem(position);
		String brandNameSC = item.getBrandNameSC();
		// The "#" key marks the hot-brands group and gets a fixed label; any other key is shown as
		// it is.
		holder.brandScTv.setText("#".equals(brandNameSC) ? "热门品牌" : brandNameSC);

		return convertView;
	}

	protected class ViewHolder {
		public RoundedImageView brandImgV;
		public TextView brandNameTv;
		public View lineView;
	}

	protected class HeaderViewHolder {
		public TextView brandScTv;
	}

}
