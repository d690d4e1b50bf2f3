/*
 * A RecyclerView adapter for a single row layout that owns its list of items. Rows are inflated
 * from the layout id, get their click and long-click handlers once at creation, and are filled by
 * the BindViewHolder callback on each bind. The list changes only through addAllItem, loadmore and
 * removeItem, and each sends the matching insert, remove or change notice, which keeps the view in
 * step with mItems.
 */
package com.sytelor.robot.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytelor.robot.holder.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的列表适配器：每行用layoutId生成，内容交给BindViewHolder填写。
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    private final int mLayoutId;
    private final BindViewHolder<T> mBindViewHolder;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * The adapter's own list: addAllItem copies the given items into it and does not keep the
     * caller's list.
     */
    private final List<T> mItems = new ArrayList<>();

    public BaseRecyclerAdapter(int layoutId, BindViewHolder<T> bindViewHolder) {
        mLayoutId = layoutId;
        mBindViewHolder = bindViewHolder;
    }

    public BaseRecyclerAdapter(int layoutId, BindViewHolder<T> bindViewHolder,
                               OnItemClickListener onItemClickListener, OnItemLongClickListener onItemLongClickListener) {
        this(layoutId, bindViewHolder);
        mOnItemClickListener = onItemClickListener;
        mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Returns this so the call can be chained after the constructor; the long-click listener has
     * no setter and is set only by the four-argument constructor.
     */
    public BaseRecyclerAdapter<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * 追加到末尾
     */
    public void addAllItem(List<T> items) {
        // start is read before adding so the notice covers exactly the new rows: with 10 rows and
        // 3 added, rows 10 to 12 are announced.
        int start = mItems.size();
        mItems.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * 分页加载的下一页，追加到末尾
     */
    public void loadmore(List<T> items) {
        // Same as addAllItem: a page is appended after the rows already shown.
        addAllItem(items);
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    public void removeItem(int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
        // 后面的行位置变了，重新绑定（行里可能显示序号）
        notifyItemRangeChanged(position, mItems.size() - position);
    }

    public int getCount() {
        return mItems.size();
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not when the holder is made, because holders
                // are reused for other rows; NO_POSITION means the row is not bound to data right
                // now, so the click is dropped.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(holder, position);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemLongClickListener == null || position == RecyclerView.NO_POSITION) {
                    // Returning false leaves the long press unconsumed, so releasing the finger
                    // can still fire a normal click.
                    return false;
                }
                mOnItemLongClickListener.onItemLongClick(holder, position);
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The bind-time index is passed on too, so a row can show its position.
        mBindViewHolder.onBindViewHolder(holder, mItems.get(position), position);
    }

    /**
     * Fills one row from its model; it runs on every bind, including the rebinds after removeItem.
     */
    public interface BindViewHolder<T> {
        void onBindViewHolder(RecyclerViewHolder holder, T model, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerViewHolder holder, int position);
    }
}
