/*
 * Gathers the Uri of every photo in every album the image store lists, album after album, and
 * shows them in an auto-fitting grid loaded through Glide. The list is rebuilt on each
 * onCreateView. The hosting activity must implement AdapterView.OnItemClickListener, because the
 * grid passes its clicks to the activity directly.
 */
package com.lorvivia.collageeditor;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.lorvivia.collageeditor.grid.ImageEntry;

import photo.media.ImageStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The start screen's photos, album by album. A tap goes to the activity, which reads the tapped
 * photo's Uri from the adapter.
 */
public class StartImageGalleryFragment extends Fragment {
    private final List<Uri> images = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is cleared first, so a recreated view does not add the same photos twice.
        images.clear();
        List<ImageEntry> albums = ImageStore.getInstance().getBucketList(getActivity());
        // A null album list leaves the grid empty instead of failing.
        if (albums != null) {
            for (ImageEntry album : albums) {
                images.addAll(ImageStore.getInstance().getImageUris(getActivity(), album.bucketId));
            }
        }
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(GridView.AUTO_FIT);
        // Density turns 100 dp into pixels; for example, density 2.0 gives 200 px columns, and
        // AUTO_FIT places as many columns as the width allows.
        grid.setColumnWidth((int) (getResources().getDisplayMetrics().density * 100));
        grid.setAdapter(new ImageAdapter());
        // This cast throws ClassCastException when the activity is not a click listener.
        grid.setOnItemClickListener((AdapterView.OnItemClickListener) getActivity());
        return grid;
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Uri getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position also serves as the id, so ids follow list order after a rebuild.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled item view is reused, and only a missing one is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_gallery, parent, false);
            }
            // The Uri is loaded by its string form and center-cropped to fill the cell.
            DrawableRequestBuilder request = Glide.with(getContext()).load(images.get(position).toString());
            request.centerCrop();
            request.into((ImageView) convertView.findViewById(R.id.itemImage));
            return convertView;
        }
    }
}
