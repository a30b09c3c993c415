/*
 * Section row for a grouped list: either a header carrying a label and a time string, or an item
 * wrapping one BN_Goods.
 */
package com.belleren.onehome.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class BN_FootPrintSection extends SectionEntity<BN_Goods> {

    private String createTime;


    /**
     * Header constructor; this is the only constructor that sets createTime.
     */
    public BN_FootPrintSection(boolean isHeader, String header, String createTime) {
        super(isHeader, header);
        this.createTime = createTime;
    }

    /**
     * Item constructor; createTime stays null for rows built this way unless the setter is called.
     */
    public BN_FootPrintSection(BN_Goods t) {
        super(t);

    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
