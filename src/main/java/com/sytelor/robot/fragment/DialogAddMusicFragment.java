/*
 * Shows a bottom dialog listing playlists to pick from. newInstance puts the list, a remark text
 * and a show flag into the arguments, and onCreate reads them back. onViewCreated copies the list
 * into mList for the ListView adapter, sets the remark as the tv_add text and shows tv_like only
 * when the flag is set. Tapping a row or the collect text reports to the OnConfirmListener given
 * through setOnConfirmListener, and then the dialog closes.
 */
package com.sytelor.robot.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelor.robot.R;
import com.sytelor.robot.model.MusicPlayListInfo;
import com.sytelor.robot.util.ScreenUtils;

import java.util.ArrayList;

/**
 * 音乐列表底部弹框
 */
public class DialogAddMusicFragment extends DialogFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Keys for the arguments Bundle, written in newInstance and read in onCreate.
     */
    private static final String DATA = "data";
    private static final String REMARK = "remark";
    private static final String SHOW = "show";
    private ArrayList<MusicPlayListInfo.DataBean> mData;
    private String mRemark;
    private ListView mListView;
    private MusicAdater mAdapter;
    private OnConfirmListener mListener;
    /**
     * The copy that the adapter displays and that onItemClick indexes by position.
     */
    private ArrayList<MusicPlayListInfo.DataBean> mList;
    private boolean mIsShow;

    public DialogAddMusicFragment() {
    }

    public static DialogAddMusicFragment newInstance(ArrayList<MusicPlayListInfo.DataBean> list, String remark, boolean isShow) {
        DialogAddMusicFragment fm = new DialogAddMusicFragment();
        Bundle bundle = new Bundle();
        // Stored as a Serializable, so the list elements must be serializable whenever the Bundle
        // is written out.
        bundle.putSerializable(DATA, list);
        bundle.putString(REMARK, remark);
        bundle.putBoolean(SHOW, isShow);
        fm.setArguments(bundle);
        return fm;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Called on the new dialog before it is shown, which is when window features can still be
        // requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // A transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setWindowAnimations(R.style.PopAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置对话框显示再屏幕的底部
        lp.gravity = Gravity.BOTTOM;

        //关键一步，使设置生效
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        //获取dialog，设置对话框铺满宽度
        Dialog dialog = getDialog();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Full width and half the screen height. For example, a 1921 px screen gives 960.5, which
        // the int cast truncates to 960 px.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (dm.heightPixels * 0.5)); //宽度铺满屏幕, // 高度设置为屏幕的0.5
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments from newInstance. With the bare constructor getArguments()
        // returns null and this line throws.
        mData = (ArrayList<MusicPlayListInfo.DataBean>) getArguments().getSerializable(DATA);
        mRemark = getArguments().getString(REMARK);
        mIsShow = getArguments().getBoolean(SHOW);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_add_music_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = view.findViewById(R.id.listView);
        TextView tvCollect = view.findViewById(R.id.tv_like);
        TextView tvCreate = view.findViewById(R.id.tv_add);
        tvCreate.setText(mRemark);
        TextView empty = view.findViewById(R.id.tv_empty);
        tvCollect.setOnClickListener(this);
        // The collect entry is shown only when newInstance was given true.
        tvCollect.setVisibility(mIsShow ? View.VISIBLE : View.GONE);
        empty.setText("暂无歌单，请先创建歌单");
        // The empty text shows while mList has no items.
        mListView.setEmptyView(empty);
        mListView.setOnItemClickListener(this);
        //设置适配器
        mList = new ArrayList<>();
        // mData must be non-null. A null list passed to newInstance makes addAll throw here.
        mList.addAll(mData);
        mAdapter = new MusicAdater(mList, getContext());
        mListView.setAdapter(mAdapter);
    }

    /**
     * The listener is held only in this field, not in the arguments.
     */
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        mListener = onConfirmListener;
    }

    /**
     * Any click dismisses the dialog. Only tv_like notifies the listener, and only when one is
     * set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_like:
                //收藏按钮
                if (mListener != null) {
                    mListener.onCollectClick(v);
                }
                break;
        }
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, tapping a row neither reports nor dismisses, unlike onClick.
        if (mListener != null) {
            mListener.onConfirmClick(view, position, mList.get(position));
            dismiss();
        }
    }

    /**
     * Builds a fresh TextView on every getView call without using convertView, and shows each
     * playlist's nameX.
     */
    private static class MusicAdater extends BaseAdapter {
        private ArrayList<MusicPlayListInfo.DataBean> mList;
        private Context context;

        public MusicAdater(ArrayList<MusicPlayListInfo.DataBean> list, Context context) {
            this.mList = list;
            this.context = context;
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
            TextView textView = new TextView(context);
            textView.setText(mList.get(position).nameX);
            textView.setTextColor(ContextCompat.getColor(context, R.color.font_66));
            // 20 dp horizontal and 12 dp vertical padding, converted to pixels.
            textView.setPadding(ScreenUtils.dp2px(20), ScreenUtils.dp2px(12), ScreenUtils.dp2px(20), ScreenUtils.dp2px(12));
            return textView;
        }
    }

    /**
     * Receives the chosen playlist with its position, or the collect click.
     */
    public interface OnConfirmListener {
        void onConfirmClick(View v, int position, MusicPlayListInfo.DataBean data);

        void onCollectClick(View view);
    }
}
