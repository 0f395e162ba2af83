package com.cylemex.android.geocoding.addressloader;

import android.os.Handler;

/**
 * Provides ability to set display address options.
 */
public final class DisplayAddressOptions
{

	private final int	 delayBeforeLoading;

	private final Object	 extraForDownloader;

	private final Handler  handler;

	private final boolean  isSyncLoading;

	private DisplayAddressOptions(Builder builder)
	{
		delayBeforeLoading = builder.delayBeforeLoading;
		extraForDownloader = builder.extraForDownloader;
		handler = builder.handler;
		isSyncLoading = builder.isSyncLoading;
	}

	public boolean shouldDelayBeforeLoading()
	{
		// Zero or a negative value means no delay.
		return delayBeforeLoading > 0;
	}

	public int getDelayBeforeLoading()
	{
		return delayBeforeLoading;
	}

	public Object getExtraForDownloader()
	{
		return extraForDownloader;
	}

	public Handler getHandler()
	{
		// Sync loading always yields null. Otherwise, with no handler set, a new Handler is made
		// on the calling thread, which must have a Looper.
		return isSyncLoading ? null
				: handler == null ? new Handler() : handler;
	}

	boolean isSyncLoading()
	{
		return isSyncLoading;
	}

	/** Builder for {@link DisplayAddressOptions} */
	public static class Builder
	{

		private int		  delayBeforeLoading  = 0;

		private Object	   extraForDownloader  = null;

		private Handler	  handler			   = null;
		private boolean	  isSyncLoading	   = false;

		/**
		 * @param delayInMillis
		 *            Delay time before address loading (in milliseconds).
		 *            Default - 0 ms
		 * @return Builder
		 */
		public Builder delayBeforeLoading(int delayInMillis)
		{
			this.delayBeforeLoading = delayInMillis;
			return this;
		}

		/**
		 * Sets some object which will be passed to the downloader during
		 * address downloading
		 * 
		 * @param extra
		 *            Any object which have sense for the downloader. Pass
		 *            null to avoid extra using.
		 * @return Builder
		 */
		public Builder extraForDownloader(Object extra)
		{
			this.extraForDownloader = extra;
			return this;
		}

		/**
		 * Sets Android {@linkplain Handler handler} for posting address loading
		 * messages from loading and display task threads to UI thread.
		 * 
		 * @param handler
		 *            Handler. Default - a new handler of the calling thread
		 * @return Builder
		 */
		public Builder handler(Handler handler)
		{
			this.handler = handler;
			return this;
		}

		/**
		 * This is package-private, so only AddressLoader can turn on sync loading.
		 */
		Builder syncLoading(boolean isSyncLoading)
		{
			this.isSyncLoading = isSyncLoading;
			return this;
		}

		/**
		 * Sets all options equal to incoming options
		 * 
		 * @param options
		 *            {@link DisplayAddressOptions Address options}
		 * @return Builder
		 */
		public Builder cloneFrom(DisplayAddressOptions options)
		{
			// options must not be null. The sync flag is copied too.
			delayBeforeLoading = options.delayBeforeLoading;
			extraForDownloader = options.extraForDownloader;
			handler = options.handler;
			isSyncLoading = options.isSyncLoading;
			return this;
		}

		/** Builds configured {@link DisplayAddressOptions} object */
		public DisplayAddressOptions build()
		{
			return new DisplayAddressOptions(this);
		}
	}

	/**
	 * This gives no delay, no extra, no handler and async loading.
	 */
	public static DisplayAddressOptions createSimple()
	{
		return new Builder().build();
	}
}
