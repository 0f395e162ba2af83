package cn.obnotra.iov.app.data.provider;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a LoaderManager CursorLoader over a content Uri and exposes the loaded cursor as
 * positional entities. Callers set the projection, selection, order and limit, then call init. The
 * loader callbacks build the CursorLoader from those fields, store the delivered cursor in onLoad,
 * and notify the EntityLoaderCallback. A restart requested before the first data arrives is
 * remembered in mPostReset and runs when that load finishes. Later restarts are debounced on the
 * main thread. Subclasses implement getEntity by reading mData.
 */
public abstract class EntityLoaderBase<Entity> implements EntityLoader<Entity> {

	public static final int LOADER_ID_MESSAGES = 1;

	private static final String LIMIT = " LIMIT ";

	/**
	 * Debounce delay in milliseconds for restarts posted to the main thread.
	 */
	private static final int RESTART_LOADER_DELAY = 100;

	protected final EntityLoaderCallback mServiceCallback;
	protected final int mDefaultLoaderId;
	protected final Context mContext;
	protected final LoaderManager mLoadManager;
	protected final int mIdIndex;
	protected final Uri mUri;
	
	private String[] mProjections;
	private String mSelections;
	private String[] mSelectionArgs;
	private String mOrder;
	private String mLimit;

	/**
	 * Set when a restart is requested before the current load has delivered data; onLoadFinished
	 * consumes it.
	 */
	private boolean mPostReset;
	private boolean mFirstDataLoaded;
	private boolean mInit;
	
	protected Cursor mData;
	
	private final Handler mUiHandler = new Handler(Looper.getMainLooper());

	public EntityLoaderBase(int defaultId, Uri uri, Context context,
			LoaderManager loadManager, EntityLoaderCallback callback, int idIndex) {
		mUri = uri;
		mDefaultLoaderId = defaultId;
		mContext = context;
		mServiceCallback = callback;
		mLoadManager = loadManager;
		mIdIndex = idIndex;
	}

	public interface EntityLoaderCallback {
		public void onLoadFinished(EntityLoaderBase<?> loader, boolean firstDataLoad);
		
		public void onLoaderReset(EntityLoaderBase<?> loader);
	}

	private final LoaderManager.LoaderCallbacks<Cursor> mLoaderCallBack = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			synchronized (EntityLoaderBase.this) {
				String sortOrder = mOrder;
				// CursorLoader has no limit argument, so the limit is appended to the sort order;
				// for example, order "date DESC" with limit "20" becomes "date DESC LIMIT 20".
				if (!TextUtils.isEmpty(mLimit)) {
					sortOrder += LIMIT + mLimit;
				}
				return new CursorLoader(mContext, mUri, mProjections, mSelections,
						mSelectionArgs, sortOrder);
			}
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			synchronized (EntityLoaderBase.this) {
				onLoad(data);
				// Runs a restart deferred during the pending load; onLoad has already set
				// mFirstDataLoaded, so restartLoader schedules it instead of deferring again.
				if (mPostReset) {
					mPostReset = false;
					restartLoader();
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			onReset();
		}
	};

	public LoaderManager.LoaderCallbacks<Cursor> getLoaderCallback() {
		return mLoaderCallBack;
	}

	public boolean isInit() {
		return mInit;
	}

	public boolean isFirstLoad() {
		return !mFirstDataLoaded;
	}

	public String[] getProjections() {
		return mProjections;
	}

	public synchronized void setProjections(String[] projections) {
		mProjections = projections;
	}

	public String getSelections() {
		return mSelections;
	}

	public synchronized void setSelections(String selections) {
		mSelections = selections;
	}

	public String[] getSelectionArgs() {
		return mSelectionArgs;
	}

	public synchronized void setSelectionArgs(String[] selectionsArgs) {
		this.mSelectionArgs = selectionsArgs;
	}

	public String getOrder() {
		return mOrder;
	}

	public synchronized void setOrder(String order) {
		mOrder = order;
	}

	public String getLimit() {
		return mLimit;
	}

	public synchronized void setLimit(String limit) {
		this.mLimit = limit;
	}

	public synchronized void setLimit(int limit) {
		setLimit(String.valueOf(limit));
	}

	protected boolean isCursorValid() {
		return mData != null && !mData.isClosed();
	}

	protected boolean moveCursorToPosition(int position) {
		return position >= 0 && isCursorValid() && mData.moveToPosition(position);
	}

	/**
	 * The first call starts the loader. Later calls restart at once if data has arrived, or
	 * otherwise defer the restart until the pending load finishes.
	 */
	public synchronized void init() {
		if (!mInit){
			mInit = true;
			mFirstDataLoaded = false;
			mLoadManager.initLoader(mDefaultLoaderId, null, mLoaderCallBack);
		} else {
			if (mFirstDataLoaded) {
				mFirstDataLoaded = false;
				mLoadManager.restartLoader(mDefaultLoaderId, null, mLoaderCallBack);
			} else {
				mPostReset = true;
			}
		}
	}

	public synchronized void restartLoader() {
		if (mFirstDataLoaded) {
			// Removing any pending runnable first collapses a burst of restart requests within 100
			// ms into a single restart.
			mUiHandler.removeCallbacks(mRestartLoader);
			mUiHandler.postDelayed(mRestartLoader, RESTART_LOADER_DELAY);
		} else {
			mPostReset = true;
		}
	}

	private Runnable mRestartLoader = new Runnable() {

		@Override
		public void run() {
			try {
				mLoadManager
						.restartLoader(mDefaultLoaderId, null, mLoaderCallBack);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public int getCount() {
		return isCursorValid() ? mData.getCount() : 0;
	}
	
	@Override
	public abstract Entity getEntity(int position);

	@Override
	public long getId(int position) {
		// Returns 0 for a negative or out-of-range position, or when the cursor is missing or
		// closed.
		return moveCursorToPosition(position) ? mData.getLong(mIdIndex) : 0;
	}

	private synchronized void onLoad(Cursor data) {
		mData = data;
		onNewCursor();
		// The callback runs before mFirstDataLoaded is set, so firstDataLoad is true only for the
		// first delivery after init, reset or destroy.
		callonLoadFinish();
		mFirstDataLoaded = true;
	}
	
	protected void onNewCursor(){
		
	}

	protected synchronized void callonLoadFinish() {
		if (mServiceCallback != null) {
			mServiceCallback.onLoadFinished(this, !mFirstDataLoaded);
		}
	}

	private synchronized void onReset() {
		// Drops the cursor the loader is releasing, so getCount then reports 0.
		mData = null;
		callonLoaderReset();
		mFirstDataLoaded = false;
	}
	
	protected synchronized void callonLoaderReset() {
		if (mServiceCallback != null) {
			mServiceCallback.onLoaderReset(this);
		}
	}
	
	public synchronized void clearLoader() {
		mData = null;
	}
	
	public synchronized void destroy(){
		// Clearing both flags makes the next init call initLoader again rather than restart.
		mInit = false;
		mFirstDataLoaded = false;
		mLoadManager.destroyLoader(mDefaultLoaderId);
	}
	
	public List<Long> getAllIds() {
		ArrayList<Long> ids = new ArrayList<Long>();
		// Walks the whole cursor from position 0, leaving it positioned past the last row.
		if(moveCursorToPosition(0)){
			do{
				ids.add(mData.getLong(mIdIndex));
			}while(mData.moveToNext());
		}
		return ids;
	}
}
