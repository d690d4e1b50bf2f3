/*
 * Shows the shared music list from AppCache as rows in a ListView-style adapter. Each row gets a
 * 1-based number, a cover thumbnail, a title, an artist/album line and a marker on the playing
 * row. The trailing icon is either a delete icon or a "more" icon, chosen once in the constructor.
 * Tapping that icon passes the row's position and Music to a listener set with
 * setOnDelItemClickListener. updatePlayingPosition sets which row shows the marker, and the change
 * appears when rows are bound again.
 */
package com.sytelor.robot.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytelor.robot.R;
import com.sytelor.robot.application.AppCache;
import com.sytelor.robot.model.Music;
import com.sytelor.robot.service.PlayService;
import com.sytelor.robot.util.CoverLoader;
import com.sytelor.robot.util.FileUtils;

public class LocalMusicAdapter extends BaseAdapter {
    /**
     * Index of the row that shows the playing marker. It starts at 0, so row 0 is marked until
     * updatePlayingPosition runs. A value of -1 matches no row.
     */
    private int mPlayingPosition;
    /**
     * When true, rows show the delete icon; otherwise they show the "more" icon.
     */
    private boolean mShowDelete;

    public LocalMusicAdapter(boolean showDelete) {
        mShowDelete = showDelete;
    }

    @Override
    public int getCount() {
        // Reads the shared list on every call, so the row count follows whatever AppCache holds at
        // that moment.
        return AppCache.getMusicList().size();
    }

    @Override
    public Object getItem(int position) {
        return AppCache.getMusicList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it is not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PlayViewHolder playViewHolder;

        // A recycled row already carries its holder in its tag, so the child views are looked up
        // only once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.music_play_item_layout, parent, false);
            playViewHolder = new PlayViewHolder(convertView);
            convertView.setTag(playViewHolder);
        } else {
            playViewHolder = (PlayViewHolder) convertView.getTag();
        }
        // Set on every bind because a recycled row keeps whatever state the last bind gave it.
        playViewHolder.mImgDel.setImageResource(mShowDelete ? R.mipmap.icon_editex_del : R.mipmap.ic_music_list_icon_more);

        if (position == mPlayingPosition) {
            playViewHolder.mVPlaying.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so marked and unmarked rows
            // stay aligned.
            playViewHolder.mVPlaying.setVisibility(View.INVISIBLE);
        }
        final Music music = AppCache.getMusicList().get(position);
        Bitmap cover = CoverLoader.getInstance().loadThumbnail(music);
        playViewHolder.mImgCover.setImageBitmap(cover);
        playViewHolder.mTvTitle.setText(music.getTitle());
        String author = FileUtils.getArtistAndAlbum(music.getArtist(), music.getAlbum());
        playViewHolder.mTvAuthor.setText(author);
        // The shown number is 1-based: position 0 displays "1".
        playViewHolder.mTvNumber.setText(String.valueOf(position + 1));
        // A new listener on each bind replaces the one left by the recycled row, so a click
        // reports this row's own position and Music.
        playViewHolder.mImgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, the click does nothing.
                if (mDelItemclickListener != null) {
                    mDelItemclickListener.itemclickDel(position, music);
                }
            }
        });
        return convertView;
    }

    private static class PlayViewHolder {
        private final TextView mTvNumber;
        private final TextView mTvTitle;
        private final TextView mTvAuthor;
        private final ImageView mImgDel;
        private final View mVPlaying;

        private final ImageView mImgCover;

        public PlayViewHolder(View convertView) {
            mTvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            mTvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
            mImgDel = (ImageView) convertView.findViewById(R.id.img_del);
            mVPlaying = convertView.findViewById(R.id.v_playing);
            mImgCover = (ImageView) convertView.findViewById(R.id.iv_cover);
        }
    }

    private onDelItemClickListener mDelItemclickListener;

    public void setOnDelItemClickListener(onDelItemClickListener delItemClickListener) {
        this.mDelItemclickListener = delItemClickListener;
    }

    public interface onDelItemClickListener {
        void itemclickDel(int position,Music music);
    }

    /**
     * Takes the service's playing position only when something is playing and its type is ONLINE.
     * When nothing is playing, or the type is anything else, the value is -1, so no row is marked.
     */
    public void updatePlayingPosition(PlayService service) {
        if (service.getPlayingMusic()!=null && service.getPlayingMusic().getType()== Music.Type.ONLINE){
            mPlayingPosition = service.getPlayingPosition();
        }else {
            mPlayingPosition = -1;
        }
    }
}
