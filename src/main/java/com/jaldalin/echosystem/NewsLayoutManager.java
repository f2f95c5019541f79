package com.jaldalin.echosystem;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

// Vertical list layout that does not scroll on its own.
public class NewsLayoutManager extends LinearLayoutManager {

    /**
     * homeFrag1 is unused; the layout is always vertical and never reversed.
     */
    public NewsLayoutManager(HomeFrag1 homeFrag1, Context context) {
        super(context, LinearLayout.VERTICAL, false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
