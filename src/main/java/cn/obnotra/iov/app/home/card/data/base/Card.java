/*
 * Root contract for home cards: each one reports an integer view type.
 */
package cn.obnotra.iov.app.home.card.data.base;

public interface Card {
    int getViewType();
}
