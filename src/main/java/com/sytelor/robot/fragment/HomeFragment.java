/*
 * Hosts five tab pages inside R.id.rl_fragment and switches between them from the radio buttons in
 * R.id.rdogrp_menu. onViewCreated attaches every child page once, or takes back the restored ones,
 * and wires the radio group to menuClick. It then clicks the first button so page 0 is shown.
 * menuClick shows the page whose array position equals the checked button's position and hides all
 * the others.
 */
package com.sytelor.robot.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.sytelor.robot.R;

public class HomeFragment extends BaseFragment {
    /**
     * Array position is both the fragment tag and the radio button position, so the buttons in the
     * layout must be in the same order as these entries.
     */
    private final Fragment[] mChildrenFm = new Fragment[]{
            new DerviceFragment(),
            new ContentFragment(),
            new MusicFragment(),
            new MusicFragment(),
            new MeFragment()
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup root, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, root, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rdogrp_menu);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                menuClick(radioGroup, checkedId);
            }
        });
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Every child is added up front and later only shown or hidden, so each page keeps its
        // state when tabs switch. Children the manager restored (after a rotation or a process
        // restore) are taken back by their tag instead of adding new ones on top.
        for (int i = 0; i < mChildrenFm.length; i++) {
            Fragment restored = childFragmentManager.findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                mChildrenFm[i] = restored;
                continue;
            }
            Fragment fragment = mChildrenFm[i];
            childFragmentManager.beginTransaction()
                    .add(R.id.rl_fragment, fragment, String.valueOf(i))
                    .commitAllowingStateLoss();
        }
        // Clicking the first button checks it, which fires the listener above and shows page 0
        // while hiding the rest.
        radioGroup.getChildAt(0).performClick();
    }

    private void menuClick(RadioGroup radioGroup, int viewId) {
        // Turns the checked id back into a position among the group's children, so a checked
        // button at position 2 shows page 2. An id not found in the group gives -1, which matches
        // no page, so every page is hidden.
        int index = radioGroup.indexOfChild(radioGroup.findViewById(viewId));
        for (int j = 0; j < mChildrenFm.length; j++) {
            if (j == index) {
                getChildFragmentManager().beginTransaction().show(mChildrenFm[j]).commitAllowingStateLoss();
            } else {
                getChildFragmentManager().beginTransaction().hide(mChildrenFm[j]).commitAllowingStateLoss();
            }
        }
    }
}
