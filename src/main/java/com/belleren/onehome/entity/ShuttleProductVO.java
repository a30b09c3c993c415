package com.belleren.onehome.entity;

import java.io.Serializable;

public class ShuttleProductVO implements Serializable {

	public static class Product implements Serializable {
	}
}
