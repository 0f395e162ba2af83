/*
 * Marks a card that the list renders with view type 4, holding no data.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.home.card.data.base.Card;

public class AddCarCard implements Card {
    @Override
    public int getViewType() {
        return 4;
    }
}
