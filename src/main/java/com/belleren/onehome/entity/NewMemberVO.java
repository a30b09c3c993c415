/*
 * Offer flags for a member: canReceive, isNewMember and isShow, plus a URL. The flags are strings
 * rather than booleans, so callers compare their text instead of testing true or false.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

public class NewMemberVO implements Serializable {
	private String canReceive;
	private String isNewMember;
	private String isShow;
	private String url;

	public String getCanReceive() {
		return canReceive;
	}

	public String getIsShow() {
		return isShow;
	}

	public String getUrl() {
		return url;
	}

	public void setCanReceive(String canReceive) {
		this.canReceive = canReceive;
	}

	public void setIsNewMember(String isNewMember) {
		this.isNewMember = isNewMember;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
