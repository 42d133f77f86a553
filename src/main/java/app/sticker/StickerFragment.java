/*
 * Shows a sticker picker: a drawer lists the sticker groups found under images/stickers in the
 * assets, and a grid shows the stickers of the chosen group, of which up to ten can be marked.
 * onCreateView builds the group map and the drawer; onActivityCreated then builds the grid adapter
 * and shows the first group, which needs the drawer's adapter already set. Each group's list is
 * filled from the assets when it is first shown and kept in stickerGroups, so marks survive
 * switching groups. Subclasses receive the chosen paths through onStickersChosen and learn of a
 * cleared selection through onSelectionCleared.
 */
package app.sticker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvivia.collageeditor.R;
import photo.media.AssetFileLister;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public abstract class StickerFragment extends Fragment implements GridView.OnItemClickListener {

    TextView selectedCountText;
    /**
     * Maps each group name to its stickers, sorted by name; the drawer row positions follow this
     * order. Lists start empty and are filled by selectFolder.
     */
    TreeMap<String, List<StickerItem>> stickerGroups;

    View drawerButton;
    DrawerLayout drawer;
    GridView grid;
    ListView drawerList;
    Context context;

    StickerGridAdapter gridAdapter;
    /**
     * Drawer position of the group shown in the grid, used to skip reloading when the same row is
     * tapped again.
     */
    int selectedFolder = 0;
    AssetFileLister assetLister;

    /**
     * Asset paths of the marked stickers in the order they were marked. It is kept in step with
     * each item's selected flag and capped at ten by onItemClick.
     */
    List<String> selectedNames = new LinkedList<>();

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.button_top_back) {
                handleBack();
            }
            if (id == R.id.imageButtonTextTopOk) {
                // Confirming clears every selected flag in all groups, copies the paths in marking
                // order and empties the list. Only then does it hand the copy to the subclass, so
                // a new selection starts empty.
                for (List<StickerItem> set : stickerGroups.values())
                    for (StickerItem item : set) item.selected = false;
                String[] selected = new String[selectedNames.size()];
                for (int i = 0; i < selected.length; i++) selected[i] = selectedNames.get(i);
                selectedNames.clear();
                onStickersChosen(selected);
            }
        }
    };

    private void loadGroups() {
        stickerGroups = new TreeMap<>();
        String[] topLevel = assetLister.listChildren("images/stickers");
        Arrays.sort(topLevel);

        // Each listed name not ending in .png becomes an empty group; a name listed twice still
        // yields one group, because the map key is replaced.
        for (String folder : topLevel) {
            if (!folder.endsWith(".png")) {
                List<StickerItem> group = new LinkedList<>();
                stickerGroups.put(folder, group);
            }
        }
    }

    private void setupGrid() {
        grid = getView().findViewById(R.id.sticker_fragment_grid);
        if (stickerGroups == null) loadGroups();
        // Starts the grid on the first group in key order; with no groups at all, firstKey throws
        // NoSuchElementException.
        gridAdapter = new StickerGridAdapter(context, stickerGroups.get(stickerGroups.firstKey()), grid);
        grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener(this);
    }

    private void updateSelectedCount() {
        selectedCountText.setText(selectedNames.size() + getString(R.string.sticker_fragment_selected));
    }

    /**
     * The back button first opens the drawer. Only when the drawer is already open does it drop
     * every mark and tell the subclass.
     */
    public void handleBack() {
        if (!drawer.isDrawerOpen(Gravity.LEFT))
            drawer.openDrawer(drawerList);
        else {
            for (List<StickerItem> set : stickerGroups.values())
                for (StickerItem item : set) item.selected = false;
            selectedNames.clear();
            onSelectionCleared();
        }
    }

    public abstract void onSelectionCleared();

    void captureButtonLocation() {
        int[] drawerButtonPos = new int[2];
        drawerButton.getLocationOnScreen(drawerButtonPos);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupGrid();
        selectFolder(0);
        // After 500 ms the drawer slides open and the drawer button hides; onDrawerClosed shows
        // the button again.
        if (drawer != null)
            drawer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawer.openDrawer(drawerList);
                    drawerButton.setVisibility(View.GONE);
                }
            }, 500);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sticker_fragment_gallery, container, false);
        assetLister = new AssetFileLister(getActivity());
        selectedCountText = view.findViewById(R.id.textViewTextTopAlert);
        selectedCountText.setOnClickListener(clickListener);
        updateSelectedCount();
        view.findViewById(R.id.imageButtonTextTopOk).setOnClickListener(clickListener);
        drawerButton = view.findViewById(R.id.sticker_fragment_drawer_button);

        View exitButton = view.findViewById(R.id.button_top_back);
        exitButton.setOnClickListener(clickListener);

        // Any touch on the button, not only a tap, opens the drawer, and returning true consumes
        // the event.
        drawerButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                drawer.openDrawer(drawerList);
                drawerButton.setVisibility(View.GONE);
                return true;
            }
        });

        drawerButton.post(new Runnable() {
            @Override
            public void run() {
                captureButtonLocation();
            }
        });

        loadGroups();
        StickerFolderAdapter adapter = new StickerFolderAdapter(getActivity(), stickerGroups);
        drawer = view.findViewById(R.id.sticker_fragment_drawer);
        drawerList = view.findViewById(R.id.sticker_fragment_drawer_list);
        drawerList.setAdapter(adapter);
        drawerList.setItemChecked(0, true);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                drawer.closeDrawer(drawerList);
                // Tapping the current group only closes the drawer; tapping another group loads it
                // into the grid and remembers its position.
                if (selectedFolder != position)
                    selectFolder(position);
                selectedFolder = position;
            }
        });
        drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int drawerState) {
                if (drawerState == DrawerLayout.STATE_SETTLING && !drawer.isDrawerOpen(Gravity.LEFT)) {
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerButton.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Redraws the grid when the fragment is shown again, so each cell's overlay follows the
        // selected flags as they now stand.
        if (grid != null && !hidden) {
            gridAdapter.notifyDataSetChanged();
            grid.invalidateViews();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        StickerItem item = gridAdapter.items.get(position);
        // A marked sticker can always be unmarked; an unmarked one is marked only while fewer than
        // ten are chosen. For example, with ten chosen, the eleventh tap shows the limit toast and
        // changes nothing.
        if (item.selected || selectedNames.size() < 10) {
            if (!item.selected) item.selected = true;
            else item.selected = false;

            View check = view.findViewById(R.id.sticker_fragment_cell_selected);

            if (check.getVisibility() == View.INVISIBLE && item.selected)
                check.setVisibility(View.VISIBLE);
            if (check.getVisibility() == View.VISIBLE && !item.selected)
                check.setVisibility(View.INVISIBLE);

            if (gridAdapter.items.get(position).selected == false) {
                // Removes the first equal path and breaks at once, so the loop never steps on
                // after the list changed, which would throw ConcurrentModificationException.
                for (String text : selectedNames)
                    if (text.equals(item.path)) {
                        selectedNames.remove(text);
                        break;
                    }
            } else
                selectedNames.add(item.path);
        } else {
            Toast exceed = Toast.makeText(context,
                    String.format(getString(R.string.sticker_fragment_limit_exceed), 10),
                    Toast.LENGTH_SHORT);
            exceed.setGravity(Gravity.CENTER, 0, 0);
            exceed.show();
        }
        updateSelectedCount();
    }

    private void selectFolder(int position) {
        // Looks the group up by the drawer row's key. An empty group is listed from the assets
        // under that key and cached in the map, so later visits skip the listing; a group with no
        // assets is listed again each time.
        List<StickerItem> folder = stickerGroups.get(drawerList.getAdapter().getItem(position));
        if (folder.isEmpty()) {
            String subFolder = (String) drawerList.getAdapter().getItem(position);
            String[] assets = assetLister.listChildren(subFolder);
            for (String asset : assets) folder.add(new StickerItem(asset));
        }
        // The grid adapter takes the very list stored in the map, so flag changes made through the
        // grid stay in the map.
        gridAdapter.setItems(folder);
        grid.smoothScrollToPosition(0);
        gridAdapter.notifyDataSetChanged();
    }

    public abstract void onStickersChosen(String[] names);

}
