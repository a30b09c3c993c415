package com.belleren.onehome.bean;

import java.io.Serializable;

public class BN_Result implements Serializable {
}
