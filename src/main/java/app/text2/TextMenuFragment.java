/*
 * Hosts the text tool: it binds to the active OutlinedTextView sticker or creates one, and swaps
 * the font, background, border and shadow submenus in as child fragments, which reach the sticker
 * through the package-private textView field. A global layout listener infers the soft keyboard
 * from the height gap between the content view and the visible frame. An open keyboard removes any
 * submenu, and a close after an open ends edit mode and closes the editor when the text is empty.
 * onStop also removes a sticker left with empty text.
 */
package app.text2;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import app.collage.StickerView;
import com.lorvivia.collageeditor.AppEditor;
import com.lorvivia.collageeditor.MainActivity;
import com.lorvivia.collageeditor.R;

public class TextMenuFragment extends Fragment
{

    private Fragment childFragment;
    private View selectedMenuView;

    View fontButton;
    View colorButton;
    View shadowButton;


    OutlinedTextView textView;

    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_text, container, false);

        fontButton = rootView.findViewById(R.id.text_menu_layout_font);
        colorButton = rootView.findViewById(R.id.text_menu_layout_color);
        shadowButton = rootView.findViewById(R.id.text_menu_layout_shadow);

        MenuClickListener menuClickListener = new MenuClickListener();

        fontButton.setOnClickListener(menuClickListener);
        colorButton.setOnClickListener(menuClickListener);
        rootView.findViewById(R.id.text_menu_layout_border).setOnClickListener(menuClickListener);
        shadowButton.setOnClickListener(menuClickListener);

        // An active OutlinedTextView sticker is edited in place; any other active sticker, or
        // none, leads to a new text sticker.
        StickerView sv = AppEditor.currentConfig.activeSticker;

        if (sv != null && sv instanceof OutlinedTextView) {
            textView = (OutlinedTextView) sv;
        }
        else {
            textView = new OutlinedTextView(getContext());
        }
        // A new view is added to the sticker layer, inactive and open for typing.
        if (textView != sv) {
            textView.setResponsive(true);
            textView.setActive(false);
            AppEditor.currentConfig.stickerLayer.addView(textView);
            textView.setTextEditMode(true);
        }

        final ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            // Stays true from the first layout with a gap until a layout with no gap handles the
            // close.
            private boolean keyboardOpen;

            private OutlinedTextView previousEditor;

            @Override
            public void onGlobalLayout() {
                if (getActivity() == null) {
                    return;
                }
                // the soft keyboard is open while the visible frame is smaller than the content view
                Rect rect = new Rect();
                Activity activity = getActivity();
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                View contentView = decorView.findViewById(android.R.id.content);
                contentView.getWindowVisibleDisplayFrame(rect);
                // Example: a content view 1800 px tall with a visible frame 1100 px tall gives a
                // gap of 700, read as an open keyboard; a gap of 0 means closed.
                int heightDiff = contentView.getHeight() - (rect.bottom - rect.top);
                if (heightDiff > 0) {
                    keyboardOpen = true;
                    MainActivity.instance.onTopBarToggled(keyboardOpen);
                }

                // The first callback after textView changes clears the flag, even if it was just
                // set, so a close is only acted on after an opening has been seen for the current
                // sticker.
                if (previousEditor != textView) {
                    // reset state
                    keyboardOpen = false;
                    previousEditor = textView;
                }
                if (heightDiff == 0 && keyboardOpen) {
                    textView.setTextEditMode(false);
                    keyboardOpen = false;
                    // An empty sticker closes the whole editor once the keyboard goes away.
                    if (textView.getText().equals("")) {
                        MainActivity.instance.closeCurrentEditor();
                    }
                    MainActivity.instance.onTopBarToggled(keyboardOpen);
                }
                // Called on every layout, but it acts only while the keyboard is open.
                removeChildFragment(keyboardOpen);

            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The listener sits on the window's observer, which outlives this view.
        getView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen ends edit mode, and a sticker with no text is taken off the layer.
        textView.setTextEditMode(false);
        if (textView.getText().equals("")) {
            AppEditor.currentConfig.stickerLayer.removeView(textView);
        }
    }

    public void removeChildFragment(boolean keyboardOpen) {
        // selectedMenuView is set whenever childFragment is, since onClick selects a button before
        // storing a child.
        if (childFragment != null && keyboardOpen) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(childFragment);
            transaction.commit();
            childFragment = null;
            selectedMenuView.setSelected(false);
        }
    }

    private class MenuClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {

            if (selectedMenuView != null) {
                selectedMenuView.setSelected(false);
            }

            selectedMenuView = v;
            selectedMenuView.setSelected(true);
            Fragment newFragment = null;
            // Tapping the button of the open submenu replaces it with a fresh instance rather than
            // closing it.
            switch (v.getId()) {
                case R.id.text_menu_layout_font:
                    newFragment = new FontMenuFragment();
                    break;
                case R.id.text_menu_layout_color:
                    newFragment = new TextBackgroundFragment();
                    break;
                case R.id.text_menu_layout_border:
                    newFragment = new TextBorderFragment();
                    break;
                case R.id.text_menu_layout_shadow:
                    newFragment = new ShadowMenuFragment();
                    break;
                default:
            }

            // An unknown id leaves newFragment null, which removes the current child if there is
            // one.
            if (newFragment != null || childFragment != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                if (newFragment != null) {
                    transaction.replace(R.id.text_fragment_container, newFragment);
                }
                else {
                    transaction.remove(childFragment);
                }
                transaction.commit();
                childFragment = newFragment;
            }
        }
    }
}
