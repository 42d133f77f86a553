/*
 * Shows the font assets as a paged grid of sample texts, four per page, and applies the tapped
 * font to the parent TextMenuFragment's text sticker. onCreateView loads and sorts the asset names
 * before attaching the adapter, because the adapter's page count and its slots both read them.
 * Each filled slot carries its index as a tag, and the shared click listener turns that index back
 * into a name and moves the highlight. Index 0 stands for the default bold system font rather than
 * for its asset.
 */
package app.text2;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import photo.media.AssetFileLister;
import com.lorvivia.collageeditor.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FontMenuFragment extends Fragment
{
    private CirclePageIndicator pageIndicator;

    /**
     * Captures the text between the first two dots of a name, and that text becomes the slot
     * label; for a name such as a.Bold.ttf the label is Bold. A name with fewer than two dots does
     * not match, so the slot label is left unchanged.
     */
    Pattern fontNamePattern = Pattern.compile("\\.(.*?)\\.");

    private String[] fontNames;

    private TextMenuFragment textMenu;
    private View selectedFontView;

    /**
     * Index 0 sends null, which OutlinedTextView.setFont turns into the bold system typeface. Only
     * one slot stays highlighted at a time, even across pages, because the last tapped view is
     * remembered and cleared first.
     */
    View.OnClickListener fontClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int idx = (int) v.getTag();
            textMenu.textView.setFont(idx == 0 ? null : fontNames[idx]);
            if (selectedFontView != null) {
                selectedFontView.setSelected(false);
            }
            selectedFontView = v;
            selectedFontView.setSelected(true);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fontMenu = inflater.inflate(R.layout.include_text_menu_font, container, false);
        textMenu = (TextMenuFragment) getParentFragment();
        ViewPager viewPager = fontMenu.findViewById(R.id.view_pager_font_selector);
        FontPagerAdapter adapter = new FontPagerAdapter(getActivity());
        pageIndicator = fontMenu.findViewById(R.id.page_indicator_font_selector);
        fontNames = new AssetFileLister(getActivity()).listChildren("fonts");
        // Sorting fixes the index order, so the tag stored in a slot and the name looked up on
        // click refer to the same asset.
        Arrays.sort(fontNames);

        // fontNames must already be set here, because the pager asks getCount as soon as the
        // adapter is attached.
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);

        return fontMenu;
    }

    class FontPagerAdapter extends PagerAdapter {

        Context context;

        public FontPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View)view);
        }

        /**
         * Rounds up: 9 fonts give 9 / 4 = 2 full pages, plus 1 for the remainder, so 3 pages.
         */
        @Override
        public int getCount() {
            // four fonts per page
            return fontNames.length / 4 + (fontNames.length % 4 == 0 ? 0 : 1);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View onePage = inflater.inflate(R.layout.font_one_page, null, false);

            TextView textFontView;
            // Page p covers indices 4p to 4p+3, filled in the order view_0 then view_1 of the
            // first column, then view_0 then view_1 of the second. Slots past the end of fontNames
            // get no tag, text or listener.
            int idx = position * 4;
            for (int i = 0; i <= 1; i++) {
                View leftOrRight;
                if (i == 0) {
                    leftOrRight = onePage.findViewById(R.id.text_fonts_layout_0);
                }
                else {
                    leftOrRight = onePage.findViewById(R.id.text_fonts_layout_1);
                }
                for (int j = 0; j <= 1; j++ ) {
                    if (j == 0) {
                        textFontView = leftOrRight.findViewById(R.id.text_font_view_0);
                    }
                    else {
                        textFontView = leftOrRight.findViewById(R.id.text_font_view_1);
                    }
                    if (idx == 0 || idx < fontNames.length) {
                        // the first entry stands for the default system font
                        if (idx == 0) {
                            textFontView.setTypeface(null, Typeface.BOLD);
                        }
                        else {
                            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), fontNames[idx]);
                            textFontView.setTypeface(tf);
                        }
                        textFontView.setTag(idx);
                        Matcher matcher = fontNamePattern.matcher(fontNames[idx]);
                        if (matcher.find()) {
                            textFontView.setText(matcher.group(1));
                        }
                        textFontView.setOnClickListener(fontClickListener);
                    }
                    idx++;
                }
            }
            container.addView(onePage);
            return onePage;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
