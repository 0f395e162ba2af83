/*
 * Serializable action that performs a navigation step from a given Activity.
 */
package cn.obnotra.iov.app.sys;

import android.app.Activity;

import java.io.Serializable;

public abstract class ActivityJump implements Serializable{
	public abstract void jump(Activity activity);
}
