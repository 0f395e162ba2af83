package cn.obnotra.iov.app.car.events;

import java.io.Serializable;

/**
 * Serializable, so every field must stay a serializable type.
 */
public class Medal implements Serializable{
	public int mtype;//勋章序号
	public int num;//勋章数量
	public String path;//勋章图片
	public String comment;// 勋章名称
	public String detail;//勋章描述 
}
