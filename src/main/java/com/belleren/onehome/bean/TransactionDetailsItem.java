/*
 * Serializable transaction record; amount is a double while the time and other details are
 * strings.
 */
package com.belleren.onehome.bean;

import java.io.Serializable;

public class TransactionDetailsItem implements Serializable {
    public String id;
    public double amount;
    public String operation;
    public String operationDetails;
    public String addWhen;
    public String userName;
}
