/*
 * Shows a fixed list of recently played folders, for music and stories, as a recycler page with a
 * toolbar title. onCreateAdapter styles the page, builds an adapter that binds each LatelyPlay
 * value through onBindViewHolder, and adds a trash menu item. Tapping a row toasts its title, and
 * the menu item toasts a label.
 */
package com.sytelor.robot.fragment;

import android.support.annotation.DrawableRes;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.sytelor.robot.R;
import com.sytelor.robot.holder.RecyclerViewHolder;
import com.sytelor.robot.view.BaseRecyclerAdapter;

import java.util.Arrays;

/**
 * 最近播放
 *
 * @ClassName: LatelyPlayFm
 */

public class LatelyPlayFm extends RecyclerFragment<LatelyPlayFm.LatelyPlay>
        implements Toolbar.OnMenuItemClickListener,
        BaseRecyclerAdapter.BindViewHolder<LatelyPlayFm.LatelyPlay>,
        BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Calls getView() without a null check, so this only works if the base class builds the
     * adapter after this fragment's view exists.
     */
    @Override
    public BaseRecyclerAdapter<LatelyPlay> onCreateAdapter() {
        getView().setBackgroundResource(R.color.colorAccent);
        // Top padding equal to the status bar height keeps the list below the status bar.
        getView().setPadding(0, getStatusBarHeight(), 0, 0);
        getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        setToolbarTitle("最近播放");
        BaseRecyclerAdapter<LatelyPlay> adapter = new BaseRecyclerAdapter<>(R.layout.item_voice_instructions, this);
        adapter.setOnItemClickListener(this);
        adapter.addAllItem(Arrays.asList(LatelyPlay.values()));
        // Item id 0 is the value onMenuItemClick matches on.
        MenuItem menuItem = getToolbar().getMenu().add(Menu.NONE,
                0, Menu.NONE, "清空");
        menuItem.setIcon(R.mipmap.ic_trash).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        getToolbar().setOnMenuItemClickListener(this);
        return adapter;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, LatelyPlay model, int position) {
        holder.text(R.id.tv_title, model.title)
                .text(R.id.tv_desc, model.desc)
                .image(R.id.iv_icon, model.icon);

    }

    @Override
    public void onItemClick(RecyclerViewHolder holder, int position) {
        // position indexes the adapter's items, which are the enum values in declaration order, so
        // 0 is Music and 1 is Story.
        Toast.makeText(getContext(), getAdapter().getItem(position).title, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the item added with id 0 is consumed; any other id returns false and is left to
        // other handlers.
        if (item.getItemId() == 0) {
            Toast.makeText(getContext(), "清空", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;

    }

    /**
     * Each constant is one row: a drawable resource plus the title and description text bound in
     * onBindViewHolder.
     */
    enum LatelyPlay {
        Music(R.mipmap.folder_music, "最新听过的音乐", "100首歌曲"),
        Story(R.mipmap.folder_story, "最新听过的故事", "100个故事");
        @DrawableRes
        int icon;
        String title;
        String desc;

        LatelyPlay(@DrawableRes int icon, String title, String desc) {
            this.icon = icon;
            this.title = title;
            this.desc = desc;

        }
    }
}
