/*
 * Row holder that rebuilds its strip of category cells each time it gets a list. It clears the
 * container, then inflates one cell per ContentMenuBean, with the icon loaded by Glide and the
 * name as text. Tapping a cell opens TypeAlbumActivity for that category's type id and name.
 */
package com.sytelor.robot.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.sytelor.robot.R;
import com.sytelor.robot.activity.TypeAlbumActivity;
import com.sytelor.robot.databean.ContentMenuBean;
import com.sytelor.robot.main.VBaseHolder;

import java.util.List;

/**
 * 内容分类菜单：每个分类一格（图标和名称）平分一行，点击打开该分类的专辑
 */
public class MenuTypeHolder extends VBaseHolder<List<ContentMenuBean>> {

    @BindView(R.id.ll_menu)
    LinearLayout mLlMenu;

    public MenuTypeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(int ps, List<ContentMenuBean> mData) {
        super.setData(ps, mData);
        // Clearing first matters because holders are reused; without it, cells from an earlier
        // list would stay in the row.
        mLlMenu.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (final ContentMenuBean bean : mData) {
            View item = inflater.inflate(R.layout.content_item_layout, mLlMenu, false);
            Glide.with(mContext)
                    .load(bean.icon)
                    .placeholder(R.mipmap.product_item_logo)
                    .into((ImageView) item.findViewById(R.id.img_item));
            ((TextView) item.findViewById(R.id.tv_title)).setText(bean.name);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TypeAlbumActivity.start(mContext, bean.typeid, bean.name);
                }
            });
            // A width of 0 with weight 1 splits the row equally; for example, four categories each
            // get a quarter of the width.
            mLlMenu.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
