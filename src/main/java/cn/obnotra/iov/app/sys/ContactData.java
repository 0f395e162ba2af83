/*
 * Offers one shared instance over the contact tables. It compares the device address book with the
 * copy stored for a user to find added and removed entries. It also builds contact lists for
 * sharing or adding members by filtering and marking rows loaded through DbHelperContact. Those
 * builders never return null, and marking sets contactStatus to "1" on the loaded objects
 * themselves. Search calls and server-contact inserts and deletes go straight to the database
 * helpers.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.ContactsDataForSearch;
import cn.obnotra.iov.app.data.content.GroupMember;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.ServerContactData;
import cn.obnotra.iov.app.data.database.DbHelperContact;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.data.database.DbHelperServerContact;
import cn.obnotra.iov.app.home.contact.SyncContactAllData;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContactData {

    /**
     * Reads the full address book through DbHelperServerContact, using the given context.
     */
    public ArrayList<ServerContactData> getTotalContact(Context activity){


        return DbHelperServerContact.getContactPhone(activity);
    }

    /**
     * Diffs the address book against the stored copy, matching entries by name and phone joined
     * with a comma. Stored entries go into a map. Each device entry with a matching key removes
     * that key; a device entry without a match is new. Whatever is left in the map counts as
     * deleted. Example: stored A and B, device B and C give new list C and delete list A.
     */
    public SyncContactAllData getIncrementalContact(Context activity,String userId){
        //返回总的通讯录列表
        List<ServerContactData> totalList = getTotalContact(activity);

        //给出数据库保存的列表数据
        List<ServerContactData> appList = DbHelperServerContact.getServerContactData(userId);

        Map<String ,ServerContactData> appMap = new HashMap<>();
        for(ServerContactData data:appList){
            if(data!=null){
                // Stored entries that share a key collapse to the last one. A device entry
                // repeated with the same key matches once and is then counted as new.
                appMap.put(data.name+","+data.phone,data);
            }
        }
        SyncContactAllData returnData = new SyncContactAllData();
        //开始对比,找出新增和删除的数据
        for(ServerContactData data:totalList){
            if(data!=null){
                if(appMap.containsKey(data.name+","+data.phone)){
                    appMap.remove(data.name+","+data.phone);
                }else{
                    returnData.getNewList().add(data);
                }

            }
        }

        if(appMap.size()>0){
            returnData.getDeleteList().addAll(new ArrayList(appMap.values()));
        }

        return returnData;
    }

    public boolean deleteServerContactAll(String userId){
        return DbHelperServerContact.deleteAll(userId);
    }

    public boolean deleteServerContact(String userId,List<ServerContactData> serverContactDatas){

        return DbHelperServerContact.deleteServerContact(userId, serverContactDatas);
    }

    public boolean insertServerContact(String myUserId, List<ServerContactData> serverContactDatas){
        return DbHelperServerContact.insertServerContact(myUserId,serverContactDatas);
    }


    /**
     * Returns an empty list instead of null when the helper gives none.
     */
    public ArrayList<PeldenoContact> getPeldenoContactList(String myUserId) {

        ArrayList<PeldenoContact> contactList = DbHelperContact.getPeldenoContactList(myUserId, PeldenoContact.class);
        ArrayList<PeldenoContact> retList = (contactList == null ? new ArrayList<PeldenoContact>() : contactList);

        return retList;
    }

    /**
     * Keeps only contacts of type CONTACT_TYPE_FRIEND; a null or empty database result, or one
     * with no friends, gives an empty list.
     */
    public ArrayList<PeldenoContactForAddMember> getPeldenoContactListForShare(String myUserId) {

        ArrayList<PeldenoContactForAddMember> contactList = DbHelperContact.getPeldenoContactList(myUserId, PeldenoContactForAddMember.class);

        ArrayList<PeldenoContactForAddMember> mContactList = null;
        if(contactList != null && contactList.size() >= 1){
            mContactList = new ArrayList<>();
            PeldenoContactForAddMember contactForAddMember;
            for(int i=0;i < contactList.size();i++){
                contactForAddMember = contactList.get(i);
                if(contactForAddMember != null && contactForAddMember.contactType == PeldenoContact.CONTACT_TYPE_FRIEND){
                    mContactList.add(contactForAddMember);
                }
            }
            if(contactList.size() <= 0){
                mContactList = contactList;
            }
        }
        else{
            mContactList = new ArrayList<>();
        }
        return mContactList;
    }

    /**
     * Builds the candidate list for adding members to the team tied to carId. Own-car contacts are
     * dropped unless AppHelper finds the car and it has a bound device. The contact whose id
     * equals carId is marked with status "1". Other contact types pass through, and null entries
     * are skipped.
     */
    public ArrayList<PeldenoContactForAddMember> getPeldenoContactListForAddMemberOnTeam(String myUserId, String carId) {

        ArrayList<PeldenoContactForAddMember> contactList = DbHelperContact.getPeldenoContactList(myUserId, PeldenoContactForAddMember.class);
        ArrayList<PeldenoContactForAddMember> newContactList = null;

        if (contactList != null && contactList.size() >= 1) {
            newContactList = new ArrayList<>();

            for (PeldenoContactForAddMember contact : contactList) {
                if (contact != null) {

                    //去除没有绑定纠错器的车辆
                    if (PeldenoContact.CONTACT_TYPE_MY_CAR == contact.contactType) {
                        CarInfo carInfo = AppHelper.getInstance().getCarData().getCarInfo(myUserId, contact.contactId);
                        if (carInfo == null || !carInfo.isCarDeviceBound()) {
                            continue;
                        }
                    }

                    if(contact.contactId != null && contact.contactId.equals(carId)){
                        contact.contactStatus = "1";
                    }

                    newContactList.add(contact);
                }
            }
        }
        else{
            newContactList = new ArrayList<>();
        }

        return newContactList;
    }

    /**
     * Marks with status "1" each contact whose id is already a member of groupId, and passes the
     * filter flag to DbHelperContact unchanged. Group members are loaded only when there are
     * contacts; if there are no members, nothing is marked.
     */
    public ArrayList<PeldenoContactForAddMember> getPeldenoContactListForAddMember(String myUserId, String groupId, boolean isFilterNoBindDeviceCar) {
        ArrayList<PeldenoContactForAddMember> contactList = DbHelperContact.getPeldenoContactList(myUserId, PeldenoContactForAddMember.class, isFilterNoBindDeviceCar);
        ArrayList<GroupMember> groupMemberList = null;
        HashMap<String, GroupMember> groupMemberMap = null;

        if (contactList != null && contactList.size() >= 1) {
            groupMemberList = DbHelperGroup.getGroupMemberList(myUserId, groupId);

            if (groupMemberList != null && groupMemberList.size() >= 1) {
                // Indexing members by id turns each contact check into a map lookup instead of a
                // scan of the member list.
                groupMemberMap = new HashMap<>(groupMemberList.size());
                for (GroupMember groupMember : groupMemberList) {
                    if (groupMember != null && groupMember.memberId != null) {
                        groupMemberMap.put(groupMember.memberId, groupMember);
                    }
                }
                for (PeldenoContactForAddMember contact : contactList) {
                    if (contact != null && contact.contactId != null) {
                        if (groupMemberMap.containsKey(contact.contactId)) {
                            contact.contactStatus = "1";
                        }
                    }
                }
            }
        } else {
            // Returns a new empty list when the database gives null or no rows.
            contactList = new ArrayList<>();
        }

        return contactList;
    }

    /**
     * Paged search: start and count are passed unchanged to DbHelperContact.
     */
    public ContactsDataForSearch getContactsDataForSearch(String myUserId, String searchKeyword, int start, int count) {
        return DbHelperContact.getContactsDataForSearch(myUserId, searchKeyword, start, count);
    }

    public ArrayList<ContactForSearch> getContactsSearchResult(String myUserId, String searchKeyword, int start, int count) {
        return DbHelperContact.getContactSearchResult(myUserId, searchKeyword, start, count);
    }

    public ArrayList<CircleInfoForSearch> getGroupDataForSearch(String myUserId) {
        return DbHelperContact.getGroupForSearch(myUserId);
    }

    public ArrayList<PublicInfo> getPublicAccountDataForSearch(String myUserId) {
        return DbHelperContact.getPublicAccountForSearch(myUserId);
    }
    
    private static volatile ContactData sInstance = null;
    private final Context mContext;
    
    private ContactData(Context context) {
        
        mContext = context;
    }
    
    /**
     * Keeps the application context; later calls return the first instance and ignore their
     * argument.
     */
    public static synchronized ContactData getInstance(Context context) {
        
        if (sInstance == null) {
            sInstance = new ContactData(context.getApplicationContext());
        }
        
        return sInstance;
    }
}
