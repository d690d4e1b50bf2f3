/*
 * Binds an advertisement row. The ImageView that ButterKnife finds always shows the same bundled
 * banner image, whatever the bound item holds.
 */
package com.sytelor.robot.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.sytelor.robot.R;
import com.sytelor.robot.databean.AdverBean;
import com.sytelor.robot.main.VBaseHolder;

public class AdverHolder extends VBaseHolder<AdverBean> {

    @BindView(R.id.img_item)
    ImageView imageView;

    public AdverHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(int ps, AdverBean mData) {
        super.setData(ps, mData);
        // The bean is passed to the base class, but none of its values reach the view.
        imageView.setImageResource(R.mipmap.banner);

    }

    @Override
    public void init() {
        super.init();
    }
}
