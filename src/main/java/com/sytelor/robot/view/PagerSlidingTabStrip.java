/*
 * A horizontally scrolling row of text tabs tied to a ViewPager. setViewPager builds one TextView
 * per adapter page and registers a listener: scroll callbacks store the page and fraction that
 * dispatchDraw uses to slide the indicator, and page selection recolours the tabs and scrolls the
 * chosen tab to the centre. updateTabStyles reapplies layout, padding, background, size and
 * colours to all tabs, so the text and layout setters call it, while the indicator and underline
 * setters only redraw. Setters may be called before setViewPager, since it styles the new tabs
 * when it finishes.
 */
package com.sytelor.robot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个文字标签，点击切换页面；底部画一条分割线和跟随滑动的游标。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The scroll view's only child, holding the tabs in page order, so a child's index equals its
     * page index.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTabPadding;
    private ViewPager mPager;
    private int mSelectedPosition;
    /**
     * 滑动中的页和向下一页滑过的比例，游标据此插值
     */
    private int mScrollPosition;
    /**
     * Runs from 0 up to but not including 1, as given by onPageScrolled.
     */
    private float mScrollOffset;

    private float mIndicatorHeight;
    private int mIndicatorColor = Color.DKGRAY;
    private boolean mIndicatorFollowsText;
    private float mUnderlineHeight;
    private int mUnderlineColor = 0x1A000000;
    private int mTextColor = Color.GRAY;
    private int mSelectedTextColor = Color.BLACK;
    private int mTextSize;
    private int mTabBackground;
    private boolean mShouldExpand;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport lets expanded tabs stretch to the full width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Sizes are converted to pixels once from the display metrics: at density 2, the 12dp
        // padding becomes 24px and the 3dp indicator 6px.
        mTabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);
        mIndicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
        mUnderlineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
    }

    /**
     * 按pager的adapter建标签（标题取getPageTitle），并跟随pager的滑动
     */
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mScrollPosition = position;
                mScrollOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                mSelectedPosition = position;
                updateTabStyles();
                View tab = mTabsContainer.getChildAt(position);
                // Centres the tab: in a 1080px strip, a 200px tab whose left edge is at 900 is
                // scrolled to 900 - 440 = 460.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });

        // Old tabs are dropped so the strip matches the current adapter's page count.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy gives each click listener its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab);
        }
        // Starting from the pager's current page with zero offset puts the indicator under the
        // right tab before any scroll callback arrives.
        mSelectedPosition = pager.getCurrentItem();
        mScrollPosition = mSelectedPosition;
        mScrollOffset = 0;
        updateTabStyles();
    }

    public void setIndicatorHeight(float indicatorHeightPx) {
        mIndicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        mIndicatorColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    /**
     * true：游标与标签文字同宽；false：与整个标签同宽
     */
    public void setIndicatorinFollowerTv(boolean followsText) {
        mIndicatorFollowsText = followsText;
        invalidate();
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        mSelectedTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    public void setUnderlineHeight(float underlineHeightPx) {
        mUnderlineHeight = underlineHeightPx;
        invalidate();
    }

    /**
     * 标签的背景资源，0为无背景
     */
    public void setTabBackground(int resId) {
        mTabBackground = resId;
        updateTabStyles();
    }

    /**
     * true：标签平分整行宽度；false：标签按文字宽度排开，可横向滚动
     */
    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            // Expanded tabs get zero width and weight 1, so the row's width is split evenly;
            // otherwise each tab wraps its text plus mTabPadding on both sides, and the row may
            // scroll.
            tab.setLayoutParams(mShouldExpand
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            int padding = mShouldExpand ? 0 : mTabPadding;
            tab.setPadding(padding, 0, padding, 0);
            tab.setBackgroundResource(mTabBackground);
            // mTextSize is already in pixels, so the PX unit keeps it from being scaled a second
            // time.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTextColor(i == mSelectedPosition ? mSelectedTextColor : mTextColor);
        }
    }

    /**
     * 画在标签之上，标签有背景时游标也看得见
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = mTabsContainer.getChildCount();
        // With no tabs, getChildAt below would return null; this happens before setViewPager or
        // with an empty adapter.
        if (count == 0) {
            return;
        }
        int height = getHeight();
        mPaint.setColor(mUnderlineColor);
        // The underline spans the whole container, which can be wider than the visible area, and
        // fills the bottom mUnderlineHeight pixels.
        canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);

        TextView tab = (TextView) mTabsContainer.getChildAt(mScrollPosition);
        float left = tab.getLeft() + textInset(tab);
        float right = tab.getRight() - textInset(tab);
        // The edges move linearly toward the next tab: at offset 0.25, going from a tab spanning
        // 0–200 to one spanning 200–360 gives left 50 and right 240. The last tab has no next tab,
        // so it is never interpolated.
        if (mScrollOffset > 0 && mScrollPosition < count - 1) {
            TextView next = (TextView) mTabsContainer.getChildAt(mScrollPosition + 1);
            left += (next.getLeft() + textInset(next) - left) * mScrollOffset;
            right += (next.getRight() - textInset(next) - right) * mScrollOffset;
        }
        mPaint.setColor(mIndicatorColor);
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
    }

    /**
     * 游标跟随文字宽度时，文字两侧留出的距离
     */
    private float textInset(TextView tab) {
        if (!mIndicatorFollowsText) {
            return 0;
        }
        // The text is measured with the tab's own paint and the leftover width is split between
        // the two sides: a 200px tab with 120px of text gives an inset of 40; text wider than the
        // tab gives 0.
        float textWidth = tab.getPaint().measureText(tab.getText().toString());
        return Math.max(0, (tab.getWidth() - textWidth) / 2);
    }
}
