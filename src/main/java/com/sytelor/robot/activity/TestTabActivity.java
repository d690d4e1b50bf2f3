/*
 * Shows a PagerSlidingTabStrip over a ViewPager with five inflated pages and five tab titles.
 * onCreate finds both views and then calls setUpMaterialTab, which builds MyPagerAdapter from
 * getView and getTabTitles, attaches the strip to the pager and styles it. Sizes are converted
 * from dp or sp to pixels through the display metrics. Pages and titles are matched by list index,
 * so both lists must stay the same length.
 */
package com.sytelor.robot.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytelor.robot.R;
import com.sytelor.robot.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class TestTabActivity extends AppCompatActivity {
    PagerSlidingTabStrip materialTabLayout;
    ViewPager materialVp;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_tab_activity);
        materialTabLayout = (PagerSlidingTabStrip) findViewById(R.id.materialTab);
        materialVp = (ViewPager) findViewById(R.id.materialVp);
        setUpMaterialTab();
    }

    /**
     * The adapter is set on the pager before the strip is linked to it; the 2.5 dp indicator
     * becomes 5 px at density 2.0, and the 15 sp text at a scaled density of 3.0 becomes 45 px,
     * truncated to int.
     */
    public void setUpMaterialTab() {
        //设置适配器
        materialVp.setAdapter(new MyPagerAdapter(getView(),getTabTitles()));
        //将tabs和ViewPager关联起来
        materialTabLayout.setViewPager(materialVp);
        //设置属性
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //底部游标高度
        materialTabLayout.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2.5f, dm));
        //底部游标颜色
        materialTabLayout.setIndicatorColorResource(R.color.colorPrimary);
        //设置是否使用文字作为游标的宽度(文字多宽游标多宽)
        materialTabLayout.setIndicatorinFollowerTv(true);
        //tab的文字颜色
        materialTabLayout.setTextColor(R.color.colorPrimary);
        //tab的文字大小
        materialTabLayout.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                15, dm));
        //选中tab的文字颜色
        materialTabLayout.setSelectedTextColorResource(R.color.colorPrimary);
        //tab底部分割线的高度
        materialTabLayout.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1f, dm));
        //设置tab的背景色
        materialTabLayout.setTabBackground(0);
        //设置是否平分tab占据的空间
        materialTabLayout.setShouldExpand(true);
    }


    /*
  准备视图层
   */
    public ArrayList<View> getView() {
        ArrayList<View> views = new ArrayList<>();
        //使用LayoutInflater实例化视图层的每一项
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating with a null parent means the root layout parameters in each XML file are not
        // applied until the pager adds the view.
        View view1 = inflater.inflate(R.layout.viewpager_item1, null);
        View view2 = inflater.inflate(R.layout.viewpager_item2, null);
        View view3 = inflater.inflate(R.layout.viewpager_item3, null);
        View view4 = inflater.inflate(R.layout.viewpager_item4, null);
        View view5 = inflater.inflate(R.layout.viewpager_item5, null);
        //添加每一项的视图层
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);
        views.add(view5);
        return views;
    }
    /*
        准备标题层
         */
    public ArrayList<String> getTabTitles() {
        ArrayList<String> list = new ArrayList<>();
        // Title order follows view order, so "新闻" labels the viewpager_item1 page and "段子" labels
        // the viewpager_item5 page.
        list.add("新闻");
        list.add("实时新闻");
        list.add("最新新闻");
        list.add("图片");
        list.add("段子");
        return list;
    }

    /*
      定义一个适配器
      */
    private static class MyPagerAdapter extends PagerAdapter {
        /**
         * Each page view is created once in getView and reused every time its position is
         * instantiated again.
         */
        private ArrayList<View> mViewList;
        private ArrayList<String> mListTitle;

        public MyPagerAdapter(ArrayList<View> mViewList,ArrayList<String> mListTitle) {
            this.mViewList = mViewList;
            this.mListTitle = mListTitle;
        }
        //获取数量
        @Override
        public int getCount() {
            // The count comes from the view list alone, so the title list needs at least as many
            // entries for getPageTitle.
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a plain identity check
            // is enough.
            return view == object;
        }
        //将当前视图添加到container中
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        //销毁position位置的界面
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The same instance added in instantiateItem is removed here, so it can be added again
            // when its page comes back into range.
            container.removeView(mViewList.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mListTitle.get(position);
        }
    }
}
