/*
 * Holds three attribute id arrays, filled in the static block, with constants giving each
 * attribute's position in its array.
 */
package app.resources;

import com.lorvivia.collageeditor.R;

/**
 * Styleable attribute arrays and the indices of their entries.
 */
public final class StyleableAttrs {

	public static final int AdsAttrs_adSize = 0;
	public static final int AdsAttrs_adSizes = 1;
	public static final int AdsAttrs_adUnitId = 2;
	public static final int[] AdsAttrs;
	
	public static final int LoadingImageView_circleCrop = 0;
	public static final int LoadingImageView_imageAspectRatio = 1;
	public static final int LoadingImageView_imageAspectRatioAdjust = 2;
	public static final int[] LoadingImageView;
	
	public static final int SignInButton_buttonSize = 0;
	public static final int SignInButton_colorScheme = 1;
	public static final int SignInButton_scopeUris = 2;
	public static final int[] SignInButton;

	static {
		AdsAttrs = new int[] { R.attr.adSize, R.attr.adSizes, R.attr.adUnitId };

		LoadingImageView = new int[] { R.attr.circleCrop,
				R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust };

		SignInButton = new int[] { R.attr.buttonSize, R.attr.colorScheme,
				R.attr.scopeUris };
	}
}
