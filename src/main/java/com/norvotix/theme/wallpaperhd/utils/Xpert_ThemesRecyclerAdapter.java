package com.norvotix.theme.wallpaperhd.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.theme.wallpaperhd.R;

/**
 * Shows the theme thumbnails and reports a tap by position. The themes screen lays them out two a
 * row: view type 1 takes one column, type 0 both, which the last thumbnail of an odd count gets so
 * that it does not stand alone in half a row.
 */
public class Xpert_ThemesRecyclerAdapter extends RecyclerView.Adapter<Xpert_ThemesRecyclerAdapter.ThemeViewHolder> {
    private final Context context;
    private final int[] images;
    private final Xpert_ThemeItemClickedCallback callback;

    public Xpert_ThemesRecyclerAdapter(Context context, int[] images, Xpert_ThemeItemClickedCallback callback) {
        this.context = context;
        this.images = images;
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 images position 4 is type 0 and spans the row; with 4 images every item is type
        // 1.
        return images.length % 2 == 1 && position == images.length - 1 ? 0 : 1;
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types use the same layout; only the column span differs, and the layout
        // manager sets it.
        return new ThemeViewHolder(LayoutInflater.from(context).inflate(R.layout.xpert_item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ThemeViewHolder holder, int position) {
        // Each entry in images is a drawable resource id.
        holder.image.setImageResource(images[position]);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, because the one given at bind time may no
                // longer match.
                callback.onThemeClicked(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    static class ThemeViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ThemeViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must be an ImageView, or this cast fails.
            image = (ImageView) itemView;
        }
    }
}
