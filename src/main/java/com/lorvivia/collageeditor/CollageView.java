/*
 * A RelativeLayout that stacks four full-size child layers and sends touches to the image view
 * under the finger. Subclasses supply layout loading, the hit test indexAt, and transformImages.
 * Every settings change is written into the shared AppEditor.currentConfig. Those settings are the
 * background tile or colour, the frame, the shadow and the inner shadow. updateShadow passes
 * transformImages a scaling matrix, then blurs whatever maskBitmap holds into the shadow layer.
 * removeImage and replaceImageBitmap address config.bitmaps, config.uris and imageViews by the
 * same index.
 */
package com.lorvivia.collageeditor;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import com.lorvivia.collageeditor.grid.Shape;

import photo.media.ImageStore;

/**
 * TImageDescription is the shape type that indexAt and findImageAt resolve. TImageView is the view
 * type that receives touches for that shape. onTouchEvent pairs the two by the shape's position in
 * imageDescriptions.
 */
public abstract class CollageView<TImageDescription extends Shape, TImageView extends ZoomRotateImageView> extends RelativeLayout
implements View.OnTouchListener
{
	/**
	 * Receives the index of a shape when a touch ends as a tap on it.
	 */
	public interface OnImageTappedListener
	{
		void onImageTapped(int index);
	}
	
	RelativeLayout backgroundLayout;
	RelativeLayout frameLayout;
	protected RelativeLayout overlayLayout;
	protected View shadowView;

	/**
	 * Latest single-finger position. It is set on a one-pointer down and refreshed on each move
	 * while a shape is selected.
	 */
	protected Point touchPoint;

	protected List<TImageView> imageViews = new ArrayList<>();
	/**
	 * Stays null until a subclass assigns it, and getImageListSize reports 0 while it is null.
	 */
	protected List<TImageDescription> imageDescriptions = null;
    /**
     * The shape whose view gets this gesture's events, or null. Only a Shape value routes events,
     * per the instanceof checks in onTouchEvent.
     */
    protected Object selectedItem;

	/**
	 * Pixels per dp. The tap test allows 5 dp of drift, for example 15 px at density 3.
	 */
	protected final float density = getContext().getResources().getDisplayMetrics().density;

	/**
	 * touchDownX, touchDownY and touchDownTime record the raw screen position and wall-clock time
	 * of the last down. ACTION_UP compares against them to decide whether the gesture was a tap.
	 */
	private float touchDownX;
	private float touchDownY;
	private long touchDownTime;

	/**
	 * updateShadow sets both rects to the reduced shadow size. sourceRect fixes the bitmap
	 * dimensions, and targetRect is the destination of the scaling matrix.
	 */
	private RectF targetRect = new RectF();
	protected Rect sourceRect = new Rect();
	protected Bitmap maskBitmap;
	protected Bitmap shadowBitmap;
	protected Canvas maskCanvas;

	/**
	 * setBackground creates backgroundShader. backgroundScale scales its tiles through the
	 * shader's local matrix.
	 */
	private BitmapShader backgroundShader;
	private PaintDrawable backgroundDrawable;
	private float backgroundScale = 1f;

	OnImageTappedListener listener = null;
	
	public CollageView(final Context context)
	{
		super(context);
		// Null when the Context does not implement the callback, in which case taps are not
		// reported.
		listener = context instanceof OnImageTappedListener ? (OnImageTappedListener)context : null;

		// Anti-aliasing and bitmap filtering apply when drawShadowBitmap draws the blurred mask
		// with this paint.
		paint = new Paint();
		paint.setColor(AppEditor.currentConfig.shadowColor);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

		createLayers();
	}

	/**
	 * Adds the four children in draw order: background at the bottom, then the shadow view, the
	 * overlay and the frame on top. It also registers this view as its own touch listener.
	 */
	void createLayers() {
		setOnTouchListener(this);
		backgroundLayout = new RelativeLayout(getContext());
		shadowView = new View(getContext());
		overlayLayout = new RelativeLayout(getContext());
		frameLayout = new RelativeLayout(getContext());
		final LayoutParams full = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		backgroundLayout.setLayoutParams(full);
		addView(backgroundLayout);
		shadowView.setLayoutParams(full);
		addView(shadowView);
		overlayLayout.setLayoutParams(full);
		addView(overlayLayout);
		frameLayout.setLayoutParams(full);
		addView(frameLayout);
	}

	private void updateBackground()
	{
		// The factory ignores the requested size and returns the current tiled shader, so the tile
		// size depends only on backgroundScale.
		ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory()
		{
			public Shader resize(final int width, final int height)
			{
				return backgroundShader;
			}
		};
		backgroundDrawable = new PaintDrawable();
		backgroundDrawable.setShape(new RectShape());
		backgroundDrawable.setShaderFactory(shaderFactory);

		// A null local matrix resets the shader to identity, so going back to scale 1 drops any
		// earlier scaling. Scale 2 makes each tile twice as wide and tall.
		Matrix matrix = null;
		if (backgroundScale != 1f)
		{
			matrix = new Matrix();
			matrix.postScale(backgroundScale, backgroundScale);
		}
		// backgroundShader must already exist here. setBackground builds it before calling this
		// method.
		backgroundShader.setLocalMatrix(matrix);

		backgroundLayout.setBackgroundDrawable(backgroundDrawable);
	}

	public abstract void loadLayoutFromAsset(final AssetManager assetManager, final String fileName);

	public abstract List<? extends Shape> loadImageDescriptions(final AssetManager assetManager, final String fileName);

    /**
     * Parses an XML asset and returns every element named path, in document order. Open, parse and
     * close failures are rethrown as RuntimeException.
     */
    protected NodeList loadPathNodes(final AssetManager assetManager, final String fileName)
	{
		InputStream stream = null;
		Document doc;
		try
		{
			stream = assetManager.open(fileName);
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream, null);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		finally
		{
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}
        return doc.getElementsByTagName("path");
	}

	
	protected abstract void transformImages(Matrix trans);
	
	public int getImageListSize()
	{
		return imageDescriptions == null ? 0 : imageDescriptions.size();
	}

	/**
	 * Passes the event to the superclass touch handler rather than to the onTouchEvent override
	 * below.
	 */
	@Override
	public boolean onTouch(final View view, final MotionEvent event)
	{
		return super.onTouchEvent(event);
	}

	/**
	 * Resolves up to two pointers to shapes and chooses the shape this gesture works on. It
	 * forwards the event to that shape's view and reports a tap on release. It returns true on
	 * every path, so this view consumes the whole gesture.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		Point p1 = null;
		Point p2 = null;
		// Pointer 0 is always read. Pointer 1 exists only while a second finger is down.
		p1 = new Point((int) event.getX(0), (int) event.getY(0));
		if (event.getPointerCount() > 1)
		{
			p2 = new Point((int) event.getX(1), (int) event.getY(1));
		}

		// getAction() keeps the pointer index in bits 8 and up, so the POINTER_2 codes match the
		// second pointer going down or up. Events from a third pointer match none of these cases.
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_2_DOWN:
			// Raw screen coordinates, so the tap test does not depend on where this view sits.
			touchDownX = event.getRawX();
			touchDownY = event.getRawY();
			touchDownTime = System.currentTimeMillis();
			AppEditor.currentConfig.clearActive();
			// With two fingers, the selection changes only when both land on the same shape.
			// Otherwise the previous selectedItem stays.
			if (p2 != null)
			{
				final TImageDescription selectedImgDesc1 = findImageAt(p1);
				if (selectedImgDesc1 != null && selectedImgDesc1 == findImageAt(p2))
					selectedItem = selectedImgDesc1;
			}
			else
			{
				// A single finger resets the selection first, so touching empty space deselects.
				selectedItem = null;
				touchPoint = p1;
				
				Shape selectedImgDesc = findImageAt(p1);
				if (selectedImgDesc != null) selectedItem = selectedImgDesc;
			}
			if (selectedItem instanceof Shape)
				imageViews.get(imageDescriptions.indexOf(selectedItem)).handleTouch(event);
			// fall through

        case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_POINTER_2_UP:
			// a short, nearly stationary touch counts as a tap
			if (event.getAction() == MotionEvent.ACTION_UP)
				if (Math.abs(touchDownX - event.getRawX()) < density * 5
						&& Math.abs(touchDownY - event.getRawY()) < density * 5
						&& System.currentTimeMillis() - touchDownTime < 500)
				{
					// Uses pointer 0's position in view coordinates. For example, a 120 ms touch
					// that drifted 4 px at density 2 (limit 10 px) reports the shape's index.
					final int index = indexAt(p1);
					if (index >= 0 && listener != null)
						listener.onImageTapped(index);
				}
			// fall through

        case MotionEvent.ACTION_MOVE:
			// The selected shape's view is looked up through the shape's index in
			// imageDescriptions.
			if (selectedItem instanceof Shape)
			{
				imageViews.get(imageDescriptions.indexOf(selectedItem)).handleTouch(event);
				// touchPoint follows the finger only on moves; up events leave it at its last
				// value.
				if (event.getAction() == MotionEvent.ACTION_MOVE)
					touchPoint = p1;
			}
		}
		

		
		return true;
	}

	/**
	 * Turns indexAt's -1 result into null.
	 */
	TImageDescription findImageAt(final Point p)
	{
		final int index = indexAt(p);
		if (index != -1) return imageDescriptions.get(index);
		return null;
	}
	
	/**
	 * Callers treat -1 as no shape and any other value as an index into imageDescriptions, with p
	 * in this view's coordinates.
	 */
	protected abstract int indexAt(Point p);

	/**
	 * Decodes the asset as a repeating tile, records the asset path and overwrites backgroundColor
	 * with -1. An IOException leaves background and config unchanged.
	 */
	public void setBackground(final String assetPath)
	{
		try (final InputStream stream = getContext().getAssets().open(assetPath))
		{
			final Bitmap image = BitmapFactory.decodeStream(stream);
			backgroundShader = new BitmapShader(image, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			AppEditor.currentConfig.backgroundColor=-1;
			AppEditor.currentConfig.backgroundAsset=assetPath;
			updateBackground();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public float getBackgroundScale()
	{
		return backgroundScale;
	}

	/**
	 * The scale is stored even without an asset, so a later setBackground uses it. A redraw
	 * happens only while an asset background is active.
	 */
	public void setBackgroundScale(final float scale)
	{
		backgroundScale = scale;
		if (AppEditor.currentConfig.backgroundAsset == null) return;
		updateBackground();
	}


	public void setCustomBackgroundColor(final int color)
	{
		backgroundLayout.setBackgroundColor(color);
		// The colour itself is stored in backgroundColor. backgroundAsset is cleared so that scale
		// changes are ignored.
		AppEditor.currentConfig.backgroundColor=color;
		AppEditor.currentConfig.backgroundAsset=null;
	}

	public void setCornerRadius(final float radius)	{  }
	// stub
	
	public void setFrameDrawable(final String target)
	{
		// A null target removes the frame and clears frameAsset. A failed asset load leaves the
		// previous frame and path unchanged.
		if (target != null)
			try (final InputStream stream = getContext().getAssets().open(target))
			{
				final Drawable frameDrawable = Drawable.createFromStream(stream, null);
				frameLayout.setBackgroundDrawable(frameDrawable);
                AppEditor.currentConfig.frameAsset = target;
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		else
		{
			frameLayout.setBackgroundDrawable(null);
            AppEditor.currentConfig.frameAsset = null;
		}
	}

	/**
	 * Shadow paint. It starts in the saved shadow colour, setShadowColor recolours it, and
	 * drawShadowBitmap draws the blurred mask with it.
	 */
	protected Paint paint;
	
	public void setInnerShadowSize(final int shadowSize)
	{
		// The inner shadow size is stored in innerShadowSize and pushed to every image view before a full
		// redraw.
		AppEditor.currentConfig.innerShadowSize=shadowSize;
		for (final ZoomRotateImageView iv : imageViews)
			iv.setInnerShadowSize(AppEditor.currentConfig.innerShadowSize);
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	public abstract void setLineThickness(final float width);

	public abstract void setShadowSize(final float size);

	public void setShadowColor(final int color)
	{
		// paint draws the blurred shadow in drawShadowBitmap. The colour is also stored as
		// shadowColor, which the constructor reads as its initial colour.
		paint.setColor(color);
		AppEditor.currentConfig.shadowColor=color;
		updateShadow();
	}

	/**
	 * Rebuilds the drop shadow from a mask at 30% of the collage size. A shadowSize of 0 removes
	 * the shadow and skips all bitmap work.
	 */
	protected void updateShadow()
	{
		final AppEditor.CollageConfig config = AppEditor.currentConfig;
		if (config.shadowSize == 0)
		{ shadowView.setBackgroundDrawable(null); return; }
		// Calculate the size for the smaller bitmap
		final int sw = (int) (0.3f * config.width);
		final int sh = (int) (0.3f * config.height);
		
		sourceRect.set(0, 0, sw, sh);
		targetRect.set(0, 0, sw, sh);
		
		// Mask and shadow bitmaps are allocated once at this size and then reused.
		// releaseShadowBitmaps drops them, so a resize gets new ones.
		if (maskBitmap == null)
		{
			maskBitmap = Bitmap.createBitmap(sourceRect.width(),
			sourceRect.height(), Bitmap.Config.ARGB_8888);
			maskCanvas = new Canvas(maskBitmap);
			shadowBitmap = Bitmap.createBitmap(
			sourceRect.width(), sourceRect.height(),
			Bitmap.Config.ARGB_8888);
		}
		// Cleared on each run, so anything drawn by an earlier call does not stay in the mask.
		maskBitmap.eraseColor(Color.TRANSPARENT);
		
		// Apply the transformation to a bitmap of smaller size
		final Matrix m = new Matrix();
		// Maps full collage coordinates onto the reduced rectangle. transformImages receives this
		// matrix before drawShadowBitmap reads maskBitmap.
		m.setRectToRect(new RectF(0, 0, config.width, config.height),
		targetRect, Matrix.ScaleToFit.FILL);
		transformImages(m);
		drawShadowBitmap();
		// The small shadow bitmap becomes the shadow view's background, which stretches it to the
		// view's size.
		final BitmapDrawable d = new BitmapDrawable(getResources(),
		shadowBitmap);
		shadowView.setBackgroundDrawable(d);
	}

	/**
	 * Draws the view tree into a new bitmap by scaling the canvas. A 540x540 view rendered at
	 * 1080x1080 uses scale 2 on both axes, and unequal ratios stretch the image. Needs a laid-out
	 * view with non-zero size.
	 */
	public Bitmap renderBitmap(final int width,final int height)
	{
		invalidate();
		final float ww = ((float) width) / getWidth();
		final float hh = ((float) height) / getHeight();

		final Bitmap b = Bitmap.createBitmap(width, height,	Bitmap.Config.ARGB_8888);
		final Canvas c = new Canvas(b);
		c.scale(ww, hh);
		this.draw(c);
		return b;
	}

	public TImageView getImageView(final int index)
	{
		return  imageViews.get(index);
	}
	
	/**
	 * Removes the entry at index from config bitmaps, config uris and imageViews, in that order.
	 * Later entries shift down by one.
	 */
	public void removeImage(final int index)
	{
		AppEditor.currentConfig.bitmaps.remove(index);
		AppEditor.currentConfig.uris.remove(index);
		removeView(imageViews.get(index));
		imageViews.remove(index);
	}

	/**
	 * For each shape whose view has no drawable but has a uri, installs the cached bitmap or
	 * decodes one. Indices past the end of uris are skipped.
	 */
	public void loadMissingImages()
	{
		for (int i=0, size = getImageListSize(); i < size; i++)
			if(AppEditor.currentConfig.uris.size()>i
					&& AppEditor.currentConfig.uris.get(i)!=null
					&& imageViews.get(i)!=null
					&& imageViews.get(i).getDrawable()==null)
			{
				// A decoded bitmap is cached in config.bitmaps, so the next call reuses it.
				if(AppEditor.currentConfig.bitmaps.get(i)==null)
					AppEditor.currentConfig.bitmaps.set( i,
							ImageStore.getInstance().decodeSampledBitmap(getContext(), AppEditor.currentConfig.uris.get(i), size));
				final Bitmap map= AppEditor.currentConfig.bitmaps.get(i);
				replaceImageBitmap(map,i);
			}
	}

    /**
     * Recycles and forgets both shadow bitmaps. The next updateShadow allocates new ones at the
     * current size.
     */
    protected void releaseShadowBitmaps() {
        if (maskBitmap != null) maskBitmap.recycle();
        if (shadowBitmap != null) shadowBitmap.recycle();
        shadowBitmap = null; maskBitmap = null;
    }

    /**
     * Pushes the saved corner radius and inner shadow size from the config back into this view.
     */
    public void applyShapeSettings() {
        setCornerRadius(AppEditor.currentConfig.cornerRadius);
        setInnerShadowSize(AppEditor.currentConfig.innerShadowSize);
    }

    /**
     * Clears shadowBitmap, blurs the alpha of maskBitmap by shadowSize, and draws it in the
     * shadow colour. It draws at the offset extractAlpha reports because the blur extends past the
     * mask edges. Needs both bitmaps allocated by updateShadow.
     */
    public void drawShadowBitmap() {
        Canvas c = new Canvas(shadowBitmap);
        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint p2 = new Paint();
        p2.setMaskFilter(new BlurMaskFilter(AppEditor.currentConfig.shadowSize,
                BlurMaskFilter.Blur.NORMAL));
        int[] offset = new int[2];
        final Bitmap alpha = maskBitmap.extractAlpha(p2, offset);
        c.drawBitmap(alpha, offset[0], offset[1], paint);
        // The extracted alpha bitmap is needed only for the draw above and is freed at once.
        alpha.recycle();
    }

    /**
     * An index past the image views is ignored. The config slot is overwritten only when it
     * exists.
     */
    public void replaceImageBitmap(final Bitmap bitmap, final int index) {
        if (index < imageViews.size()) {
            if (AppEditor.currentConfig.bitmaps.size() > index) AppEditor.currentConfig.bitmaps.set(index, bitmap);
            imageViews.get(index).setImageBitmap(bitmap);
        }
    }
	
	public void resizeCollage(final int width, final int height)
	{
		final LayoutParams params = new LayoutParams(width, height);
		// Centres the collage in its parent at the new pixel size.
		params.addRule(CENTER_IN_PARENT, TRUE);

		setLayoutParams(params);
		// The size must be set before computeRatios. releaseShadowBitmaps then discards the
		// shadow bitmaps sized for the old dimensions.
		AppEditor.currentConfig.setSize(width, height);
		AppEditor.currentConfig.computeRatios();
		releaseShadowBitmaps();
	}
}
