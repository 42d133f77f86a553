/*
 * Lists grid layouts from the grids asset folder as preview buttons. Each preview is rendered by
 * loading the layout into an offscreen GridPreviewLayout of 240x240 and drawing it to a bitmap.
 * While previews are built, each asset's image-slot count is stored in SharedPreferences under the
 * asset path, and the filter shows only layouts whose stored count matches the number of chosen
 * images. onStart must fetch the preferences before the base start, and onDownloadStart must run
 * before any PreviewBitmapTask, because it creates the preview view and the editor those tasks
 * write to. A tap applies the grid and shows the adjust knobs, which onStop hides again.
 */
package com.lorvivia.collageeditor;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvivia.collageeditor.template.CollageLayoutView;
import com.lorvivia.collageeditor.views.GridPreviewLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Comparator;

public class StyleGridFragment extends ImageScrollButtonsFragment {

    private GridPreviewLayout previewView;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    public StyleGridFragment() {
        cacheDirName = "images/grids_p";
        tempDirName = "images/grids_p.tmp";
        rootDir = "grids";
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag = (String) view.getTag();
                AppEditor.currentConfig.activity.applyGridAsset(tag);
                CollageView mainView = AppEditor.currentConfig.collageView;
                if (mainView instanceof CollageLayoutView) {
                    ((CollageLayoutView) mainView).setAdjustKnobsVisibility(View.VISIBLE);
                }
            }
        };

        // The image count is captured once here, so the filter compares against the count at
        // construction time.
        final int uriCount = AppEditor.currentConfig.uris.size();
        comparator = new Comparator<String>() {
            @Override public int compare(String lhs, String rhs) {
                // Unfixed layouts sort before fixed ones, and any other pair uses plain string
                // order. Plain order would put "collagefixed" first because 'f' < 'u'.
                if (lhs.startsWith("grids/collageunfixed") && rhs.startsWith("grids/collagefixed")) return -1;
                if (lhs.startsWith("grids/collagefixed") && rhs.startsWith("grids/collageunfixed")) return 1;
                return lhs.compareTo(rhs);
            }
        };
        filter = new ImageScrollButtonsFragment.NameFilter() {
            @Override public boolean accept(String filename) {
                // An asset with no stored count reads as 0, so it is shown only when uriCount is
                // 0. preferences must already be set by onStart.
                return uriCount == preferences.getInt(filename, 0);
            }
        };
    }

    protected String getTempPath(String assetName) {
        String[] parts = assetName.split(File.separator);
        StringBuffer toReturn = new StringBuffer(getContext().getFilesDir().getAbsolutePath());
        toReturn.append(File.separator).append(tempDirName);
        toReturn.append(File.separator).append(parts[parts.length - 2]).append(File.separator).append(parts[parts.length - 1]);
        // Appends .png to the whole file name, e.g. "grids/collagefixed/a" gives
        // .../images/grids_p.tmp/collagefixed/a.png.
        toReturn.append(".png");
        return toReturn.toString();
    }

    @Override
    protected void loadImages() {
        super.loadImages();
        CollageView mainView = AppEditor.currentConfig.collageView;
        if (mainView instanceof CollageLayoutView) {
            ((CollageLayoutView) mainView).setAdjustKnobsVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDownloadStart() {
        AppEditor.select(true);
        // A new preview view is built for each batch. layout() gives it its 240x240 size directly,
        // and renderViewToBitmap later reads that size through getWidth and getHeight.
        previewView = new GridPreviewLayout(getActivity());
        previewView.setCustomBackgroundColor(AppEditor.currentConfig.backgroundColor);
        // These writes change the shared AppEditor.currentConfig itself, so the thickness and
        // 240x240 size remain after the previews are built.
        AppEditor.currentConfig.lineThickness = 0.04f;
        AppEditor.currentConfig.setSize(240, 240);
        AppEditor.currentConfig.computeRatios();
        previewView.layout(0, 0, AppEditor.currentConfig.width, AppEditor.currentConfig.height);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppEditor.currentConfig.width, AppEditor.currentConfig.height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        previewView.setLayoutParams(params);
        // One editor collects every task's putInt, and nothing is saved until onDownloadFinished
        // commits it.
        preferencesEditor = preferences.edit();
    }

    @Override
    public void onDownloadFinished() {
        AppEditor.select(false);
        // commit writes the collected slot counts synchronously on the calling thread.
        preferencesEditor.commit();
    }

    @Override
    public void onStopped() {
        // A stop deselects without committing, so counts put since onDownloadStart are not saved.
        AppEditor.select(false);
    }

    @Override
    public void onStart() {
        // Set before super.onStart, so the filter and the preview tasks find it ready if the base
        // start begins loading.
        preferences = AppEditor.currentConfig.getPreferences();
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        CollageView mainView = AppEditor.currentConfig.collageView;
        if (mainView instanceof CollageLayoutView) {
            ((CollageLayoutView) mainView).setAdjustKnobsVisibility(View.GONE);
        }
    }

    @Override
    protected String toPath(String name) {
        String[] parts = name.split(File.separator);
        StringBuffer toReturn = new StringBuffer(getContext().getFilesDir().getAbsolutePath());
        toReturn.append(File.separator);
        toReturn.append(cacheDirName);
        toReturn.append(File.separator);
        toReturn.append(parts[parts.length - 2]);
        toReturn.append(File.separator).append(parts[parts.length - 1]);
        // Uses the same .png suffix as getTempPath, so a cached preview and its temporary file
        // share a name.
        toReturn.append(".png");

        return toReturn.toString();
    }

    @Override
    protected ProcessFileTask createProcessTask(final String path) {
        return new PreviewBitmapTask(path);
    }

    private class PreviewBitmapTask extends ProcessFileTask {
        private String sourcePath;

        public PreviewBitmapTask(String path) {
            sourcePath = path;
        }

        @Override
        protected Bitmap process() {
            // Overrides the background colour set in onDownloadStart with dark grey for every
            // rendered preview.
            previewView.setCustomBackgroundColor(0xff2f2f2f);
            previewView.loadLayoutFromAsset(assets, sourcePath);
            // Records how many image slots this layout has, which the filter later compares with
            // the number of chosen images.
            preferencesEditor.putInt(sourcePath, previewView.getImageListSize());
            Bitmap toReturn = renderViewToBitmap(previewView);

            try {
                File dstFile = new File(getTempPath(sourcePath));
                dstFile.getParentFile().mkdirs();
                FileOutputStream outputStream = new FileOutputStream(dstFile);
                toReturn.compress(Bitmap.CompressFormat.PNG, 95, outputStream);
                outputStream.close();
            } catch(Exception e) {
                // File errors are rethrown unchecked because this process() declares no
                // exceptions.
                throw new RuntimeException(e);
            }

            return toReturn;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    private Bitmap renderViewToBitmap(View view) {
        int width = view.getWidth();
        int height = view.getHeight();

        // Measures the view at its current size with EXACTLY specs and lays it out, so a 240x240
        // preview yields a 240x240 bitmap.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // A zero width or height here makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
