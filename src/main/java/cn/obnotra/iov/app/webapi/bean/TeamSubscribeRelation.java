/*
 * Plain holder for one subscription that links a subscriber to an object within a team.
 */
package cn.obnotra.iov.app.webapi.bean;

public class TeamSubscribeRelation {

    public String subscribe_id;
    public String object_id;
    public String object_type;
    public String team_id;
    public String subscriber_id;
    public String subscriber_type;
}
