/*
 * Supplies the frame choices for the image-scroll button strip. The constructor sets the folder
 * names and tap handler that the base fragment uses, and a tap passes the button's tag to the
 * collage view as its frame. Each asset under images/frames is decoded, scaled to an 80x80
 * thumbnail and written as a PNG under tempDirName in app-private storage. toPath and getTempPath
 * keep only the last two segments of an asset path when mapping it into the cache and temporary
 * folders. loadImages calls addImageButton with null before the inherited loading runs.
 */
package com.lorvivia.collageeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StyleFrameFragment extends ImageScrollButtonsFragment {

    public StyleFrameFragment() {
        // These three names must be set before the base fragment loads, because toPath,
        // getTempPath and the asset listing read them.
        cacheDirName = "images/frames_p";
        tempDirName = "images/frames_p.tmp";
        rootDir = "images/frames";
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag = (String) view.getTag();
                AppEditor.currentConfig.collageView.setFrameDrawable(tag);
            }
        };
    }

    @Override
    protected String toPath(String name) {
        // Example: "images/frames/classic/a.png" gives <filesDir>/images/frames_p/classic/a.png. A
        // name with fewer than two segments makes parts[parts.length - 2] throw
        // ArrayIndexOutOfBoundsException.
        String[] parts = name.split(File.separator);
        StringBuffer toReturn = new StringBuffer(getContext().getFilesDir().getAbsolutePath());
        toReturn.append(File.separator);
        toReturn.append(cacheDirName);
        toReturn.append(File.separator);
        toReturn.append(parts[parts.length - 2]);
        toReturn.append(File.separator).append(parts[parts.length - 1]);

        return toReturn.toString();
    }

    @Override
    protected ProcessFileTask createProcessTask(final String path) {
        return new ResizeBitmapTask(path);
    }

    protected String getTempPath(String assetName) {
        String[] parts = assetName.split(File.separator);
        StringBuffer toReturn = new StringBuffer(getContext().getFilesDir().getAbsolutePath());
        toReturn.append(File.separator).append(tempDirName);
        // Uses the same last-two-segment mapping as toPath but is rooted at tempDirName, and
        // ResizeBitmapTask writes its thumbnails here.
        toReturn.append(File.separator).append(parts[parts.length - 2]).append(File.separator).append(parts[parts.length - 1]);
        return toReturn.toString();
    }

    @Override
    protected BitmapDrawable getPlaceholder() {
        return new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.default_frame));
    }

    @Override
    protected void loadImages() {
        // The null entry is added before super.loadImages so it comes ahead of every asset button.
        addImageButton(null);
        super.loadImages();
    }

    private class ResizeBitmapTask extends ProcessFileTask {
        private String sourcePath;

        public ResizeBitmapTask(String aAsset) {
            sourcePath = aAsset;
        }

        @Override
        protected Bitmap process() throws IOException {
            // Every thumbnail becomes 80x80 whatever the source aspect ratio, and the PNG encoder
            // ignores the quality value.
            final int size = 80;
            final int quality = 95;
            FileOutputStream outputStream = null;
            try {
                // Reads from the asset path itself, while the output goes to the mapped temporary
                // path.
                InputStream sourceStream = assets.open(sourcePath);
                Bitmap source = BitmapFactory.decodeStream(sourceStream);
                sourceStream.close();
                Bitmap scaled = Bitmap.createScaledBitmap(source, size, size, true);
                File dstFile = new File(getTempPath(sourcePath));

                // Creates the category subfolder before the stream opens, because FileOutputStream
                // fails when the parent directory is missing.
                dstFile.getParentFile().mkdirs();
                outputStream = new FileOutputStream(dstFile);
                scaled.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
                return scaled;
            } finally {
                if (outputStream != null)
                    outputStream.close();
            }
        }
    }
}
