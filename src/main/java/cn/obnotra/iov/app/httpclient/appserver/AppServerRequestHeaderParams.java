/*
 * Holds the values an app sends to the app server as request headers: app version, package name
 * and OS, plus optional latitude and longitude, province and city codes, and config id and hash.
 * The three constructors fill more fields in turn, and any field a constructor leaves out stays
 * null. Each getter turns null into an empty string, so code reading these values never sees null.
 * The constants hold the header name strings.
 */
package cn.obnotra.iov.app.httpclient.appserver;

public class AppServerRequestHeaderParams {

	// header name
	public final static String HEADER_NAME_APP_VERSION = "ver";
	/**
	 * Header names as sent on the wire; the values stay in the fields below.
	 */
	public final static String HEADER_NAME_APP_OS = "os";
	public final static String HEADER_NAME_APP_PACKAGENAME = "pkg";
	public final static String HEADER_NAME_APP_LAT = "k_lat";
	public final static String HEADER_NAME_APP_LNG = "k_lng";
	public final static String HEADER_NAME_APP_PROV_CODE = "k_prov_code";
	public final static String HEADER_NAME_APP_CITY_CODE = "k_city_code";
	public final static String HEADER_NAME_APP_CONFIG_ID = "k_cfgid";
	public final static String HEADER_NAME_APP_CONFIG_HASH = "k_cfghash";

	private String mAppVersion;
	private String mAppPackageName;
	private String mAppOs;

	private String mLat;
	private String mLng;

	private String mProvCode;
	private String mCityCode;

	private String mConfigId;
	private String mConfigHash;

	/**
	 * The location, region and config fields stay null, so getLat(), getProvCode(), getConfigId()
	 * and the like return "".
	 */
	public AppServerRequestHeaderParams(String appVersion, String appPackageName, String os) {
		mAppVersion = appVersion;
		mAppPackageName = appPackageName;
		mAppOs = os;
	}

	/**
	 * Adds location and region codes; config id and hash stay null and read back as "".
	 */
	public AppServerRequestHeaderParams(String appVersion, String appPackageName, String os,
			String lat, String lng, String provCode, String cityCode) {
		mAppVersion = appVersion;
		mAppPackageName = appPackageName;
		mAppOs = os;

		mLat = lat;
		mLng = lng;

		mProvCode = provCode;
		mCityCode = cityCode;
	}

	/**
	 * Sets all nine fields; any argument passed as null still reads back as "".
	 */
	public AppServerRequestHeaderParams(String appVersion, String appPackageName, String os,
			String lat, String lng, String provCode, String cityCode, String configId,
			String configHash) {
		mAppVersion = appVersion;
		mAppPackageName = appPackageName;
		mAppOs = os;

		mLat = lat;
		mLng = lng;

		mProvCode = provCode;
		mCityCode = cityCode;

		mConfigId = configId;
		mConfigHash = configHash;

	}

	/**
	 * Null maps to ""; any other value comes back as given, with no trimming or checking.
	 */
	public String getAppVersion() {
		return mAppVersion == null ? "" : mAppVersion;
	}

	public String getAppPackageName() {
		return mAppPackageName == null ? "" : mAppPackageName;
	}

	public String getAppOs() {
		return mAppOs == null ? "" : mAppOs;
	}

	public String getLat() {
		return mLat == null ? "" : mLat;
	}

	public String getLng() {
		return mLng == null ? "" : mLng;
	}

	public String getProvCode() {
		return mProvCode == null ? "" : mProvCode;
	}

	public String getCityCode() {
		return mCityCode == null ? "" : mCityCode;
	}

	public String getConfigId() {
		return mConfigId == null ? "" : mConfigId;
	}

	public String getConfigHash() {
		return mConfigHash == null ? "" : mConfigHash;
	}

}
