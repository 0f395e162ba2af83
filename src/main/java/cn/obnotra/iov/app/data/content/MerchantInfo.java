/*
 * Maps one row of the merchant_info table to a merchant with a follow flag and a JSON list of
 * services, and answers keyword searches against it. The services stay a raw JSON string and are
 * parsed again on every getServiceData call, so each service-tag search pays for a fresh parse. A
 * keyword is tried on the merchant name first, and only then on the tag names of each service.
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
import java.util.List;

@Table(idColumnName = "_id", tableName = "merchant_info")
public class MerchantInfo extends TableContent implements GroupMemberContent {

    @Column(name = "merchant_id")
    public String merchantId = "";

    @Column(name = "merchant_name")
    public String merchantName = "";

    @Column(name = "merchant_logo")
    public String merchantLogo = "";

    @Column(name = "merchant_type")
    public String merchantType = "";

    @Column(name = "follow_status")
    public String followStatus = "";

    @Column(name = "service_data")
    public String serviceData = "";

    /**
     * 是否关注(申请)
     *
     */
    public boolean isFollowed() {
        // Only the exact string "1" counts as followed; the empty default, null or any other code
        // reads as not followed.
        return "1".equals(followStatus);
    }

    /**
     * 服务数据是用json字段存储的,这里取出来后转为ArrayList
     * @return
     */
    public ArrayList<PublicServiceInfo> getServiceData() {
        ArrayList<PublicServiceInfo> result = null;
        // Null or empty JSON gives an empty list, so callers can loop over the result without a
        // null check.
        if (TextUtils.isEmpty(serviceData)) {
            result = new ArrayList<PublicServiceInfo>();
        } else {
            Type type = new TypeToken<ArrayList<PublicServiceInfo>>() {
            }.getType();
            try {
                result = MyJsonUtils.jsonToBean(serviceData, type);
            } catch (Exception e) {
                e.printStackTrace();
                result = new ArrayList<PublicServiceInfo>();
            }
        }
        return result;
    }

    @Override
    public String getMemberId() {
        // The merchant id serves as this object's member id for GroupMemberContent.
        return merchantId;
    }

    public boolean matchKeyword(String keyword) {
        if (MyTextUtils.isBlank(keyword)) {
            // A blank keyword matches nothing, so an empty search box does not return every
            // merchant.
            return false;
        }
        return matchKeywordByField(merchantName, keyword)
                || matchKeywordByService(keyword);
    }

    private boolean matchKeywordByField(String formatText, String keyword) {
        return formatText != null
                && StringSearchUtils
                        .matchByContain(formatText, keyword, true);
    }

    private boolean matchKeywordByService(String keyword) {
        List<PublicServiceInfo> data = getServiceData();
        boolean isMatch = false;
        for (PublicServiceInfo info : data) {
            // The inner break only leaves the tag loop, so this flag stops the outer loop once a
            // tag has matched.
            if (isMatch) {
                break;
            }
            // Null services and services with no tags are skipped rather than failing the search.
            if (info == null) {
                continue;
            }
            List<PublicServiceInfo.ServiceTag> tags = info.getServiceTags();
            if (tags == null || tags.size() < 1) {
                continue;
            }
            for (PublicServiceInfo.ServiceTag tag : tags) {
                if (matchKeywordByField(tag.tagname, keyword)) {
                    isMatch = true;
                    break;
                }
            }
        }
        return isMatch;
    }
}
