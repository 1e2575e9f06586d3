/*
 * Describes one round shortcut button on the lock screen: its id, centre coordinates, radius,
 * selected flag and one drawable per state, plus the app it opens. HostService looks an entry up
 * by id through ShortcutManager. When mAppType is 4, it opens the shortcut settings screen.
 * Otherwise it launches an intent built from the type or from mPackName.
 */
package cn.ralravex.joke.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 应用快捷方式
 *
 */
public class ShotCutAppInfo implements Serializable{

	/**
	 * Fixed id for Java serialization; changing it makes instances serialized before the change
	 * unreadable.
	 */
	private static final long serialVersionUID = 2455406853987666658L;
	private long mId;//唯一id
	private float mX;//坐标
	private float mY;//坐标
	private int mAppType;//应用类型，4为打开快捷方式设置
	private String mPackName;//app包名
	private String mAppName;//app名
	private float mRadiusInPx;//半径
	private boolean mIsSelected;//是否已经被选中了
	private Drawable mNormalDrawable;//未选中时背景
	private Drawable mSelectedDrawable;//选中时背景
	
	/**
	 * Leaves every field at its default: type 0, id 0, null names, null drawables and not
	 * selected.
	 */
	public ShotCutAppInfo() {
		super();
	}
	/**
	 * Sets only the look and the position. mId, mPackName, mAppName and mAppType keep their
	 * defaults until their setters run.
	 */
	public ShotCutAppInfo(Drawable mNormalDrawable, Drawable mSelectedDrawable, float mRadiusInPx, float mX, float mY) {
		this.mNormalDrawable = mNormalDrawable;
		this.mSelectedDrawable = mSelectedDrawable;
		this.mRadiusInPx = mRadiusInPx;
		this.mX = mX;
		this.mY = mY;
	}

	public String getmAppName() {
		return mAppName;
	}
	public int getmAppType() {
		return mAppType;
	}
	public long getmId() {
		return mId;
	}
	public Drawable getmNormalDrawable() {
		return mNormalDrawable;
	}
	public String getmPackName() {
		return mPackName;
	}
	public float getmRadiusInPx() {
		return mRadiusInPx;
	}
	public Drawable getmSelectedDrawable() {
		return mSelectedDrawable;
	}
	public float getmX() {
		return mX;
	}
	public float getmY() {
		return mY;
	}
	/**
	 * The accessor name comes straight from the field name mIsSelected, with the boolean "is"
	 * prefix added.
	 */
	public boolean ismIsSelected() {
		return mIsSelected;
	}
	
	public void setmAppName(String mAppName) {
		this.mAppName = mAppName;
	}
	public void setmAppType(int mAppType) {
		this.mAppType = mAppType;
	}
	public void setmId(long mId) {
		this.mId = mId;
	}
	public void setmIsSelected(boolean mIsSelected) {
		this.mIsSelected = mIsSelected;
	}
	public void setmNormalDrawable(Drawable mNormalDrawable) {
		this.mNormalDrawable = mNormalDrawable;
	}
	public void setmPackName(String mPackName) {
		this.mPackName = mPackName;
	}
	public void setmRadiusInPx(float mRadiusInPx) {
		this.mRadiusInPx = mRadiusInPx;
	}
	public void setmSelectedDrawable(Drawable mSelectedDrawable) {
		this.mSelectedDrawable = mSelectedDrawable;
	}
	public void setmX(float mX) {
		this.mX = mX;
	}
	public void setmY(float mY) {
		this.mY = mY;
	}
}
