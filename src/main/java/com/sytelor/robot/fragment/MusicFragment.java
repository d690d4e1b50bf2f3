/*
 * Shows the user's song sheets in a ListView whose row 0 is an add-sheet button, plus links to
 * liked, recent and collected songs. onActivityCreated fetches the sheet list through the shared
 * mSongSheetReq callback. That callback refreshes the adapter and passes the sheets to the home
 * activity. Creating a sheet from the row-0 dialog and deleting one from the long-press bottom
 * sheet each post to the server. On the success code both re-run the same list request with
 * mSongSheetReq. Every request sends the login token.
 */
package com.sytelor.robot.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytelor.robot.R;
import com.sytelor.robot.databean.SongSheet;
import com.sytelor.robot.http.Bean;
import com.sytelor.robot.http.Beans;
import com.sytelor.robot.util.ConstantCif;
import com.sytelor.robot.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MusicFragment extends HomeActivityFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * View types returned by ListAdapter: ADD_BUTTON for row 0, SHEET_ITEM for every other row.
     */
    private static final int ADD_BUTTON = 1;
    private static final int SHEET_ITEM = 2;
    /**
     * Id given to the EditText built in onItemClick so mDialogCommit can find it in the dialog.
     */
    @IdRes
    private static final int EDIT_ID = 263205393;
    @IdRes
    private static final int DEL_SHEET_ID = 263205394;
    /**
     * Created in onActivityCreated and reused by the add and delete handlers, so those handlers
     * rely on it already being set.
     */
    private StringCallback mSongSheetReq;
    private ListAdapter mAdapter;
    private AlertDialog mAddSheetDialog;
    private BottomSheetDialog mDelSheetDialog;
    /**
     * Positive-button handler of the add dialog. It trims the entered name, and a blank name sends
     * no request while the dialog still closes.
     */
    private DialogInterface.OnClickListener mDialogCommit = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            final EditText editText = (EditText) mAddSheetDialog.findViewById(EDIT_ID);
            String name = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(name)) {
                OkHttpUtils.post()
                        .url("http://robot.example:8888/toysMachine/muc/addSheet.spr")
                        .addParams("token", getLoginToken())
                        .addParams("name", name)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtils.show(R.string.add_fail);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                String code = Bean.code(response);
                                // Code 409 shows a duplicate-name toast. The success code clears
                                // the field for the next opening of the reused dialog and reloads
                                // the sheet list.
                                if ("409".equals(code)) {
                                    Toast.makeText(getContext(), "歌单名重复", Toast.LENGTH_SHORT).show();
                                }
                                if (ConstantCif.NUMBER_SUCCESS.equals(code)) {
                                    editText.setText("");
                                    OkHttpUtils.post()
                                            .url("http://robot.example:8888/toysMachine/muc/sheetList.spr")
                                            .addParams("token", getLoginToken())
                                            .build()
                                            .execute(mSongSheetReq);
                                }
                            }
                        });
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.tv_like_music).setOnClickListener(this);
        view.findViewById(R.id.tv_hository).setOnClickListener(this);
        view.findViewById(R.id.tv_collection).setOnClickListener(this);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        mAdapter = new ListAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Shared reply handler for every sheet-list request, so a reload after adding or deleting
        // refreshes the list the same way as the first load.
        mSongSheetReq = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(R.string.load_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("MusicFragment", response);
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type Beans<SongSheet> so Gson
                // can fill data with SongSheet objects.
                Type jsonType = new TypeToken<Beans<SongSheet>>() {
                }.getType();

                Beans<SongSheet> beans = gson.fromJson(response, jsonType);
                // 失败的应答(如登录已失效)没有data
                if (beans == null || beans.data == null) {
                    ToastUtils.show(R.string.load_fail);
                    return;
                }
                // refreshItem keeps the placeholder at row 0 ahead of the received sheets; the
                // home activity gets the same list.
                mAdapter.refreshItem(beans.data);
                getHomeActivity().setMusicPlayListInfo(beans.data);
            }
        };

        OkHttpUtils.post()
                .url("http://robot.example:8888/toysMachine/muc/sheetList.spr")
                .addParams("token", getLoginToken())
                .build()
                .execute(mSongSheetReq);


    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_hository) {
            addFragmentBackStack(new LatelyPlayFm());
        }
        if (view.getId() == R.id.tv_like_music) {
            addFragmentBackStack(new LikeMusicFm());
        }
        if (view.getId() == R.id.tv_collection) {
            addFragmentBackStack(new CollectionSongFm());
        }
        // The delete button's tag holds the sheet Id set in onItemLongClick. The bottom sheet is
        // dismissed as soon as the request is sent, before any reply.
        if (view.getId() == R.id.button_del) {
            String id = (String) view.getTag();
            OkHttpUtils.post()
                    .url("http://robot.example:8888/toysMachine/muc/deleteSheet.spr")
                    .addParams("token", getLoginToken())
                    .addParams("sid", id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.show("删除失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (ConstantCif.NUMBER_SUCCESS.equals(Bean.code(response))) {
                                OkHttpUtils.post()
                                        .url("http://robot.example:8888/toysMachine/muc/sheetList.spr")
                                        .addParams("token", getLoginToken())
                                        .build()
                                        .execute(mSongSheetReq);
                            }
                        }
                    });
            mDelSheetDialog.dismiss();
        }


    }

    /**
     * Inflates a new row on each call. For ADD_BUTTON the count leaves out the placeholder: 3
     * sheets make getCount() 4 and show 3. Sheet rows are labelled with their list position, which
     * starts at 1 because row 0 is the button.
     */
    private View getListItemView(int position, ViewGroup parent, int type) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_song_sheet, parent, false);
        if (type == ADD_BUTTON) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_add_sheet, parent, false);
            String count = "已创建" + (mAdapter.getCount() - 1) + "个";
            ((TextView) view.findViewById(R.id.tv_music_ccount)).setText(count);
        } else {
            String name = position + ". " + mAdapter.getSongSheet(position).name;
            ((TextView) view.findViewById(R.id.tv_sheet_name)).setText(name);
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAdapter.getItemViewType(position) == ADD_BUTTON) {
            // The add dialog is built once on first use and reused afterwards, keeping its
            // EditText.
            if (mAddSheetDialog != null) {
                mAddSheetDialog.show();
            } else {
                FrameLayout container = new FrameLayout(getContext());
                EditText editText = new EditText(getContext());
                editText.setMaxLines(1);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so this is 35 pixels on each side of the input field.
                int margin = 35;
                params.setMargins(margin, 0, margin, 0);
                editText.setId(EDIT_ID);
                container.addView(editText, params);
                mAddSheetDialog = new AlertDialog.Builder(getContext())
                        .setTitle("新建歌单")
                        .setMessage("请用中文或者数字输入歌单名称")
                        .setView(container)
                        .setPositiveButton("储存", mDialogCommit)
                        .setNegativeButton("取消", null)
                        .create();
                // Asks for the soft keyboard to be visible when the dialog opens.
                mAddSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                mAddSheetDialog.show();
            }
        } else {
            SongSheet sheet = mAdapter.getSongSheet(position);
            // Opens the sheet's song list, passing its name and Id.
            addFragmentBackStack(SongSheetListFm.newInstance(sheet.name, sheet.Id));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press on row 0 returns false so the event is not consumed. Sheet rows get a
        // bottom sheet whose delete button calls back into onClick.
        boolean handleEvent = false;
        if (mAdapter.getItemViewType(position) == ADD_BUTTON) {
            return handleEvent;
        }
        handleEvent = true;
        mDelSheetDialog = new BottomSheetDialog(getContext());
        mDelSheetDialog.setContentView(R.layout.dialog_simple_del);
        mDelSheetDialog.show();
        ((TextView) mDelSheetDialog.findViewById(R.id.text_title))
                .setText("歌单: " + mAdapter.getSongSheet(position).name);
        View deleteButton = mDelSheetDialog.findViewById(R.id.button_del);
        deleteButton.setTag(mAdapter.getSongSheet(position).Id);
        deleteButton.setOnClickListener(this);
        return handleEvent;
    }


    /**
     * Adapter over mList, whose index 0 is always an empty SongSheet placeholder, so list
     * positions and mList indexes match.
     */
    private class ListAdapter extends BaseAdapter {
        List<SongSheet> mList = new ArrayList<>();

        ListAdapter() {
            // first row is the "add sheet" button
            mList.add(new SongSheet());
        }

        /**
         * Clears the list and re-adds the placeholder before the new sheets so row 0 stays the add
         * button.
         */
        void refreshItem(List<SongSheet> list) {
            mList.clear();
            mList.add(new SongSheet());
            mList.addAll(list);
            notifyDataSetChanged();
        }

        SongSheet getSongSheet(int position) {
            return mList.get(position);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getListItemView(position, parent, getItemViewType(position));
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the add button; every other position is a sheet row.
            if (position == 0) {
                return ADD_BUTTON;
            }
            return SHEET_ITEM;
        }
    }
}
