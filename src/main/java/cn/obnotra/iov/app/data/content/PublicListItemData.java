/*
 * Wraps either a PublicInfo or a MerchantInfo for one list row, with dataType telling which. The
 * list can then show a picture and name and sort rows by the pinyin of the name without knowing
 * the concrete type.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.util.PinyinCompareUtils;

import java.util.Comparator;

public class PublicListItemData
{
	public static final int DATA_TYPE_PUBLIC = 1;
	public static final int DATA_TYPE_MERCHANT = 2;
	
	public final int dataType;
	
	private final Object mData;
	
	public PublicListItemData(int dataType, Object data){
		this.dataType = dataType;
		mData = data;
	}
	
	public boolean isStarred;
	
	public Object getData(){
		return mData;
	}
	
	/**
	 * Casts without checking dataType; calling the getter for the wrong kind of row throws
	 * ClassCastException.
	 */
	public MerchantInfo getDataAsMerchant(){
		return (MerchantInfo)mData;
	}
	
	public PublicInfo getDataAsPublic(){
		return (PublicInfo)mData;
	}
	
	/**
	 * Yields an empty string for null data or for a dataType other than the two constants.
	 */
	public String getDisplayPic(){
		String result = "";
		
		if(mData == null){
			return result;
		}
		
		switch(dataType){
			case DATA_TYPE_PUBLIC:
				result = getDataAsPublic().merchantLogo;
				break;
			case DATA_TYPE_MERCHANT:
				result = getDataAsMerchant().merchantLogo;
				break;
		}
		
		return result;
	}
	
	public String getDisplayName(){
		String result = "";
		
		if(mData == null){
			return result;
		}
		
		switch(dataType){
			case DATA_TYPE_PUBLIC:
				result = getDataAsPublic().publicName;
				break;
			case DATA_TYPE_MERCHANT:
				result = getDataAsMerchant().merchantName;
				break;
		}
		
		return result;
	}
	
	/**
	 * Orders rows by display name through PinyinCompareUtils.
	 */
	public static final class DisplayNamePinyinComparator
		implements Comparator<PublicListItemData>
	{

		@Override
		public int compare(PublicListItemData obj1, PublicListItemData obj2) {
			final String lhs = obj1.getDisplayName();
			final String rhs = obj2.getDisplayName();
			return PinyinCompareUtils.compare(lhs, rhs);
		}
	}
}
