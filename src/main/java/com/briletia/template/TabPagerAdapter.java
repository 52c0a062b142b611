package com.briletia.template;

import androidx.fragment.app.Fragment;

import java.util.List;

public class TabPagerAdapter extends androidx.fragment.app.n {

    public List<Fragment> fragments;

    public TabPagerAdapter(androidx.fragment.app.h fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int a() {
        return this.fragments.size();
    }
}
