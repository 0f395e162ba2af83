/*
 * Interface for any type that can report a member id.
 */
package cn.obnotra.iov.app.data.content;

public interface GroupMemberContent {

    String getMemberId();

}
