package com.belleren.onehome.action;

/**
 * 接口动作的辅助对象（AccountAction 与 ProductAction 各持有一个）
 */
public class Utility {
}
