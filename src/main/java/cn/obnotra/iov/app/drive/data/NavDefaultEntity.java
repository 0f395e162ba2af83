/*
 * Data-free marker that NavVoiceAdapter maps to its default row.
 */
package cn.obnotra.iov.app.drive.data;

public class NavDefaultEntity {
    public NavDefaultEntity() {
    }
}
