/*
 * Feeds the sticker drawer list: each row shows one sticker group's name and an icon loaded from
 * the app assets. setFolders copies the map's keys in their sorted order. Row positions therefore
 * match the key order, and the fragment looks groups up again through getItem. getView reuses row
 * views through a holder kept in the view tag and loads the icon with Glide.
 */
package app.sticker;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.lorvivia.collageeditor.R;

import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class StickerFolderAdapter extends BaseAdapter {
    private String[] folderNames;
    private String[] assetPaths;
    private Context context;

    public StickerFolderAdapter(Context context, TreeMap<String, List<StickerItem>> entries) {
        setFolders(context, entries);
    }

    /**
     * Rebuilds both arrays from the keys only; the lists held in the map are not read here. Each
     * icon path is the key plus ".png", e.g. key "01.Animals" gives the asset "01.Animals.png".
     */
    public void setFolders(Context context, TreeMap<String, List<StickerItem>> entries) {
        Set<String> keys = entries.keySet();
        folderNames = keys.toArray(new String[0]);
        assetPaths = new String[folderNames.length];
        for (int i = 0; i < folderNames.length; i++)
            assetPaths[i] = folderNames[i] + ".png";
        this.context = context;
    }

    @Override
    public int getCount() {
        return folderNames.length;
    }

    @Override
    public String getItem(int i) {
        return folderNames[i];
    }

    @Override
    public long getItemId(int i) {
        return -1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FolderViewHolder holder;
        if (view == null) {
            // Casts the context to Activity, so the adapter must be built with an Activity, not an
            // application context.
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.sticker_menu_view_item, viewGroup, false);
            ImageView image = view.findViewById(R.id.image_view);
            TextView text = view.findViewById(R.id.text_view);
            holder = new FolderViewHolder(image, text);
            view.setTag(holder);
        } else
            holder = (FolderViewHolder) view.getTag();
        String name = folderNames[i];
        // Shows the text after the first dot, e.g. "01.Animals" shows "Animals". A name without a
        // dot gives indexOf -1, so the whole name is shown.
        holder.label.setText(name.substring(name.indexOf(".") + 1));
        DrawableRequestBuilder request = Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPaths[i]));
        request.crossFade();
        request.into(holder.image);
        return view;
    }

    class FolderViewHolder {
        ImageView image;
        TextView label;

        public FolderViewHolder(ImageView image, TextView label) {
            this.image = image;
            this.label = label;
        }
    }
}
