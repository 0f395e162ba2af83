/*
 * Persists one public account row in the public_info table and answers keyword searches over it.
 * Service and tag lists are kept as JSON strings in serviceData and tagData and are parsed afresh
 * on every call, so search cost grows with the stored JSON. matchKeyword tries the name, then the
 * number, then each service tag name, then each plain tag, and stops at the first hit. As a group
 * member the row is identified by its merchant id.
 */
package cn.obnotra.iov.app.data.content;

import android.text.TextUtils;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.publics.model.PublicServiceInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

@Table(tableName = "public_info", idColumnName = "_id")
public class PublicInfo extends TableContent implements GroupMemberContent
{
	/**
	 * Compared against followStatus by isFollowed; any other value, including the empty default,
	 * counts as not followed.
	 */
	public static final String FOLLOW_STATUS_NO = "0";
	public static final String FOLLOW_STATUS_YES = "1";
	
	/**
	 * Values for dataLoadStatus; new instances start as not loaded.
	 */
	public static final String SERVER_DATA_NOT_LOADED = "0";
	public static final String SERVER_DATA_LOADED = "1";
	
	// 公众号展现类型：1-企业公众号，2-个人用户公众号
	public static final String PUBLIC_TYPE_ENTERPRISE = "1";
	public static final String PUBLIC_TYPE_PERSONAL = "2";
	
	@Column(name = "merchant_id")
	public String merchantId = "";
	
	@Column(name = "merchant_logo")
	public String merchantLogo = "";
	
	@Column(name = "public_num")
	public String publicNum = "";
	
	@Column(name = "public_name")
	public String publicName = "";
	
	@Column(name = "public_type")
	public String publicType = "";
	
	// 跟据服务端返回的字段来判断是否关注了该公众号。0：未关注，1：已关注
	@Column(name = "follow_status")
	public String followStatus = "";
	
	@Column(name = "merchant_service_data")
	public String serviceData = "";
	
	@Column(name = "merchant_tag_data")
	public String tagData = "";
	
	@Column(name = "chat_group_id")
	public String chatGroupId = "";
	
	@Column(name = "data_load_status")
	public String dataLoadStatus = SERVER_DATA_NOT_LOADED;
	
	public String distance = "";
	
	public boolean isFollowed(){
		return FOLLOW_STATUS_YES.equals(followStatus);
	}
	
	/**
	 * Returns an empty list when serviceData is empty or its JSON fails to parse, so a bad stored
	 * value does not throw out of here; the exception is only printed.
	 */
	public ArrayList<PublicServiceInfo> getServiceData() {
		ArrayList<PublicServiceInfo> list = null;
		if (TextUtils.isEmpty(serviceData)) {
			list = new ArrayList<>();
		} else {
			Type type = new TypeToken<ArrayList<PublicServiceInfo>>() {
			}.getType();
			try {
				list = MyJsonUtils.jsonToBean(serviceData, type);
			} catch (Exception e) {
				e.printStackTrace();
				list = new ArrayList<>();
			}
		}
		return list;
	}
	
	/**
	 * Same pattern as getServiceData for a JSON array of strings; for example ["a","b"] yields a
	 * two-element list, while empty or unparsable text yields an empty list.
	 */
	public ArrayList<String> parseTagData() {
		ArrayList<String> list = null;
		if (TextUtils.isEmpty(tagData)) {
			list = new ArrayList<>();
		} else {
			Type type = new TypeToken<ArrayList<String>>() {
			}.getType();
			try {
				list = MyJsonUtils.jsonToBean(tagData, type);
			} catch (Exception e) {
				e.printStackTrace();
				list = new ArrayList<>();
			}
		}
		return list;
	}
	
	/**
	 * A blank keyword matches nothing rather than everything. The cheap field checks run before
	 * either JSON column is parsed, so most hits avoid parsing.
	 */
	public boolean matchKeyword(String keyword) {
		if (MyTextUtils.isBlank(keyword)) {
			return false;
		}
		
		return (matchKeywordByField(publicName, keyword) 
				|| matchKeywordByField(publicNum, keyword) 
				|| matchKeywordByService(keyword)
				|| matchKeywordByTag(keyword));
	}
	
	/**
	 * Null fields never match, so unset values are skipped instead of reaching the search helper.
	 */
	private boolean matchKeywordByField(String field, String keyword) {
		if (field == null) {
			return false;
		}
		return StringSearchUtils.matchByContain(field, keyword, true);
	}
	
	
	
	private boolean matchKeywordByService(String keyword) {
		ArrayList<PublicServiceInfo> services = getServiceData();
		for (PublicServiceInfo service : services) {
			if (service == null) {
				continue;
			}
			
			// Services with a null or empty tag list are skipped; only the tag names of each
			// service are searched.
			ArrayList<PublicServiceInfo.ServiceTag> subList = service.getServiceTags();
			if (subList != null && subList.size() >= 1) {
				for (PublicServiceInfo.ServiceTag serviceTag : subList) {
					if (matchKeywordByField(serviceTag.tagname, keyword)) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	private boolean matchKeywordByTag(String keyword) {
		ArrayList<String> tagList = parseTagData();
		for (String tag : tagList) {
			if (matchKeywordByField(tag, keyword)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public String getMemberId() {
		return merchantId;
	}
}
