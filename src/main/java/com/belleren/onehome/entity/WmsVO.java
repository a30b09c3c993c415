/*
 * Serializable log entry holding content text and a creation-time string, reachable through the
 * public fields or through getters and setters.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

public class WmsVO implements Serializable {
	public String content;
	public String create_time;

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
