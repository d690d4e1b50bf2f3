/*
 * Adapts one data list to a single section of a vlayout DelegateAdapter. The caller chains setters
 * for the layout id, holder class, LayoutHelper, data and listeners, then hands the adapter over.
 * onCreateViewHolder inflates the layout, builds the holder class by reflection and gives it the
 * row listener before init runs. onBindViewHolder passes each row's data to its holder and rewires
 * every registered child-view click to carry that row's position and data. The layout id and
 * holder class must be set before the first row is created.
 */
package com.sytelor.robot.main;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * DelegateAdapter 的一段：一个布局、一个holder类、一个LayoutHelper和一份数据，链式设置。
 */
public class VBaseAdapter<T> extends DelegateAdapter.Adapter<VBaseHolder<T>> {
    private final Context mContext;
    private List<T> mDatas = new ArrayList<>();
    private int mLayoutId;
    private Class<? extends VBaseHolder> mHolderClass;
    private LayoutHelper mLayoutHelper;
    private ItemListener<T> mListener;
    /**
     * Keyed by child view id; registering the same id again replaces the earlier listener.
     */
    private final SparseArray<ItemChildListener<T>> mItemChildListeners = new SparseArray<>();

    public VBaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * 列表按引用保存，调用方改动后notifyDataSetChanged即可。
     * 返回类型跟着数据的元素类型，所以 new VBaseAdapter<>(context).setData(stringList) 得到 VBaseAdapter<String>。
     */
    @SuppressWarnings("unchecked")
    public <D extends T> VBaseAdapter<D> setData(List<D> data) {
        // Returns this same instance under a narrower type parameter; the unchecked casts change
        // nothing at runtime.
        mDatas = (List<T>) data;
        return (VBaseAdapter<D>) this;
    }

    public VBaseAdapter<T> setLayout(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    /**
     * holder类要有public的(View)构造方法
     */
    public VBaseAdapter<T> setHolder(Class<? extends VBaseHolder> holderClass) {
        mHolderClass = holderClass;
        return this;
    }

    public VBaseAdapter<T> setLayoutHelper(LayoutHelper layoutHelper) {
        mLayoutHelper = layoutHelper;
        return this;
    }

    public VBaseAdapter<T> setListener(ItemListener<T> listener) {
        mListener = listener;
        return this;
    }

    /**
     * 点击每行里id为viewId的子view时回调
     */
    public VBaseAdapter<T> setItemChildListener(int viewId, ItemChildListener<T> listener) {
        mItemChildListeners.put(viewId, listener);
        return this;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VBaseHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        VBaseHolder<T> holder;
        try {
            // Needs an exact public (View) constructor; a missing constructor, a non-static inner
            // holder class (whose constructor also takes the outer instance) or a throwing
            // constructor all end in the IllegalStateException below.
            holder = mHolderClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + mHolderClass.getName(), e);
        }
        // The listener is copied when the holder is created, so a setListener call made after rows
        // exist does not reach holders already built.
        holder.mListener = mListener;
        // Runs after mListener is assigned because the default init wires the row click to it.
        holder.init();
        return holder;
    }

    @Override
    public void onBindViewHolder(VBaseHolder<T> holder, int position) {
        // Copied into finals for the anonymous listener below; each bind replaces the click
        // listener on the same child, so the closure holds this holder's latest binding.
        final int itemPosition = position;
        // position must be inside mDatas; getItemCount reads the same list, which keeps the two in
        // step.
        final T data = mDatas.get(position);
        holder.setData(position, data);
        for (int i = 0; i < mItemChildListeners.size(); i++) {
            View child = holder.itemView.findViewById(mItemChildListeners.keyAt(i));
            // A registered id that this row's layout does not contain is skipped.
            if (child == null) {
                continue;
            }
            final ItemChildListener<T> listener = mItemChildListeners.valueAt(i);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, itemPosition, data);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reads the live list, so a caller that changes it must notify the adapter before the next
        // layout.
        return mDatas.size();
    }
}
