/*
 * Sorts lists in place, either whole with a comparator or split into segments keyed by a
 * Segmentor. It also compares strings with a Chinese-locale Collator.
 */
package cn.obnotra.iov.app.util;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class ListSortUtils {

    public static final <T> void sort(List<T> list,
                                      Comparator<? super T> comparator) {
        Collections.sort(list, comparator);
    }

    /**
     * Puts each element in the segment whose key equals its own key, or in the last catch-all
     * segment if none match. It sorts every segment with the comparator and rewrites the list in
     * segment order. For example, keys [A, B] and elements with keys X, B, A give A's elements
     * first, then B's, then X's.
     */
    public static final <T, V> void sort(List<T> list,
                                         Comparator<? super T> comparator,
                                         Segmentor<T, V> segmentor) {
        V[] keyValues = segmentor.getSegmentKeyValues();
        int keyValuesCount = keyValues.length;
        int segmentListsCount = keyValuesCount + 1;
        @SuppressWarnings("unchecked")
        ArrayList<T>[] segmentLists = (ArrayList<T>[]) new ArrayList[segmentListsCount];
        int realSegmentListsCount = segmentLists.length;
        for (int i = 0; i < realSegmentListsCount; ++i) {
            segmentLists[i] = new ArrayList<T>();
        }

        for (T obj : list) {
            V keyValue = segmentor.getSegmentKeyValue(obj);
            // Default segment list
            int targetListIndex = realSegmentListsCount - 1;
            // Calculate the segment
            for (int i = 0; i < keyValuesCount; ++i) {
                // A null key from getSegmentKeyValue throws NullPointerException here. If a key
                // value is duplicated, the first match wins.
                if (keyValue.equals(keyValues[i])) {
                    targetListIndex = i;
                    break;
                }
            }
            segmentLists[targetListIndex].add(obj);
        }

        // The list must be cleared because every element is re-added from the segments, so it has
        // to support both clear and add.
        list.clear();
        for (ArrayList<T> segment : segmentLists) {
            Collections.sort(segment, comparator);
            for (T obj : segment) {
                list.add(obj);
            }
        }
    }

    public static int compareStringChineseAsc(String s1, String s2) {
        return compareString(s1, s2, Locale.CHINESE);
    }

    private static int compareString(String s1, String s2, Locale local) {
        // 比较字符串
        Collator collator = Collator.getInstance(local);
        return collator.compare(s1, s2);
    }

    public interface Segmentor<T, V> {
        V[] getSegmentKeyValues();

        V getSegmentKeyValue(T obj);
    }
}
