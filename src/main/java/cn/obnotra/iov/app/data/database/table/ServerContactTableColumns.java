/*
 * Column names of server_contact, shared by its create statement and its builder.
 */
package cn.obnotra.iov.app.data.database.table;

public class ServerContactTableColumns {
  public static final String CONTACT_PHONE = "contact_phone";
  public static final String CONTACT_NAME = "contact_name";
}
