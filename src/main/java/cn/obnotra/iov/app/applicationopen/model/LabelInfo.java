/*
 * One label of a car app; CarAppsHolder shows its label_icon as a row icon.
 */
package cn.obnotra.iov.app.applicationopen.model;

import java.io.Serializable;

public class LabelInfo implements Serializable {

	/**
	 * 标签ID
	 */
	public String label_id;
	/**
	 * 标签名称
	 */
	public String label_name;
	/**
	 * 标签图标
	 */
	public String label_icon;
}
