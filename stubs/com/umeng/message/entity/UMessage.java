/*
 * Stand-in for Umeng push's UMessage (not served in a form that runs here, see README): a pushed
 * message. No messages arrive here.
 */
package com.umeng.message.entity;

public class UMessage {

    public int builder_id;
    public String title;
    public String ticker;
    public String custom;
}
