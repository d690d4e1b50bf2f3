/*
 * Lists the user's collected songs, which it fetches from the server with the login token in a
 * chain of POST requests. Each page that comes back is added to mAdapter, and the total and the
 * empty label are updated. A further request with the next start value is sent until a page comes
 * back empty or the page limit is reached. Tapping a row, or the play button for the first row,
 * turns the item into a ContentAlbumMusiclist.DataBean and hands it to the home activity to play.
 * A long press offers removal: the row is dropped from the list at once, and then a cancel request
 * is sent to the server.
 */
package com.sytelor.robot.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytelor.robot.R;
import com.sytelor.robot.databean.SheetSongList;
import com.sytelor.robot.holder.RecyclerViewHolder;
import com.sytelor.robot.http.Bean;
import com.sytelor.robot.http.Beans;
import com.sytelor.robot.model.ContentAlbumMusiclist;
import com.sytelor.robot.util.ConstantCif;
import com.sytelor.robot.util.ToastUtils;
import com.sytelor.robot.view.BaseRecyclerAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

public class CollectionSongFm extends HomeActivityFragment implements BaseRecyclerAdapter.BindViewHolder<SheetSongList>
        , BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnItemLongClickListener {

    private BaseRecyclerAdapter<SheetSongList> mAdapter;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_like_music, container, false);
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // The top padding equals the status bar height, so the content starts below the status
        // bar.
        contentView.setPadding(0, getHomeActivity().getStatusBarHeight(), 0, 0);

        // The play button starts from the first row. onItemClick ignores its holder, so passing
        // null is fine, and the count check avoids reading an empty list.
        contentView.findViewById(R.id.tv_player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.getCount()>0){
                    onItemClick(null,0);
                }
            }
        });
        setText(R.id.tv_bar_title, "收藏");
        setNavigationOnClickListener(R.id.action_bar);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This fragment binds the rows and handles both short and long clicks.
        mAdapter = new BaseRecyclerAdapter<>(R.layout.item_song_sheet, this, this, this);
        recyclerView.setAdapter(mAdapter);
        // Starts the request chain from the current mStart value.
        loadSongSheet();
    }

    /**
     * The start value sent with each request, raised by one after each non-empty page. Trace:
     * pages 0 to 9 each add one, and when page 9 returns, mStart becomes 10 and page 10 is
     * requested. Its reply fails the check mStart < 10, so at most 11 requests are sent.
     */
    private int mStart = 0;


    private void loadSongSheet() {
        OkHttpUtils
                .post()
                .url("http://robot-api.example:8888/toysMachine/muc/collectMusicList.spr")
                .addParams("token", getLoginToken())
                .addParams("start", String.valueOf(mStart))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error shows a toast and ends the chain; pages already loaded
                        // stay in the list.
                        ToastUtils.show(R.string.load_fail);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("CollectionSongFm", response);
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic type, so Gson fills data with
                        // SheetSongList objects rather than maps.
                        Type jsonType = new TypeToken<Beans<SheetSongList>>() {
                        }.getType();
                        Beans<SheetSongList> beans = gson.fromJson(response, jsonType);
                        List<SheetSongList> data = beans.data;
                        // 失败的应答没有data
                        if (data == null) {
                            ToastUtils.show(R.string.load_fail);
                            return;
                        }
                        // Each page is passed to the adapter's loadmore, after the pages received
                        // before it.
                        mAdapter.loadmore(data);
                        setText(R.id.tv_size, "共" + mAdapter.getCount() + "首");

                        // The "no songs" label shows only while the adapter has no items.
                        setVisibility(R.id.tv_no, mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        // keep requesting further pages while results come back, up to a fixed number of pages
                        if (data.size() > 0 && mStart < 10) {
                            mStart++;
                            loadSongSheet();
                        }
                    }
                });
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, SheetSongList model, int position) {
        // Rows are numbered from 1, followed by the song's machine_key.
        holder.text(R.id.tv_sheet_name, (position + 1) + ". " + model.machine_key);
    }

    @Override
    public void onItemClick(RecyclerViewHolder holder, int position) {
        // The three fields are copied into the type that the home activity's play method accepts;
        // the second argument is passed as null.
        ContentAlbumMusiclist.DataBean music = new ContentAlbumMusiclist.DataBean();
        music.Id = mAdapter.getItem(position).Id;
        music.machine_key = mAdapter.getItem(position).machine_key;
        music.machine_value = mAdapter.getItem(position).machine_value;

        getHomeActivity().play(music, null);
    }

    @Override
    public void onItemLongClick(RecyclerViewHolder holder, final int position) {
        final BottomSheetDialog delSheetDialog = new BottomSheetDialog(getContext());
        delSheetDialog.setContentView(R.layout.dialog_simple_del);
        ((TextView) delSheetDialog.findViewById(R.id.text_title)).setText("操作");
        Button button = (Button) delSheetDialog.findViewById(R.id.button_del);
        button.setText("从收藏列表中移除");
        delSheetDialog.show();
        // The item is captured before the dialog's button is pressed, so the cancel request uses
        // this song's Id.
        final SheetSongList item = mAdapter.getItem(position);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is removed and the counts are refreshed before the server answers. If
                // the request then fails, a toast is shown and the row stays removed.
                mAdapter.removeItem(position);
                setText(R.id.tv_size, "共" + mAdapter.getCount() + "首");
                setVisibility(R.id.tv_no, mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                cancelCollection(item.Id);
                delSheetDialog.dismiss();
            }
        });
    }

    private void cancelCollection(long mid) {
        OkHttpUtils
                .post()
                .url("http://robot-api.example:8888/toysMachine/muc/cancelCollectMusic.spr")
                .addParams("token", getLoginToken())
                .addParams("mid", String.valueOf(mid))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show("移除失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("CollectionSongFm", response);
                        // Success is judged only by the code that Bean.code reads from the reply,
                        // compared with ConstantCif.NUMBER_SUCCESS.
                        if (!ConstantCif.NUMBER_SUCCESS.equals(Bean.code(response))) {
                            ToastUtils.show("移除失败");
                        }
                    }
                });
    }
}
