package com.lorvivia.collageeditor;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import photo.media.AssetFileLister;

/**
 * A bottom menu of image buttons, one per asset under rootDir/<folder>/. Each button shows a
 * preview cached at toPath(asset); missing previews are made first, one task at a time, between
 * onDownloadStart and onDownloadFinished.
 */
public abstract class ImageScrollButtonsFragment extends Fragment {

    public interface NameFilter {
        boolean accept(String filename);
    }

    protected String cacheDirName;
    protected String tempDirName;
    protected String rootDir;
    protected View.OnClickListener clickListener;
    /**
     * Button order; null sorts by name.
     */
    protected Comparator<String> comparator;
    /**
     * Null accepts every asset.
     */
    protected NameFilter filter;
    protected AssetManager assets;

    private LinearLayout buttonsLayout;
    private final List<String> names = new ArrayList<>();
    private final LinkedList<String> pending = new LinkedList<>();
    private AsyncTask<Void, Void, Void> task;
    private String taskName;
    private boolean loaded;
    private boolean downloading;

    protected abstract String toPath(String name);

    protected abstract String getTempPath(String assetName);

    protected abstract ProcessFileTask createProcessTask(String path);

    protected BitmapDrawable getPlaceholder() {
        return null;
    }

    public void onDownloadStart() {
    }

    public void onDownloadFinished() {
    }

    /**
     * Called when the fragment stops while previews are still being made.
     */
    public void onStopped() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_menu_scroll_buttons, container, false);
        buttonsLayout = root.findViewById(R.id.scroll_buttons_layout);
        assets = getActivity().getAssets();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Buttons are made once per view; a restart keeps them.
        if (!loaded) {
            loaded = true;
            loadImages();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (task != null) {
            task.cancel(false);
            task = null;
            pending.clear();
            loaded = false;
            buttonsLayout.removeAllViews();
            if (downloading) {
                downloading = false;
                onStopped();
            }
        }
    }

    /**
     * Lists the assets and the previews that are not cached yet in the background, makes those
     * previews, then shows the buttons.
     */
    protected void loadImages() {
        final AssetFileLister lister = new AssetFileLister(getActivity());
        task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                names.clear();
                for (String folder : lister.listChildren(rootDir)) {
                    Collections.addAll(names, lister.listChildren(folder));
                }
                for (String name : names) {
                    if (!new File(toPath(name)).exists()) {
                        pending.add(name);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (!pending.isEmpty()) {
                    downloading = true;
                    onDownloadStart();
                }
                processNext();
            }
        }.execute();
    }

    private void processNext() {
        taskName = pending.poll();
        if (taskName == null) {
            task = null;
            if (downloading) {
                downloading = false;
                onDownloadFinished();
            }
            showButtons();
        } else {
            task = createProcessTask(taskName);
            task.execute();
        }
    }

    private void showButtons() {
        List<String> shown = new ArrayList<>();
        for (String name : names) {
            if (filter == null || filter.accept(name)) {
                shown.add(name);
            }
        }
        Collections.sort(shown, comparator);
        for (String name : shown) {
            addImageButton(name);
        }
    }

    /**
     * Adds a button tagged with the asset name and showing its cached preview; a null name adds an
     * untagged button showing the placeholder.
     */
    protected void addImageButton(String name) {
        ImageView button = new ImageView(getActivity());
        int size = AppEditor.currentConfig.screenHeight / 10;
        int margin = AppEditor.currentConfig.screenHeight / 120;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        button.setLayoutParams(params);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (name == null) {
            button.setImageDrawable(getPlaceholder());
        } else {
            button.setImageBitmap(BitmapFactory.decodeFile(toPath(name)));
        }
        button.setTag(name);
        button.setOnClickListener(clickListener);
        buttonsLayout.addView(button);
    }

    /**
     * Makes one preview into its temp path; when it is done, the temp file becomes the cache file
     * and the next task starts.
     */
    protected abstract class ProcessFileTask extends AsyncTask<Void, Void, Void> {

        protected abstract Bitmap process() throws IOException;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                process();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            File cache = new File(toPath(taskName));
            cache.getParentFile().mkdirs();
            new File(getTempPath(taskName)).renameTo(cache);
            processNext();
        }
    }
}
