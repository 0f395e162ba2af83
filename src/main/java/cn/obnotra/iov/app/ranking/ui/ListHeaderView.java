/*
 * Inflates the PK header layout into itself and fills it from one PK result: the defier on the
 * left, the champion on the right, and the winner's car name. With a null result the layout keeps
 * its inflated defaults. Views are looked up by id inside the inflated layout. Only the no-history
 * line is kept in a field, because it changes after construction.
 */
package cn.obnotra.iov.app.ranking.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * Header of the PK detail list: both cars of the PK with their values, the winner, and a
 * "no history" line that stays until history rows arrive.
 */
public class ListHeaderView extends LinearLayout {
    private TextView mNoneHistoryView;

    public ListHeaderView(Context context, MessageBody.CntCarReceivePkResult pkResult) {
        super(context);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.car_rank_pk_list_header, this, true);
        mNoneHistoryView = (TextView) findViewById(R.id.car_rank_pk_none_history);
        if (pkResult != null) {
            bindActor(pkResult.defier, R.id.car_rank_pk_left_head, R.id.car_rank_pk_left_name, R.id.car_rank_pk_left_value);
            bindActor(pkResult.champion, R.id.car_rank_pk_right_head, R.id.car_rank_pk_right_name, R.id.car_rank_pk_right_value);
            // A winner of 2 is the champion; any other value the defier.
            MessageBody.CntCarReceivePkResult.Actor winner = pkResult.winner == 2 ? pkResult.champion : pkResult.defier;
            if (winner != null) {
                ((TextView) findViewById(R.id.car_rank_pk_winner)).setText(
                        context.getString(R.string.car_rank_pk_winner, winner.carname));
            }
        }
    }

    /**
     * Fills one side of the header. A null actor leaves that side untouched, and only
     * values.value1 is shown as the value.
     */
    private void bindActor(MessageBody.CntCarReceivePkResult.Actor actor, int headId, int nameId, int valueId) {
        if (actor == null) {
            return;
        }
        ImageLoaderHelper.displayAvatar(actor.carpath, (ImageView) findViewById(headId));
        ((TextView) findViewById(nameId)).setText(actor.carname);
        if (actor.values != null) {
            ((TextView) findViewById(valueId)).setText(String.valueOf(actor.values.value1));
        }
    }

    public void hideNoneHistoryView() {
        ViewUtils.gone(mNoneHistoryView);
    }
}
