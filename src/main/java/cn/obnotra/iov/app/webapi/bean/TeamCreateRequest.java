/*
 * Team member entry for a create request; mtype and ishead take their values from the constants.
 */
package cn.obnotra.iov.app.webapi.bean;

public class TeamCreateRequest {

    public static final int IS_HEADER_OF_THE_TEAM = 1;
    public static final int IS_NOT_HEADER_OF_THE_TEAM = 0;


    public static final int GROUP_MEMBER_TYPE_PEOPLE = 1;
    public static final int GROUP_MEMBER_TYPE_CAR = 2;

    public String mid;
    public int mtype;
    /**
     * Defaults to not being the head of the team.
     */
    public int ishead = IS_NOT_HEADER_OF_THE_TEAM;

}
