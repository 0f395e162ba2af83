/*
 * Pairs a contact's phone and name as exchanged with the server. It also holds the codes for a
 * full or an incremental sync, along with fixed positions: 0 for the phone and 1 for the name.
 */
package cn.obnotra.iov.app.data.content;

public class ServerContactData {

    public static final int VALUE_SYNC_TYPE_ALL = 1;

    public static final int VALUE_SYNC_TYPE_INCREMENTAL = 2;

    public static final int contactPhoneIndex = 0;

    public static final int contactNameIndex = 1;

    public ServerContactData() {
    }

    public ServerContactData(String phone, String name) {
        this.phone = phone;
        this.name = name;
    }

    public String phone;

    public String name;
}
