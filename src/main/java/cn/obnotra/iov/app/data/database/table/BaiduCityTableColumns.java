/*
 * Column names for baiducity; SIZE maps to city_size, not size.
 */
package cn.obnotra.iov.app.data.database.table;

public class BaiduCityTableColumns {

  public static final String CITY_ID = "city_id";
  public static final String CITY_NAME = "city_name";
  public static final String IS_PROVINCE = "is_province";
  public static final String SIZE = "city_size";

}
