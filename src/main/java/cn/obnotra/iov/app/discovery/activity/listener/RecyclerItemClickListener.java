/*
 * Declares one callback that receives the clicked item's int position.
 */
package cn.obnotra.iov.app.discovery.activity.listener;

public interface RecyclerItemClickListener {
    void onRecyclerItemClick(int position);
}
