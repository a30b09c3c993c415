package com.belleren.onehome.fragment.center;

import com.belleren.onehome.fragment.BaseAnalysisFragment;

public class AmountFragment extends BaseAnalysisFragment {
    protected void lazyLoad() {
    }
}
