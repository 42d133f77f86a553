package com.lorvivia.collageeditor.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.lorvivia.collageeditor.gallery.GalleryFragment;

import java.io.File;

/**
 * Child of GalleryFragment that takes a photo with the device's camera app and hands it to the
 * gallery's selection.
 */
public class CameraFragment extends Fragment {
    private static final int REQUEST_IMAGE_CAPTURE = 2;
    private Uri photoUri;

    /**
     * Asks the camera app to write a new photo file under the public DCIM folder.
     */
    public void onCameraShown() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        photoUri = Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            ((GalleryFragment) getParentFragment()).selectImage(photoUri);
        }
    }
}
