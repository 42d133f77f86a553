/*
 * Shows the images of one album as a grid and passes each tap to the parent GalleryFragment's
 * selectImage. The caller must set the album id and name before the fragment is added, as
 * AlbumFragment does. onCreate then loads the album's URIs from ImageStore, and both values are
 * saved and restored, so a recreated fragment reloads the same album. The back button asks the
 * parent to hide its top child fragment, and the OK button submits the selection.
 */
package com.lorvivia.collageeditor.gallery;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.lorvivia.collageeditor.R;

import photo.media.ImageStore;

import java.util.List;

public class ImageListFragment extends Fragment implements
        View.OnClickListener {

    private static final String IMAGE_LIST_ALBUM_NAME = "albumName";
    private static final String IMAGE_LIST_ALBUM_ID = "albumId";

    private GalleryFragment galleryFragment;

    /**
     * Loaded once in onCreate and read by both the adapter and the click listener; it is not
     * refreshed while the fragment lives.
     */
    private List<Uri> images;
    protected AbsListView gridView;
    private int albumId;
    private String albumName;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButtonGalleryBack:
                galleryFragment.hideChildFragment();
                break;
            case R.id.imageButtonGalleryTopOk:
                galleryFragment.submit();
                break;
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The restored values replace the setters' values, because a recreated fragment is built
        // without the setters being called. The defaults 0 and "" apply when the keys are absent.
        if (savedInstanceState != null) {
            albumId = savedInstanceState.getInt(IMAGE_LIST_ALBUM_ID, 0);
            albumName = savedInstanceState.getString(IMAGE_LIST_ALBUM_NAME, "");
        }

        // This runs in onCreate, before onCreateView, so images is set before the adapter first
        // asks for its count.
        images = ImageStore.getInstance().getImageUris(getActivity(), albumId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_images,
                container, false);

        // The cast throws unless this fragment is a child of a GalleryFragment.
        this.galleryFragment = (GalleryFragment) getParentFragment();

        gridView = view.findViewById(R.id.grid);
        gridView.setAdapter(new ImageAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes images directly, the same way the adapter's getView does.
                galleryFragment.selectImage(images.get(position));
            }
        });

        ((TextView) view.findViewById(R.id.textViewTextTopAlert))
                .setText(albumName);
        view.findViewById(R.id.imageButtonGalleryBack).setOnClickListener(this);

        view.findViewById(R.id.gallery_bottom_placeholder).setVisibility(
                View.VISIBLE);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(IMAGE_LIST_ALBUM_ID, albumId);
        outState.putString(IMAGE_LIST_ALBUM_NAME, albumName);

    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public class ImageAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        ImageAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            // Always null; the click listener reads images by position instead of calling this.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_gallery, parent,
                        false);

                holder = new ImageHolder();
                holder.image = convertView
                        .findViewById(R.id.itemImage);

                convertView.setTag(holder);
            } else {
                holder = (ImageHolder) convertView.getTag();
            }

            Uri uri = images.get(position);

            DrawableRequestBuilder request = Glide.with(getContext()).load(uri.toString());
            request.centerCrop();
            request.crossFade();
            request.into(holder.image);
            return convertView;
        }
    }

    static class ImageHolder {

        ImageView image;
    }
}
