/*
 * Serializable response wrapper that pairs a returnCode with a BN_FootprintResultData payload,
 * both read-only.
 */
package com.belleren.onehome.bean;

import java.io.Serializable;

public class BN_FootprintResult implements Serializable {
    private BN_FootprintResultData result;
    private int returnCode;

    public BN_FootprintResultData getResult() {
        return result;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
