/*
 * Wraps a list of Result entries that each carry only a title string. Neither class has setters,
 * so values arrive reflectively.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 热门搜索词
 */
public class HotSearch implements Serializable {
	private List<Result> result;

	public List<Result> getResult() {
		return result;
	}

	/**
	 * Static nested class, so it needs no HotSearch instance and is referred to as
	 * HotSearch.Result.
	 */
	public static class Result implements Serializable {
		private String title;

		public String getTitle() {
			return title;
		}
	}
}
