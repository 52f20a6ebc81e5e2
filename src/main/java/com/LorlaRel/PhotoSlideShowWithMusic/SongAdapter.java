/*
 * Binds each LocalSong of the list, in list order, to an inflated song_item row. ViewHolder finds
 * the two TextViews once per row, so rebinding only sets text.
 */
package com.LorlaRel.PhotoSlideShowWithMusic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of MusicDisplay: a song's title and duration.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.ViewHolder> {
    private List<LocalSong> songs;

    public SongAdapter(List<LocalSong> songs) {
        this.songs = songs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching; the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.song_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LocalSong song = songs.get(position);
        holder.title.setText(song.getTitle());
        // A null duration, which LocalSong allows, shows as empty text.
        holder.duration.setText(song.getDuration());
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, duration;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            duration = itemView.findViewById(R.id.duration);
        }
    }
}
