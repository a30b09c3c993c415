/*
 * Holds a string result and an int return code. There are no setters, so both are filled
 * reflectively or stay null and 0.
 */
package com.belleren.onehome.entity;

import java.io.Serializable;

public class GoToReachlifePay implements Serializable {
	private String result;
	private int returnCode;

	public String getResult() {
		return result;
	}

	public int getReturnCode() {
		return returnCode;
	}
}
