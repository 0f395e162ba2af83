/*
 * Plain holder of one application: applicant info, description, heart count, remark.
 */
package cn.obnotra.iov.app.discovery.life.entity;

public class ApplyEntity {
    public UserInfoEntity userInfo;
    public String description;
    public int heartCnt;
    public String remark;
    public boolean hasSendHeart;
}
