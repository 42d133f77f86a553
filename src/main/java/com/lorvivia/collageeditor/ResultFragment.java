/*
 * Shows the saved collage from imageUri with back, home and share buttons. Subclasses decide what
 * back and home do. imageUri must be set through setImageUri before the view is built, and it is
 * kept across re-creation in the instance state bundle. Unless RateActivity reports the app as
 * rated, the screen loads a banner ad and asks InterstitialAdHelper to show an interstitial.
 */
package com.lorvivia.collageeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import photo.media.ImageStore;

public abstract class ResultFragment extends Fragment implements View.OnClickListener {
    Uri imageUri;

private AdView adView;



    public abstract void onBackClicked();

    public void setImageUri(final Uri uri) {
        imageUri = uri;
    }


    public abstract void onHomeClicked();

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        switch (id)
        {
            case R.id.button_top_back:
                onBackClicked();
                break;
            case R.id.button_top_home:
                onHomeClicked();
                break;
            case R.id.image_saved_share_button:
                final Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // Shares the saved image as a JPEG stream through the system chooser.
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                share.setType("image/jpeg");
                startActivity(Intent.createChooser(share, "Share"));
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the uri saved in onSaveInstanceState before onCreateView reads it.
        if (savedInstanceState != null)
            imageUri = savedInstanceState.getParcelable("imageUri");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View result = inflater.inflate(R.layout.fragment_collage_result, container, false);
        // Without a uri, the image view stays empty.
        if (imageUri != null) {
            final ImageView view = result.findViewById(R.id.image_saved_image);
            final Bitmap bitmap = ImageStore.getInstance().decodeSampledBitmap(getActivity(), imageUri, 1);
            view.setImageBitmap(bitmap);
        }
        result.findViewById(R.id.button_top_back).setOnClickListener(this);
        result.findViewById(R.id.button_top_home).setOnClickListener(this);
        result.findViewById(R.id.image_saved_share_button).setOnClickListener(this);


        adView = result.findViewById(R.id.admob_view);
        // Rated users see no ads: the banner is hidden and no interstitial is requested.
        if (RateActivity.isRated(getActivity())) {
            adView.setVisibility(View.GONE);
        } else {
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
            // Start loading the ad in the background.
            adView.loadAd(adRequest);

            InterstitialAdHelper.showAdIfReady();
        }

        return result;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }
}
