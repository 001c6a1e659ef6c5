/*
 * Ties a RadioGroup to a list of fragments in one container. The n-th child button shows the n-th
 * fragment and hides the others, then tells the extra listener the button id and the index.
 * Fragments are added on first use and afterwards only shown or hidden, so each keeps its state
 * across tab switches.
 */
package com.dorlalin.app.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * RadioGroup 切换 Fragment：选中第几个按钮就显示第几个 Fragment
 */
public class FragmentTabUtils implements RadioGroup.OnCheckedChangeListener {
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private int containerId;
    private RadioGroup radioGroup;
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    public FragmentTabUtils(FragmentManager fragmentManager, List<Fragment> fragments, int containerId,
                            RadioGroup radioGroup, OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.containerId = containerId;
        this.radioGroup = radioGroup;
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
        // The listener is set before the first button is checked, so that check runs
        // onCheckedChanged and shows fragment 0 during construction. The group's first child must
        // be a RadioButton.
        radioGroup.setOnCheckedChangeListener(this);
        // 默认选中第一个
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The index comes from child order, not from the id. For example, checking the third child
        // gives i = 2 and shows fragments.get(2), so buttons and fragments must line up in count
        // and order.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (radioGroup.getChildAt(i).getId() == checkedId) {
                showFragment(i);
                onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
                break;
            }
        }
    }

    private void showFragment(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (!fragment.isAdded()) {
                    ft.add(containerId, fragment);
                }
                ft.show(fragment);
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        ft.commit();
    }

    public interface OnRgsExtraCheckedChangedListener {
        void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
    }
}
