/*
 * Serializable reply to a version check, nested as result and then version. A reader must go
 * through getResult and then getVersion, and either may return null when that level was never
 * filled.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 版本更新：result.version 中的版本号、下载地址、图片与更新内容
 */
public class VersionVO implements Serializable {
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result implements Serializable {
		private Version version;

		public Version getVersion() {
			return version;
		}
	}

	/**
	 * The version number is kept as text; updateContent is returned as the list held, with no
	 * copy.
	 */
	public static class Version implements Serializable {
		private String version;
		private String url;
		private String imgUrl;
		private List<String> updateContent;

		public String getVersion() {
			return version;
		}

		public String getUrl() {
			return url;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public List<String> getUpdateContent() {
			return updateContent;
		}
	}
}
