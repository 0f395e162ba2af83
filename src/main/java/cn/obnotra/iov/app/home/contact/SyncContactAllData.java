/*
 * Holds added and deleted contacts as two lists that callers fill through the getters.
 */
package cn.obnotra.iov.app.home.contact;

import cn.obnotra.iov.app.data.content.ServerContactData;

import java.util.ArrayList;

public class SyncContactAllData {
	/**
	 * 新增列表
	 */
	private ArrayList<ServerContactData> newList = new ArrayList<ServerContactData>();
	/**
	 * 删除的列表
	 */
	private ArrayList<ServerContactData> deleteList = new ArrayList<ServerContactData>();

	/**
	 * Returns the live list, so the caller's additions land in this object.
	 */
	public ArrayList<ServerContactData> getNewList() {
		return newList;
	}

	public ArrayList<ServerContactData> getDeleteList() {
		return deleteList;
	}

	/**
	 * Empties both lists in place, and the object stays usable afterwards.
	 */
	public void destory() {
		newList.clear();
		deleteList.clear();
	}
}
