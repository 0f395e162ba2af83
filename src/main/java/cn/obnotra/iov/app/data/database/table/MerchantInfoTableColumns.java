/*
 * Column names for merchant_info, used by both its schema and its builder. ID is the autoincrement
 * key. Every other name carries a merchant_ prefix, except follow_status and service_data.
 */
package cn.obnotra.iov.app.data.database.table;

public final class MerchantInfoTableColumns {

    public static final String ID = "_id";
    public static final String MERCHANT_ID = "merchant_id";
    public static final String MERCHANT_NAME = "merchant_name";
    public static final String MERCHANT_LOGO = "merchant_logo";
    public static final String MERCHANT_TYPE = "merchant_type";
    public static final String FOLLOW_STATUS = "follow_status";
    public static final String SERVICE_DATA = "service_data";
}
