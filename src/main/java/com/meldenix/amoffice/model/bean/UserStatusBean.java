/*
 * Pairs a user with a float progress, a checked flag and an int count, each freely readable and
 * writable. Nothing here ties these values together or bounds their range.
 */
package com.meldenix.amoffice.model.bean;

public class UserStatusBean {

	private float progress;
	private UsersBean user;
	private boolean checked;
	private int count;

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public UsersBean getUser() {
		return user;
	}

	public void setUser(UsersBean user) {
		this.user = user;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
