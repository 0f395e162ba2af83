/*
 * Column names for the public_info table. PublicInfoTable uses them both in its create statement
 * and as builder keys, so renaming one here changes the schema of newly created tables.
 */
package cn.obnotra.iov.app.data.database.table;

/**
 * 公众号（商户）信息表
 *
 */
public final class PublicInfoTableColumns {
    public static final String ID = "_id";
    public static final String MERCHANT_ID = "merchant_id";
    public static final String MERCHANT_NAME = "merchant_name";
    public static final String MERCHANT_LOGO = "merchant_logo";
    public static final String PUBLIC_NUM = "public_num";
    public static final String PUBLIC_NAME = "public_name";
    public static final String PUBLIC_TYPE = "public_type";
    public static final String FOLLOW_STATUS = "follow_status";
    /**
     * SERVICE_DATA and TAG_DATA omit the merchant_ prefix that their column names carry, so
     * queries must use the constants, not names guessed from them.
     */
    public static final String SERVICE_DATA = "merchant_service_data";
    public static final String TAG_DATA = "merchant_tag_data";
    public static final String CHAT_GROUP_ID = "chat_group_id";
    public static final String DATA_LOAD_STATUS = "data_load_status";

}
