package com.telnolor;

import com.fidget.spinner.fun.R;

public final class StyleRes {

    public static final class Styleable {

        public static final int[] AutoFitLayout = R.styleable.AutoFitLayout;
    }
}
