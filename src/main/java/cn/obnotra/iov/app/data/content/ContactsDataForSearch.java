/*
 * Plain holder for three lists (contacts, circles and public accounts) with no logic; each field
 * starts null.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;

import java.util.ArrayList;

public class ContactsDataForSearch {

    public ArrayList<ContactForSearch> userData;

    public ArrayList<CircleInfoForSearch> circles;

    public ArrayList<PublicInfo> publicAccount;

}
