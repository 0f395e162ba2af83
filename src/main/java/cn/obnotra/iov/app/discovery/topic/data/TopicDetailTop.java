/*
 * Serializable holder for a topic's header: the publisher's id and type, sex, level, nickname,
 * membership setting and avatar path, the publisher's label list and bound car list, and the id of
 * the topic itself.
 */
package cn.obnotra.iov.app.discovery.topic.data;

import cn.obnotra.iov.app.webapi.entity.BindCarResJo;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;

import java.io.Serializable;
import java.util.List;

public class TopicDetailTop implements Serializable {
    public String promulgatorId;
    public String promulgatorType;  //发布者类型
    public String topicId;
    public int sex;
    public int lv;
    public String nickName;       //用户昵称
    public String vip;            //用户会员设置
    public String path;       //用户头像
    public List<LabelResJo> labels;    //用户标签名称
    public List<BindCarResJo> cars;
}
