/*
 * Lists the device's image albums and opens one when it is tapped. Each time its view is created
 * it resets the parent GalleryFragment's selection and reads the albums from ImageStore into an
 * AlbumAdapter. If that read throws SecurityException, it asks for storage permission, then
 * reloads when the result says access was granted or backs out through
 * GalleryFragment.handleBackPress when it was denied. Tapping an album adds an ImageListFragment
 * for it through the parent, and the top back button submits the current selection. The parent
 * must be a GalleryFragment, because onCreateView casts it to that type.
 */
package com.lorvivia.collageeditor.gallery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvivia.collageeditor.R;

import photo.media.ImageStore;

public class AlbumFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView from the parent fragment; every callback here relies on it being
     * non-null.
     */
    private GalleryFragment galleryFragment;

    private AlbumAdapter adapter;
    private ListView listView;

    /**
     * Fetches the album list on the calling thread and refreshes the list view. It can throw
     * SecurityException when storage access is missing, and onCreateView catches that.
     */
    private void loadAlbums() {
        adapter.setAlbums(ImageStore.getInstance().getBucketList(getActivity()));
        adapter.notifyDataSetChanged();
    }

    private void requestStoragePermission() {
        final String[] REQUEST_STORAGE = {
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // Only the read permission is checked, so nothing is requested when it is already granted.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getContext(), REQUEST_STORAGE[0]) != PackageManager.PERMISSION_GRANTED) {
            // When the system says a rationale should be shown, a dialog that can't be cancelled
            // forces a choice: yes asks for the permissions and no leaves the gallery.
            if (shouldShowRequestPermissionRationale(REQUEST_STORAGE[0])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                        .setIcon(R.drawable.ic_launcher)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.gallery_request_file_permission)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Request code 1 is the value onRequestPermissionsResult matches
                                // on.
                                requestPermissions(REQUEST_STORAGE, 1);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                galleryFragment.handleBackPress();
                            }
                        })
                        .setCancelable(false);
                builder.show();
            } else {
                requestPermissions(REQUEST_STORAGE, 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButtonGalleryAlbumTopBack:
                galleryFragment.submit();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_album,
                container, false);

        this.galleryFragment = (GalleryFragment) getParentFragment();

        adapter = new AlbumAdapter(getActivity(), galleryFragment);
        listView = view.findViewById(R.id.gallery_album_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ImageListFragment imageListFragment = new ImageListFragment();
                // getItem returns null for a bad position. The album's id and name are passed
                // before the fragment is shown.
                imageListFragment.setAlbumId(adapter.getItem(position).bucketId);
                imageListFragment.setAlbumName(adapter.getItem(position).name);

                galleryFragment.showChildFragment(imageListFragment);
            }
        });
        view.findViewById(R.id.imageButtonGalleryAlbumTopBack)
                .setOnClickListener(this);

        // Clearing the selection here means the strip starts empty each time the album list view
        // is built.
        galleryFragment.reset();
        try {
            loadAlbums();
        } catch (SecurityException e) {
            requestStoragePermission();
        }
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Only the first result, for the read permission, decides the outcome. An empty result
            // array, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadAlbums();
            } else {
                // The back-out is posted to this thread's handler, so it runs after this callback
                // has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        galleryFragment.handleBackPress();
                    }
                });
            }
        }
    }

}
