/*
 * Backs a ListView of albums, where each row shows an album's name with its image count and a
 * cover image loaded through Glide. The list is handed in through setAlbums and read on every
 * getCount, getView and getItem call, so whoever sets it must then call notifyDataSetChanged, as
 * AlbumFragment does. Rows are recycled, and each row's child views are kept in a ViewHolder
 * stored in the view's tag.
 */
package com.lorvivia.collageeditor.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.lorvivia.collageeditor.R;
import com.lorvivia.collageeditor.grid.ImageEntry;

import java.util.List;

/**
 * Adapter for the album list.
 */
public class AlbumAdapter extends BaseAdapter {
    /**
     * Null until setAlbums is called; getCount treats null like an empty list, so the list shows
     * no rows until then.
     */
    private List<ImageEntry> albums;
    private Context context;

    public AlbumAdapter(FragmentActivity fragmentActivity, GalleryFragment galleryFragment) {
        this.context = fragmentActivity;
    }

    public void setAlbums(List<ImageEntry> albums) {
        this.albums = albums;
    }

    @Override
    public int getCount() {
        if (albums == null || albums.isEmpty()) {
            return 0;
        }
        return albums.size();
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its two child views are looked up once. A recycled row takes
        // its holder from the tag and skips the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context)
                    .inflate(R.layout.item_gallery_album, null);

            holder = new ViewHolder();

            holder.image = convertView
                    .findViewById(R.id.item_image_view);

            holder.title = convertView.findViewById(R.id.item_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageEntry album = albums.get(position);
        // Builds the title from name and count, e.g. name "Camera" and count 12 give "Camera(12)".
        holder.title.setText(album.name + "(" + album.imageCount + ")");
        if (album.coverPath != null) {
            // coverPath is read as a file path and turned into a file URI.
            DrawableRequestBuilder request = Glide.with(context).load(Uri.parse("file://" + album.coverPath).toString());
            request.centerCrop();
            request.crossFade();
            request.into(holder.image);
        } else {
            // Clearing the image stops a recycled row from still showing the cover of the album it
            // showed before.
            holder.image.setImageDrawable(null);
        }

        return convertView;
    }

    @Override
    public ImageEntry getItem(int position) {
        try {
            return albums.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        ImageView image;
        TextView title;
    }
}
