/*
 * Shows the songs of one song sheet, picked by the sid argument, as a numbered list the user can
 * play from or delete from. onViewCreated builds the adapter and starts loadSongSheet. Each
 * response appends its rows and calls loadSongSheet again while pages keep coming, so mStart and
 * mAdapter are shared across the chained requests. Tapping a row or the play button turns a
 * SheetSongList into a ContentAlbumMusiclist.DataBean for the host activity's player. A long press
 * opens a bottom sheet whose delete button removes the row locally and then calls delSong.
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

public class SongSheetListFm extends HomeActivityFragment implements BaseRecyclerAdapter.BindViewHolder<SheetSongList>, BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnItemLongClickListener {

    /**
     * Holds every loaded row: loadmore appends and removeItem deletes. The count label and the
     * empty view are recomputed from it after each change.
     */
    private BaseRecyclerAdapter<SheetSongList> mAdapter;
    private String mSid;
    /**
     * Sent as the start parameter; begins at 0 and grows by one after each non-empty page,
     * stopping at 10.
     */
    private int mStart = 0;


    /**
     * The title goes under "key" and the sheet id under "String"; onViewCreated reads both back
     * with these same keys.
     */
    public static SongSheetListFm newInstance(String name, String sid) {
        Bundle args = new Bundle();
        args.putString("key", name);
        args.putString("String", sid);
        SongSheetListFm fragment = new SongSheetListFm();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_like_music, parent, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Top padding equal to the status bar height keeps the content below the status bar.
        view.setPadding(0, getHomeActivity().getStatusBarHeight(), 0, 0);
        setText(R.id.tv_bar_title, getArguments().getString("key"));
        setNavigationOnClickListener(R.id.action_bar);
        view.findViewById(R.id.tv_player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded by the count because onItemClick reads item 0; the holder is null, which
                // works because onItemClick never uses it.
                if (mAdapter.getCount() > 0)
                    onItemClick(null, 0);
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This fragment acts as the row binder, the click listener and the long-click listener.
        mAdapter = new BaseRecyclerAdapter<>(R.layout.item_song_sheet, this, this, this);
        recyclerView.setAdapter(mAdapter);
        // mSid must be set before loadSongSheet runs, because both network requests send it.
        mSid = getArguments().getString("String");
        Log.d("SongSheetListFm", mSid);
        loadSongSheet();
    }

    private void loadSongSheet() {
        OkHttpUtils.post()
                .url("http://robot-api.example:8888/toysMachine/muc/sheetMusicList.spr")
                .addParams("token", getLoginToken())
                .addParams("start", String.valueOf(mStart))
                .addParams("sid", mSid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(R.string.load_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("SongSheetListFm", response);
                Gson gson = new Gson();
                Type jsonType = new TypeToken<Beans<SheetSongList>>() {
                }.getType();
                // The TypeToken keeps the generic element type, so Gson can build
                // Beans<SheetSongList> with a typed data list.
                Beans<SheetSongList> beans = gson.fromJson(response, jsonType);
                List<SheetSongList> datas = beans.data;
                // 失败的应答没有data
                if (datas == null) {
                    ToastUtils.show(R.string.load_fail);
                    return;
                }
                // Pages are appended, never replaced, so rows build up across the chained
                // requests.
                mAdapter.loadmore(datas);
                setText(R.id.tv_size, "共" + mAdapter.getCount() + "首");
                // The no-data view shows only when the adapter is still empty after this page.
                setVisibility(R.id.tv_no, mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                // Chaining stops on an empty page or after the request with start 10. So at most
                // 11 requests run: start 0 through 10 all return rows, and at mStart 10 the test
                // 10 < 10 fails.
                if (datas.size() > 0 && mStart < 10) {
                    mStart++;
                    loadSongSheet();
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, SheetSongList model, int position) {
        // Numbering is 1-based: position 0 shows as "1. " followed by machine_key.
        holder.text(R.id.tv_sheet_name, position + 1 + ". " + model.machine_key);
    }

    @Override
    public void onItemClick(RecyclerViewHolder holder, int position) {
        // Only Id, machine_key and machine_value are copied into the DataBean, and play gets a
        // null cover.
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
        button.setText("删除");
        delSheetDialog.show();
        // The item is taken when the dialog opens, so delSong gets the id of the pressed row;
        // position is reused for removeItem.
        final SheetSongList item = mAdapter.getItem(position);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row and the counts change before the server answers. If the delete fails,
                // only a toast appears and the row is not put back.
                mAdapter.removeItem(position);
                setText(R.id.tv_size, "共" + mAdapter.getCount() + "首");
                setVisibility(R.id.tv_no, mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                delSong(item.Id);
                delSheetDialog.dismiss();
            }
        });
    }

    /**
     * Sends the token, the sheet sid and the song id mid. Success means Bean.code equals
     * NUMBER_SUCCESS; any other code or a network error shows a failure toast.
     */
    private void delSong(long mid) {
        OkHttpUtils.post().url("http://robot-api.example:8888/toysMachine/muc/deleteSheetMusic.spr")
                .addParams("token", getLoginToken())
                .addParams("sid", mSid)
                .addParams("mid", String.valueOf(mid))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show("删除失败");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("SongSheetListFm", response);
                if (!ConstantCif.NUMBER_SUCCESS.equals(Bean.code(response))) {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }
}
