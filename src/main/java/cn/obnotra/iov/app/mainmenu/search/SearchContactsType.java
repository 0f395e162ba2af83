/*
 * Contract that each search-type constant follows: a match test and a sort key for one data class.
 */
package cn.obnotra.iov.app.mainmenu.search;

public interface SearchContactsType<T> {

    /**
     * 检查一个结果是否是该类型的查找符合结果
     */
    boolean isFind(T checkData, String searchString);

    /**
     * 返回排序用的Key
     */
    String getSortKey(T data);

}
