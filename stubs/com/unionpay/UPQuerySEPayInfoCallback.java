/*
 * Stand-in for UnionPay's UPQuerySEPayInfoCallback (not served here; payment services are not
 * rebuilt, see README): the answer of UPPayAssistEx.getSEPayInfo.
 */
package com.unionpay;

import android.os.Bundle;

public interface UPQuerySEPayInfoCallback {

    void onResult(String SEName, String seType, int resultCode, Bundle extra);

    void onError(String seName, String seType, String errorCode, String errorDesc);
}
