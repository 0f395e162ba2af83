/*
 * Weakly holds a TextView so pending lookups neither keep it alive nor write to it after
 * collection.
 */
package com.cylemex.android.geocoding.addressloader;

import android.widget.TextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class TextViewAware implements TextAware
{
	protected Reference<TextView> mTextViewRef;

	/**
	 * Constructor.
	 * 
	 * @param textView
	 *            {@link TextView} which will be wrapped
	 */
	public TextViewAware(TextView textView)
	{
		mTextViewRef = new WeakReference<TextView>(textView);
	}

	@Override
	public TextView getWrappedView()
	{
		return mTextViewRef.get();
	}

	@Override
	public boolean isCollected()
	{
		return mTextViewRef.get() == null;
	}

	@Override
	public int getId()
	{
		// Two wrappers around one TextView share an id, so a newer request replaces the older
		// one's key; once the view is collected, the wrapper's own hash is used.
		TextView textView = mTextViewRef.get();
		return textView == null ? super.hashCode() : textView.hashCode();
	}

	@Override
	public boolean setText(CharSequence text)
	{
		// Returns false without effect once the view has been collected.
		TextView textView = mTextViewRef.get();
		if (textView != null)
		{
			textView.setText(text);
			return true;
		}
		else
		{
			return false;
		}
	}
}
