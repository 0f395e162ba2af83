/*
 * Flat record of one reverse-geocoding result, with helpers that turn it into display text.
 * createGeocodingAddressDO copies the parts of a ReverseGeoCodeResult and tags the record as
 * BD09_LL. createAddress joins the chosen parts in the order the caller gives.
 * createAddressByStreetDynamic picks the most specific part that is not blank.
 */
package com.cylemex.android.geocoding.addressloader;

import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.cylemex.android.util.location.CoordinateType;

/**
 * 地址解析的对象
 */
public final class GeoCodingAddressDO
{
	/**
	 * id, locationKey and updateTime are left at their defaults by createGeocodingAddressDO.
	 */
	public int	 id;
	public String   locationKey;
	public double	lat;
	public double	lng;
	public String   coordinateType;
	public long	 updateTime;
	public String   addressProvince;// 省名
	public String   addressCity;	// 城市名称
	public String   addressDistrict;// 区县名称
	public String   addressStreet;  // 街道名称
	public String   addressStreetNumber;// 门牌号
	public String   addressBusiness;// 商圈
	public String   addressFormatted;

	public static GeoCodingAddressDO createGeocodingAddressDO(double lat,
			double lng, ReverseGeoCodeResult addressData)
	{
		GeoCodingAddressDO dataObject = new GeoCodingAddressDO();
		dataObject.lat = lat;
		dataObject.lng = lng;
		// The type is fixed to BD09_LL rather than taken from any parameter.
		dataObject.coordinateType = CoordinateType.BD09_LL.getName();

		dataObject.addressProvince = addressData.getProvince();
		dataObject.addressCity = addressData.getCity();
		dataObject.addressDistrict = addressData.getDistrict();
		dataObject.addressStreet = addressData.getStreet();
		dataObject.addressStreetNumber = addressData.getStreetNumber();
		dataObject.addressBusiness = addressData.getBusinessCircle();
		dataObject.addressFormatted = addressData.getAddress();
		return dataObject;
	}

	public enum FormatUnit
	{
		PROVINCE, CITY, DISTRICT, STREET, STREET_NUMBER, BUSINESS, FORMATTED
	}

	/**
	 * Appends parts in array order with no separator: units {CITY, DISTRICT}, with city "X" and
	 * district "Y", give "XY". Null data or a null or empty array gives an empty string, a null
	 * part is appended as the text "null", and an exception, such as a null unit, leaves the
	 * partly built string.
	 */
	public static String createAddress(GeoCodingAddressDO addressData,
			FormatUnit[] formatUnits)
	{
		String address = null;
		try
		{
			address = "";
			if (addressData == null || formatUnits == null
					|| formatUnits.length <= 0)
			{
				return address;
			}

			for (FormatUnit unit : formatUnits)
			{
				switch (unit)
				{
				case PROVINCE:
					address += addressData.addressProvince;
					break;
				case CITY:
					address += addressData.addressCity;
					break;
				case DISTRICT:
					address += addressData.addressDistrict;
					break;
				case STREET:
					address += addressData.addressStreet;
					break;
				case STREET_NUMBER:
					address += addressData.addressStreetNumber;
					break;
				case BUSINESS:
					address += addressData.addressBusiness;
					break;
				case FORMATTED:
					address += addressData.addressFormatted;
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return address;
	}

	/**
	 * Falls back from street to district, city, province and then the formatted address, taking
	 * the first that is not blank; the formatted value is returned as it is. A null addressData
	 * throws inside the try, so the method returns null.
	 */
	public static String createAddressByStreetDynamic(
			GeoCodingAddressDO addressData)
	{
		String address = null;
		try
		{
			address = addressData.addressStreet;
			if (MyTextUtils.isBlank(address))
			{
				address = addressData.addressDistrict;
				if (MyTextUtils.isBlank(address))
				{
					address = addressData.addressCity;
					if (MyTextUtils.isBlank(address))
					{
						address = addressData.addressProvince;
						if (MyTextUtils.isBlank(address))
						{
							address = addressData.addressFormatted;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return address;
	}
}
