/*
 * Checks the five-tab menu of HomeFragment through Host.tab, which taps a tab and returns the one
 * child page that is not hidden, and checks that recreating HomeActivity keeps that child fragment
 * state.
 */
package com.sytelor.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.view.View;

import com.sytelor.robot.activity.HomeActivity;
import com.sytelor.robot.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Home tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void theFiveTabsEachShowTheirPage() {
        HomeActivity home = Host.home(Host.newPhone(), "123456");

        // One view id each page holds; tabs 2 and 3 are both music pages, so both use
        // tv_collection.
        int[] pageViews = {R.id.tbn_change, R.id.fl_search, R.id.tv_collection, R.id.tv_collection, R.id.tv_exit};
        // Going from the last tab down means every check follows a tap that changes the shown
        // page, tab 0 included.
        for (int i = pageViews.length - 1; i >= 0; i--) {
            View page = Host.tab(home, i);
            assertNotNull("tab " + i, page.findViewById(pageViews[i]));
        }
    }

    @Test
    public void aRecreatedHomeKeepsFiveTabPagesWithOneShown() {
        Host.home(Host.newPhone(), "123456");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // recreate restores the fragments from saved state; five pages with exactly one not hidden
        // shows the restored pages are neither doubled nor all shown.
        home.recreate();
        Host.idleFor(100);

        HomeFragment homeFragment = (HomeFragment) home.get().getSupportFragmentManager().getFragments().get(0);
        List<Fragment> pages = homeFragment.getChildFragmentManager().getFragments();
        assertEquals(5, pages.size());
        assertEquals(1, pages.stream().filter(page -> !page.isHidden()).count());
        assertNotNull(Host.tab(home.get(), 4).findViewById(R.id.tv_exit));
    }
}
