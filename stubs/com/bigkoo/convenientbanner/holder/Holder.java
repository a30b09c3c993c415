/*
 * Stand-in for ConvenientBanner's Holder (not served here): makes a page's view and fills it.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
