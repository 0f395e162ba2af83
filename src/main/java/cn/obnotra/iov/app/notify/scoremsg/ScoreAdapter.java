/*
 * Shows score notifications in a RecyclerView. setData copies a caller's list into the adapter's
 * own list and redraws, onCreateViewHolder inflates one row, and onBindViewHolder hands the
 * message at that position to ScoreHolder.bindData. Binding converts the message body into a
 * ScoreMsg for the title and text and formats the send time. It also sets a tap to open the parsed
 * url and a long press to call DialogUtils.showChatLongClickDialog with the raw message.
 */
package cn.obnotra.iov.app.notify.scoremsg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class ScoreAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Adapter-owned copy: later changes to the caller's list are not seen until setData is called
     * again.
     */
    private ArrayList<Message> mScoreList = new ArrayList<Message>();

    public ScoreAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.score_list_item,parent,false), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ScoreHolder)holder).bindData(mScoreList.get(position));
    }

    @Override
    public int getItemCount() {
        return mScoreList.size();
    }

    /**
     * The list is cleared first, so a null argument empties the view; duplicate entries are kept
     * as separate rows.
     */
    public void setData(List<Message> list)
    {
    	mScoreList.clear();
    	if(list!=null)
    	{
    		mScoreList.addAll(list);
    	}

    	// Redraws every row; no per-item change notifications are sent.
    	notifyDataSetChanged();
    }
    
    public class ScoreHolder extends RecyclerView.ViewHolder{
        private TextView notifyTitle;
        private TextView notifyTimeTv;
        private TextView notifyContent;
        private LinearLayout mScoreItem;

        public ScoreHolder(View itemView,Context context) {
            super(itemView);
            notifyTitle = (TextView) itemView.findViewById(R.id.notify_title);
            notifyTimeTv = (TextView) itemView.findViewById(R.id.notify_time_tv);
            notifyContent = (TextView) itemView.findViewById(R.id.notify_content);
            mScoreItem = (LinearLayout) itemView.findViewById(R.id.score_item);
            mContext = context;
        }

        /**
         * If conversion throws, the method returns early, so a recycled holder keeps the text and
         * listeners from its earlier bind. If conversion gives null, title and content are left
         * unchanged, but the time and both listeners are still set.
         */
        public void bindData(final Message msg){
            	
            if(msg != null){
            	ScoreMsg scoreMsg;
				try {
					scoreMsg = (ScoreMsg)MyJsonUtils.jsonToBean(msg.msgBody,ScoreMsg.class);
				} catch (Exception e) {
					return;
				}
                
                if(scoreMsg!=null)
                {
                	notifyTitle.setText(scoreMsg.title);
                    notifyContent.setText(scoreMsg.txt);	
                }
                
                notifyTimeTv.setText(TimeUtils.getHomeDisplayTime(msg.msgSendTime));

                // Captured as final so the click listener uses the url from this bind. A null or
                // empty url makes the tap do nothing.
                final String url = scoreMsg != null ? scoreMsg.url : null;
                mScoreItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(MyTextUtils.isNotEmpty(url))
                        {
                            PeldenoDataUtils.openUrl(mContext, url, "jump_mode_normal");
                        }
                    }
                });
                
                mScoreItem.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						DialogUtils.showChatLongClickDialog(mContext, msg);
						// Returning true consumes the long press, so the click listener does not
						// also fire.
						return true;
					}
				});
            }
        }

    	
    	
    }
}
