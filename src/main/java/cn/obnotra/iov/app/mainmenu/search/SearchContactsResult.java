/*
 * Holds the user, circle and public-account hit lists and maps positions to section kinds. Each
 * non-empty list adds one section, in that order, and one fixed trailing section always follows.
 */
package cn.obnotra.iov.app.mainmenu.search;

import java.util.ArrayList;
import java.util.List;

public class SearchContactsResult {
    public ArrayList<ContactForSearch> userData;
    public ArrayList<ContactForSearch> circleData;
    public ArrayList<ContactForSearch> publicAccountData;

    public int getDataSize() {
        int size = 1; // 末尾固定多一项
        if (userData != null && userData.size() != 0)
            size++;
        if (circleData != null && circleData.size() != 0)
            size++;
        if (publicAccountData != null && publicAccountData.size() != 0)
            size++;
        return size;
    }

    public int getDataType(int position) {
        List<Integer> titles = new ArrayList<>();
        if (userData != null && userData.size() != 0)
            titles.add(1);
        if (circleData != null && circleData.size() != 0)
            titles.add(2);
        if (publicAccountData != null && publicAccountData.size() != 0)
            titles.add(3);
        titles.add(4);

        // Example: users empty, circles and public accounts non-empty gives [2, 3, 4], so position
        // 0 is 2 and the size is 3; a position at or past getDataSize throws.
        return titles.get(position);
    }
}
