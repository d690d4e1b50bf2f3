/*
 * Row holder with chainable setters that find a child view by id on every call and cast it, so the
 * id must name a TextView for text and an ImageView for image.
 */
package com.sytelor.robot.holder;

import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * BaseRecyclerAdapter 的行，按id设置子view，可链式调用
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public RecyclerViewHolder text(int id, CharSequence text) {
        ((TextView) itemView.findViewById(id)).setText(text);
        return this;
    }

    public RecyclerViewHolder image(int id, @DrawableRes int res) {
        ((ImageView) itemView.findViewById(id)).setImageResource(res);
        return this;
    }
}
