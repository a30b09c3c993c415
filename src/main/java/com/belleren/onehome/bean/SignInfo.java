/*
 * Serializable sign-in result: a signed flag, message strings and a count that defaults to 0.
 */
package com.belleren.onehome.bean;

import java.io.Serializable;

public class SignInfo implements Serializable {

    public boolean isSign;  //返回是否签到
    public String returnNum;    //返回数字
    public String returnMessage;    //返回信息
    public String nextMessageReturn;    //明天再次签到信息
    public int signCount;
}
