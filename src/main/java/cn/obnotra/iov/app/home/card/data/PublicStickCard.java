/*
 * Wraps a public configuration record as a card with view type 3, keeping the record in a final
 * field for the view.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.home.card.data.base.Card;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;

public class PublicStickCard implements Card {
    public final PublicConfigureInfo publicInfo;

    public PublicStickCard(PublicConfigureInfo publicInfo) {
        this.publicInfo = publicInfo;
    }

    @Override
    public int getViewType() {
        return 3;
    }
}
