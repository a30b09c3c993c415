/*
 * Serializable response carrying an agdImg string, a list of BN_PostFreeTab entries and a
 * returnCode, all exposed only through getters.
 */
package com.belleren.onehome.bean;

import java.io.Serializable;
import java.util.List;

public class BN_PostFreeTabList implements Serializable {
    private String agdImg;
    private List<BN_PostFreeTab> result;
    private int returnCode;

    public String getAgdImg() {
        return agdImg;
    }

    public List<BN_PostFreeTab> getResult() {
        return result;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
