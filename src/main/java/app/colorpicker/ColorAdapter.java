/*
 * Feeds a RecyclerView a fixed palette of color swatches, parsed once from hex strings in the
 * constructor, and highlights one selected row. Clicks on any row reach the adapter's onClick,
 * which passes the adapter position to selectColor; select does the same without notifying the
 * listener. selectColor clears the old row's background, records the new position and colors the
 * new row if it is on screen, while onBindViewHolder reapplies the highlight as rows are bound.
 * Both paths need the RecyclerView captured on attach.
 */
package app.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvivia.collageeditor.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams") public class ColorAdapter extends
        RecyclerView.Adapter<ColorAdapter.ColorViewHolder> implements View.OnClickListener {
    /**
     * Parsed colors at the same indices as colorHexes; six-digit hex parses with full alpha, so
     * every value is opaque.
     */
    @SuppressWarnings("unused")
	private List<Integer> colors = new ArrayList<>();
    /**
     * Palette order fixes each swatch's adapter position; "#F0EED7" appears twice, so colorIndex
     * finds only the first.
     */
    String[] colorHexes = {
            "#2f70e1", "#53d76a", "#ddaa3b", "#e5000f", "#FFFFFF",
            "#FAEBD7",
            "#FDF5E6",
            "#FFFFF0",
            "#FFF5EE",
            "#F8F8FF",
            "#FFFAFA",
            "#FAF0E6",
            "#404040",
            "#808080",
            "#C0C0C0",
            "#000000",
            "#857570",
            "#767A85",
            "#222222",
            "#1CA0AA",
            "#6799AA",
            "#8DDAF7",
            "#63A1F7",
            "#70DBDB",
            "#00B2EE",
            "#0D4F8B",
            "#4372AA",
            "#5971AD",
            "#6495ED",
            "#BEDCE6",
            "#0D1A23",
            "#17899B",
            "#C8D5DB",
            "#66A9FB",
            "#019875",
            "#63D64A",
            "#7EF27C",
            "#4DE28C",
            "#B0E2AC",
            "#636F57",
            "#458B00",
            "#20570E",
            "#5B7222",
            "#6B8E23",
            "#86C67C",
            "#D8FFE7",
            "#38ED38",
            "#57796B",
            "#E9575F",
            "#971B10",
            "#F1A7A2",
            "#E41F36",
            "#FF5F9A",
            "#CD5C5C",
            "#BE2625",
            "#F08080",
            "#50041C",
            "#F2473F",
            "#FF6347",
            "#FF69B4",
            "#FFE4E1",
            "#BB1224",
            "#690562",
            "#CF64EB",
            "#E5B4EB",
            "#8C5DE4",
            "#BF5FFF",
            "#8B668B",
            "#CC99CC",
            "#872657",
            "#FF1493",
            "#360B58",
            "#879FED",
            "#DA70D6",
            "#D7AA33",
           "#C0F227",
            "#E5E33A",
            "#CDAB2D",
            "#FEF1B5",
            "#8B7512",
            "#F0E2BB",
            "#F0EED7",
            "#F0EED7",
            "#F5F5DC",
            "#F2BB61",
            "#B86625",
            "#F8C58F",
            "#FA9A4F",
            "#ED9121",
            "#F79137",
            "#C73F17",
            "#8A360F",
            "#5E2605",
            "#8D3C0F",
            "#7B3F09",
            "#C48E48",
            "#FCE6C9",
            "#DEB697",
            "#462D1D",
            "#A0522D",
            "#ECD6C5"};
    int defaultColor, selectedColor;
    View selectedView;
    /**
     * Captured on attach; select and onClick use it, so they need the adapter attached first.
     */
    RecyclerView recyclerView;
    ColorSelectListener listener;
    /**
     * Adapter position of the highlighted swatch, -1 before any selection.
     */
    int selectedPosition = -1;

    public interface ColorSelectListener {
        void onColorSelected(int color);
    }

    public ColorAdapter(ColorSelectListener listener, int defaultColor, int selectedColor) {
        this.listener = listener;
        this.defaultColor = defaultColor;
        this.selectedColor = selectedColor;

        initColors();
    }

    /**
     * Color.parseColor throws IllegalArgumentException for an unparseable string, so a bad palette
     * entry fails construction.
     */
    private void initColors() {
        for (int i = 0; i < colorHexes.length; i++) {
            String string = colorHexes[i];
            colors.add(Color.parseColor(string));
        }
    }

    @Override public int getItemCount() {
        return colorHexes.length;
    }

    /**
     * Highlights a position from code without calling the listener.
     */
    public void select(int position) {
        selectColor(position, false);
    }

    @Override public void onClick(View view) {
        int position = recyclerView.getChildAdapterPosition(view);
        selectColor(position, true);
    }

    @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.color_recycler_item, null);
        ColorViewHolder holder = new ColorViewHolder(view);
        holder.setListener(listener);
        // The adapter handles clicks for every row and looks up the position itself.
        view.setOnClickListener(this);
        return holder;
    }

    /**
     * The highlight is decided on each bind, so recycled views never keep a stale background.
     */
    @Override public void onBindViewHolder(ColorViewHolder holder, int position) {
        holder.setColor(colors.get(position));

        if (selectedPosition == position) {
            holder.itemView.setBackgroundColor(selectedColor);
        } else {
            holder.itemView.setBackgroundColor(defaultColor);
        }
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        /**
         * Child swatch whose background shows the color, found by id in the inflated row.
         */
        public View           colorView;
        @SuppressWarnings("unused")
		private int           color;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_recycler_view);
        }

        public void setColor(int color) {
            this.color = color;
            colorView.setBackgroundColor(this.color);
        }

        /**
         * Empty body: the listener reaches the adapter, not the holder.
         */
        public void setListener(ColorSelectListener listener) {
        }
    }

    /**
     * Searches with Integer equality, returning the first matching position or -1. Values must
     * carry full alpha: 0xFFFFFFFF, which is -1 as an int, gives 4, the "#FFFFFF" entry, while
     * 0xFFFFFF gives -1.
     */
    public int colorIndex(int color) {
        return colors.indexOf(color);
    }

    /**
     * Clears the previous highlight before selectedPosition is overwritten, optionally notifies
     * the listener, then records and highlights the new position.
     */
    private void selectColor(int position, boolean fireEvent) {
        RecyclerView.ViewHolder preSelectView = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if (preSelectView != null && preSelectView.itemView != null) {
            preSelectView.itemView.setBackgroundColor(defaultColor);
        }

        if (fireEvent) {
            listener.onColorSelected(colors.get(position));
        }

        selectedPosition = position;
        // A row that is not shown now takes the highlight in onBindViewHolder when it is bound.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) return;
        selectedView = holder.itemView;
        selectedView.setBackgroundColor(selectedColor);
    }
}
