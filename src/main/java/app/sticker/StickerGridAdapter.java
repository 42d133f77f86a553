/*
 * Supplies the cells of the sticker grid from a list of StickerItem, which the fragment can swap
 * with setItems. Each cell loads its image from the app assets with Glide and shows a selection
 * overlay matching the item's selected flag. Cells are reused through a holder kept in the view
 * tag.
 */
package app.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.lorvivia.collageeditor.R;

import java.util.List;

public class StickerGridAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Shared with the fragment, which reads it directly and changes item flags. getCount and
     * getView read it on each call, so a swapped list shows after notifyDataSetChanged.
     */
    List<StickerItem> items;
    Context context;

    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    static class GridCellHolder {
        ImageView image;
        View selectedOverlay;
    }

    public StickerGridAdapter(Context context, List<StickerItem> items, GridView grid) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        decodeOptions.inSampleSize = 2;
        this.items = items;
    }

    public void setItems(List<StickerItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public StickerItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GridCellHolder holder = null;
        if (view == null) {
            // Inflated without a parent, so layout_ attributes on the cell layout's root are not
            // applied.
            view = inflater.inflate(R.layout.sticker_fragment_grid_cell, null);
            holder = new GridCellHolder();
            holder.image = view.findViewById(R.id.sticker_fragment_grid_image);
            holder.selectedOverlay = view.findViewById(R.id.sticker_fragment_cell_selected);
            view.setTag(holder);
        } else
            holder = (GridCellHolder) view.getTag();

        DrawableRequestBuilder request = Glide.with(context)
                .load(Uri.parse("file:///android_asset/" + items.get(i).path));
        request.into(holder.image);

        // A reused cell may still show the previous item's overlay, so the overlay is set both
        // ways from the current flag.
        if (items.get(i).selected) {
            if (holder.selectedOverlay.getVisibility() == View.INVISIBLE)
                holder.selectedOverlay.setVisibility(View.VISIBLE);
        } else {
            if (holder.selectedOverlay.getVisibility() == View.VISIBLE)
                holder.selectedOverlay.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
