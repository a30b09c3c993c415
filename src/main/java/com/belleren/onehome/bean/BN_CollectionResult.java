/*
 * Serializable response wrapper that pairs a returnCode with a BN_CollectionResultData payload,
 * both readable only, with no setters.
 */
package com.belleren.onehome.bean;

import java.io.Serializable;

public class BN_CollectionResult implements Serializable {
    private BN_CollectionResultData result;
    private int returnCode;

    public BN_CollectionResultData getResult() {
        return result;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
