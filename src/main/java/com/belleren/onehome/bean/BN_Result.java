/*
 * Bare response status carrying only a returnCode and a returnMsg, both read-only, with no
 * payload.
 */
package com.belleren.onehome.bean;

import java.io.Serializable;

public class BN_Result implements Serializable {
    private int returnCode;
    private String returnMsg;

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }
}
