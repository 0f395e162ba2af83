/*
 * Process-wide singleton that serves group, circle and circle-car-permission data from the local
 * database helpers. Most methods forward myUserId and the other arguments unchanged to
 * DbHelperGroup, DbHelperCircleCarPermission, DbHelperCarInfo or DbHelperUserInfo, so rows are
 * looked up per signed-in user. The methods that add logic scan the returned lists: one checks
 * whether any of my cars has position permission on, two find the other member of a two-party
 * group by member type, and one keeps only custom permission templates. getInstance creates the
 * single instance from the application context on first use.
 */
package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleCarPermission;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.GroupMember;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.data.database.DbHelperCircleCarPermission;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.data.database.DbHelperUserInfo;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;

import java.util.ArrayList;

public final class GroupData {

    public ArrayList<GroupInfo> getAllGroupInfo(String myUserId) {
        return DbHelperGroup.getAllGroupInfo(myUserId);
    }

    /**
     * Groups and circles are told apart inside DbHelperGroup, and both queries take the same user
     * id.
     */
    public ArrayList<GroupInfo> getAllCircleInfo(String myUserId) {
        return DbHelperGroup.getAllCircleInfo(myUserId);
    }

    /**
     * 群内是否有地位中的车.
     */
    public boolean hasMyCarPositionPermissionOnInGroup(
            String myUserId, String groupId) {
        // ret starts false and becomes true at the first of my cars whose permission row has
        // position permission on; the break ends the scan there. For cars A with no permission
        // row, B with permission off and C with it on, the loop returns true at C.
        boolean ret = false;
        ArrayList<CarInfo> myCarList = DbHelperGroup.getMyCarListInGroup(myUserId, groupId);
        // A null car list skips the loop, so the answer is false.
        if (myCarList != null) {
            for (CarInfo myCarInfo : myCarList) {
                // Cars without a non-empty carId are skipped because the permission lookup is
                // keyed on the car id.
                if (myCarInfo != null && myCarInfo.carId != null && myCarInfo.carId.length() > 0) {
                    CircleCarPermission permission =
                            DbHelperCircleCarPermission.getCircleCarPermission(
                                    myUserId, groupId, myCarInfo.carId);
                    if (permission != null &&
                            CircleCarPermission.isPermissionOn(permission.permissionCarPosition)) {
                        ret = true;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns the car of the first member whose type is "2", the same code isCarInGroup passes.
     * When no member matches, a new empty CarInfo is returned instead of null.
     */
    public CarInfo getCarInfoInPersonToCarGroup(String myUserId, String groupId) {
        ArrayList<GroupMember> members = DbHelperGroup.getGroupMemberList(myUserId, groupId);
        for (GroupMember member : members) {
            if (member != null && "2".equals(member.memberType)) {
                return DbHelperCarInfo.getCarInfo(myUserId, member.memberId);
            }
        }
        return new CarInfo();
    }

    public UserInfo getUserInfoInPersonToPersonGroup(String myUserId, String groupId) {
        ArrayList<GroupMember> members = DbHelperGroup.getGroupMemberList(myUserId, groupId);
        for (GroupMember member : members) {
            if (member != null && "1".equals(member.memberType)) {
                // Skipping the member whose id equals myUserId picks the other person in the
                // group. A null myUserId matches no member, so the method falls through to an
                // empty UserInfo.
                if (myUserId != null && !myUserId.equals(member.memberId)) {
                    return DbHelperUserInfo.getUserInfo(myUserId, member.memberId);
                }
            }
        }
        return new UserInfo();
    }

    public GroupInfo getGroupInfo(String myUserId, String groupId) {
        return DbHelperGroup.getGroupInfo(myUserId, groupId);
    }

    public boolean deleteGroupInfo(String myUserId, String groupId) {
        return DbHelperGroup.deleteGroupInfoAndGroupMember(myUserId, groupId);
    }

    public boolean saveGroupInfo(String myUserId, String groupId, ContentValues values) {
        return DbHelperGroup.saveGroupInfo(myUserId, groupId, values);
    }

    /**
     * The result object comes from the GetGroupInfoAndMemberTask response, and DbHelperGroup
     * stores both the group and its members from it.
     */
    public boolean saveGroupInfoAndMember(
            String myUserId, GetGroupInfoAndMemberTask.ResJO.Result result) {
        return DbHelperGroup.saveGroupInfoAndMember(myUserId, result);
    }

    public ArrayList<CarInfo> getMyCarListInGroup(String myUserId, String groupId) {
        return DbHelperGroup.getMyCarListInGroup(myUserId, groupId);
    }

    public ArrayList<CarInfo> getCarListInGroup(String myUserId, String groupId,
            boolean containMyCar) {
        return DbHelperGroup.getCarListInGroup(myUserId, groupId, containMyCar);
    }

    public ArrayList<CircleCarPermissionTemplate> getCircleCarPermissionTemplateList(
            String myUserId) {
        return DbHelperCircleCarPermission.getCircleCarPermissionTemplateList(myUserId);
    }

    /**
     * Filters the full template list in memory and keeps the helper's order. An empty list gives
     * an empty result, not null.
     */
    public ArrayList<CircleCarPermissionTemplate> getCarPermissionCustomTemplateList(
            String myUserId) {
        ArrayList<CircleCarPermissionTemplate> ret = new ArrayList<>();
        ArrayList<CircleCarPermissionTemplate> temp =
                getCircleCarPermissionTemplateList(myUserId);
        for (CircleCarPermissionTemplate tempInfo : temp) {
            // "2" marks a custom template
            if ("2".equals(tempInfo.templateType)) {
                ret.add(tempInfo);
            }
        }
        return ret;
    }

    public String addCircleCarPermissionTemplate(
            String myUserId, CircleCarPermissionTemplate template) {
        return DbHelperCircleCarPermission.addCircleCarPermissionTemplate(myUserId, template);
    }

    public boolean saveCircleCarPermissionTemplate(
            String myUserId, CircleCarPermissionTemplate template) {
        // The template is flattened to ContentValues by getAllContentValues before the database
        // helper sees it.
        return DbHelperCircleCarPermission.saveCircleCarPermissionTemplate(
                myUserId, template.getAllContentValues());
    }

    public void addCircleCarPermissionDefaultTemplate(
            String myUserId, ArrayList<ContentValues> templateList) {
        DbHelperCircleCarPermission.addCircleCarPermissionDefaultTemplate(
                myUserId, templateList);
    }

    public boolean deleteCircleCarPermissionTemplate(String myUserId, String permissionTemplateId) {
        return DbHelperCircleCarPermission.deleteCircleCarPermissionTemplate(
                myUserId, permissionTemplateId);
    }

    public CircleCarPermission getCircleCarPermission(String myUserId, String circleId,
            String carId) {
        return DbHelperCircleCarPermission.getCircleCarPermission(myUserId, circleId, carId);
    }

    public boolean isCarInGroup(String myUserId, String carId, String groupId) {
        // "2" is the car member type
        return DbHelperGroup.isMemberInGroup(myUserId, carId, "2",
                groupId);
    }

    /**
     * Returns the int produced by DbHelperGroup.isFocusInGroup unchanged, so what each value means
     * is set by that helper.
     */
    public int groupIsFocus(String myUserId, String groupId) {
        return DbHelperGroup.isFocusInGroup(myUserId, groupId);
    }

    private GroupData(Context context) {
        mContext = context;
    }

    /**
     * Synchronized lazy creation means concurrent first calls still build only one instance. The
     * application context from the first call is kept, and the context argument of later calls is
     * ignored.
     */
    public static synchronized GroupData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GroupData(context.getApplicationContext());
        }
        return sInstance;
    }

    private final Context mContext;
    private static volatile GroupData sInstance;
}
