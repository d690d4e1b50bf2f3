/*
 * Base for fragments that must live inside HomeActivity. It casts and caches the activity in
 * onCreate, and if the host is not a HomeActivity it fails with InstantiationException. It gives
 * subclasses back navigation and a helper that pushes fragments onto the back stack in
 * fm_container.
 */
package com.sytelor.robot.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.sytelor.robot.R;
import com.sytelor.robot.activity.HomeActivity;

/**
 * 限定所有子fragment只能HomeActivity内加载.
 */
public class HomeActivityFragment extends BaseFragment {
    private HomeActivity mHomeActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The fragment is already attached by onCreate, so getActivity() returns the host
            // here.
            mHomeActivity = (HomeActivity) getActivity();
        } catch (ClassCastException e) {
            throw new Fragment.InstantiationException("该Fragment必须是HomeActivity", e);
        }
    }

    /**
     * 获得HomeActivity对象
     */
    public HomeActivity getHomeActivity() {
        return mHomeActivity;
    }

    public void onBackPressed() {
        getHomeActivity().onBackPressed();
    }

    /**
     * 添加fragment到回退栈
     */
    public void addFragmentBackStack(Fragment fragment) {
        // The simple class name serves as both the back-stack name and the tag, so two instances
        // of one class share a tag.
        String tag = fragment.getClass().getSimpleName();

        // Uses add rather than replace, so the previous fragment stays beneath the new one.
        // commitAllowingStateLoss also commits after state is saved, but then the change may not
        // survive a restore.
        getHomeActivity().getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(tag)
                .setCustomAnimations(R.anim.fm_enter, R.anim.fm_exit, R.anim.fm_enter, R.anim.fm_exit)
                .add(R.id.fm_container, fragment, tag)
                .commitAllowingStateLoss();
    }
}
