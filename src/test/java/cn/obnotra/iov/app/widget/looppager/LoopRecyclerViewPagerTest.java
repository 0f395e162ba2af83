/*
 * Checks that LoopRecyclerViewPager, once laid out and then scrolled to the last of three cards,
 * reports that card's adapter position through getActualCurrentPosition.
 */
package cn.obnotra.iov.app.widget.looppager;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The endless pager of the POI cards and music channels. */
@RunWith(RobolectricTestRunner.class)
public class LoopRecyclerViewPagerTest {

    /**
     * Measures and lays out the view at exactly 300 by 100 px; with no window attached, this is
     * what makes the pager place its children.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 300, 100);
    }

    @Test
    public void jumpsToTheLastCardOfAShownPager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoopRecyclerViewPager pager = new LoopRecyclerViewPager(activity);
        pager.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Three cards, each filling the whole pager, so one card shows at a time and binding has
        // nothing to do.
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View card = new View(parent.getContext());
                card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(card) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        layout(pager);
        // Position 2 is the last of the three cards. The pager was laid out first, so the scroll
        // applies to a pager already shown.
        pager.scrollToPosition(2);
        // The second layout carries out the pending scroll before the position is read.
        layout(pager);
        assertEquals(2, pager.getActualCurrentPosition());
    }
}
