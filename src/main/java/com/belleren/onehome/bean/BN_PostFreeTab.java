/*
 * Name and id pair for one tab, both strings, with plain getters and setters and no defaults.
 */
package com.belleren.onehome.bean;

public class BN_PostFreeTab {

    private String agiName;
    private String agiId;

    public String getAgiName() {
        return agiName;
    }

    public void setAgiName(String agiName) {
        this.agiName = agiName;
    }

    public String getAgiId() {
        return agiId;
    }

    public void setAgiId(String agiId) {
        this.agiId = agiId;
    }
}
