/*
 * Static help screen listing voice commands: each VoiceInstruction constant becomes one row with
 * an icon, a title and an example phrase, and tapping a row shows its title in a toast.
 */
package com.sytelor.robot.fragment;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.Toast;

import com.sytelor.robot.R;
import com.sytelor.robot.holder.RecyclerViewHolder;
import com.sytelor.robot.view.BaseRecyclerAdapter;

import java.util.Arrays;

public class VoiceInstructionsFm extends RecyclerFragment<VoiceInstructionsFm.VoiceInstruction>
        implements BaseRecyclerAdapter.BindViewHolder<VoiceInstructionsFm.VoiceInstruction>, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Styles the view, then fills the adapter with every enum constant in declaration order. It
     * uses getView(), so it must run after the fragment's view exists; getView() returns null
     * before then.
     */
    @Override
    public BaseRecyclerAdapter<VoiceInstruction> onCreateAdapter() {
        getView().setBackgroundResource(R.color.colorAccent);
        getView().setPadding(0, getStatusBarHeight(), 0, 0);
        getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        setToolbarTitle("语音指令");
        final BaseRecyclerAdapter<VoiceInstruction> adapter = new BaseRecyclerAdapter<>(R.layout.item_voice_instructions, this)
                .setOnItemClickListener(this);
        adapter.addAllItem(Arrays.asList(VoiceInstruction.values()));
        return adapter;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, VoiceInstruction model, int position) {
        holder.text(R.id.tv_title, model.title).text(R.id.tv_desc, model.desc).image(R.id.iv_icon, model.icon);
    }

    /**
     * Looks the item up by position in the adapter, which holds the enum values in order; for
     * example, position 1 gives Control.
     */
    @Override
    public void onItemClick(RecyclerViewHolder holder, int position) {
        Toast.makeText(getContext(), getAdapter().getItem(position).title, Toast.LENGTH_SHORT).show();
    }

    /**
     * The constant order is the row order. icon is a drawable resource id, and title and desc are
     * the displayed texts.
     */
    enum VoiceInstruction {
        Instructionsuctions(R.mipmap.voice_instr1, "最新指令", "播放“小星星”"),
        Control(R.mipmap.voice_instr5, "播放控制", "上一首/下一首"),
        Volume(R.mipmap.voice_instr1, "音量调节", "音量大一点/音量小一点"),
        Music(R.mipmap.voice_instr1, "点播音乐", "播放“不变的月光”"),
        Story(R.mipmap.voice_instr3, "点播儿童故事", "讲个故事"),
        AlarmClock(R.mipmap.voice_instr2, "闹钟提醒", "明天早上8点钟叫我起床");

        @DrawableRes
        int icon;
        String title;
        String desc;

        VoiceInstruction(int icon, String title, String desc) {
            this.icon = icon;
            this.title = title;
            this.desc = desc;
        }
    }

}
