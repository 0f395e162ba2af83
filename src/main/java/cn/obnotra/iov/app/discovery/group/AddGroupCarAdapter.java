/*
 * Holds the rows for the add-car list and tracks a single selection made through clickPosition.
 * The selected row is marked by contactStatus "3", and its contactId is exposed through getCid.
 * Rows below index are selectable, and that boundary is passed to each holder on bind.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class AddGroupCarAdapter extends RecyclerView.Adapter {


        private ArrayList<PeldenoContactForAddMember> mCarList           = new ArrayList<PeldenoContactForAddMember>();
        private int                                  index              = -1;
        private int                                  lastTimePosition   = -1;
        private AddGroupCarHolder.OnCheckListener    mCheckListener;
        private String                               cid;


        public AddGroupCarAdapter(AddGroupCarHolder.OnCheckListener mCheckListener) {
            this.mCheckListener = mCheckListener;
        }

        public void clickPosition(int position){
            // Status "2" becomes "3", and the previously tapped row, if any, goes back to "2". Any
            // other status is reset to "2" and the id is cleared. Example: tap row 0 then row 1,
            // and row 0 ends as "2", row 1 as "3", cid is row 1's id and lastTimePosition is 1.
            PeldenoContactForAddMember car = mCarList.get(position);
            if ("2".equals(car.contactStatus)) {
                if (lastTimePosition != -1)
                    mCarList.get(lastTimePosition).contactStatus = "2";
                car.contactStatus = "3";
                cid = car.contactId;
            } else {
                car.contactStatus = "2";
                lastTimePosition = -1;
                cid = "";
            }
            lastTimePosition = position;
            // Redraws every row, since two rows may change state.
            notifyDataSetChanged();
        }

        public String getCid() {
            return cid;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new AddGroupCarHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.add_group_car_item,
                    viewGroup, false), mCheckListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ((AddGroupCarHolder) viewHolder).setView(mCarList.get(i), index, i);
        }

        @Override
        public int getItemCount() {
            return mCarList.size();
        }

        /**
         * Copies the list's entries, so later additions or removals in the caller's list don't
         * reach the adapter. A null list leaves the adapter empty. The selection is cleared.
         */
        public void setData(ArrayList<PeldenoContactForAddMember> list, int index) {
            mCarList.clear();
            if (list != null)
                mCarList.addAll(list);
            this.index = index;
            lastTimePosition = -1;
            cid = null;
            notifyDataSetChanged();
        }

    }
