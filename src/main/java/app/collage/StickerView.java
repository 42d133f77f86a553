/*
 * Shows a bitmap sticker that one finger drags, a corner handle rotates and scales, and a second
 * corner button deletes. Both buttons are built in the constructor and moved into the sticker's
 * parent on attach. After each draw, move and handle step, updateControls pins them to the
 * transformed top-left and bottom-right corners. The press point fields link the touch handlers to
 * move and rotateAndScale, which apply changes in small steps; selection, stacking and removal go
 * through the shared AppEditor.currentConfig.
 */
package app.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvivia.collageeditor.R;
import com.lorvivia.collageeditor.AppEditor;

public class StickerView extends RelativeLayout implements View.OnTouchListener {
	
	protected final float density;
	
	@SuppressWarnings("deprecation")
	public StickerView(Context context){
		super(context);
		
		// Here controlSize = 50 * density, so at density 2 the buttons are 100 px.
		density = getContext().getResources().getDisplayMetrics().density;
		
		padding = 0;
		controlSize = (int) (density * 50);
		
		scale = 1;
		// Both buttons share these params; the centering only sets a starting spot, as
		// updateControls later places them with setX and setY.
		RelativeLayout.LayoutParams controlParams = new RelativeLayout.LayoutParams(controlSize, controlSize);
		
		controlParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		
	      
		controlButton = new ControlButton(this.getContext());
		controlButton.setImageResource(R.drawable.image_control_button);
		controlButton.setLayoutParams(controlParams);
		
		deleteButton = new DeleteButton(getContext());
		deleteButton.setImageResource(R.drawable.image_delete_button);
		deleteButton.setLayoutParams(controlParams);
	}
	
	/**
	 * Fits the bitmap into the currentConfig area without distortion, then shows it at half size
	 * by view scaling. Example: a 400x200 bitmap in 800x600 gives s0 = min(2, 3) = 2, so the
	 * layout is 800x400.
	 */
	public StickerView(Context context, Bitmap bitmap){
		this(context);
		this.bitmap = bitmap;
		
		float w0 = this.bitmap.getWidth();
		float h0 = this.bitmap.getHeight();
		
		float s0 = Math.min(AppEditor.currentConfig.width / w0, AppEditor.currentConfig.height / h0);
		
		width = (int) (w0 * s0) + 2 * padding;
		height = (int) (h0 * s0) + 2 * padding;
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		setLayoutParams(params);
		
		scale = 0.5f;
		
		// A ViewGroup is marked will-not-draw by default; unless that is cleared, onDraw is
		// skipped and neither bitmap nor frame appears.
		this.setWillNotDraw(false);
		
		x = getLeft();
		y = getTop();
		
		setScaleX(scale);
		setScaleY(scale);
	}
	
	boolean active = true;
	protected Bitmap bitmap;
	
	protected int padding;
	public int width, height;
	int controlSize;
	float alpha = 1;
	protected float shadowAlpha = 1;

	protected float x, y, scale;
	
	private DeleteButton deleteButton;
    private ControlButton controlButton;
	
	boolean responsive = true;
	
	/**
	 * Press point in the sticker's own unscaled, unrotated coordinates, the fixed reference for
	 * dragging and for the handle.
	 */
	private float downX, downY;
	private long lastDownTime;
	private float downRawX, downRawY;
	
	/**
	 * On release, removes the sticker and both buttons from the sticker layer and closes the
	 * editor; every event is consumed.
	 */
	private class DeleteButton extends ImageView
    {

        public DeleteButton(Context context)
        {
            super(context);
        }
        
        @Override
        public boolean onTouchEvent(MotionEvent event){
			if(event.getAction() == MotionEvent.ACTION_UP){
				AppEditor.currentConfig.stickerLayer.removeView(StickerView.this);
				AppEditor.currentConfig.stickerLayer.removeView(deleteButton);
				AppEditor.currentConfig.stickerLayer.removeView(controlButton);
				
				AppEditor.currentConfig.activity.closeCurrentEditor();
			}
			
			return true;
		}

    }
	
	private class ControlButton extends ImageView
    {
		 Matrix matrix = new Matrix();
		 
        public ControlButton(Context context)
        {
            super(context);
        }
        
        @Override
        public boolean onTouchEvent(MotionEvent event){
        	// The inverse transform turns the finger into sticker coordinates, the space of downX
        	// and downY. The input is the finger in parent coordinates minus the sticker's left
        	// and top, the origin getMatrix works from.
        	StickerView.this.getMatrix().invert(matrix);
        	float[] input = new float[2];
        	
        	input[0] = this.getX() + event.getX() - StickerView.this.getLeft();
        	input[1] = this.getY() + event.getY() - StickerView.this.getTop();
			
			float[] pa = new float[2];
        	
        	matrix.mapPoints(pa, input);
        	
        	float x1 = pa[0];
			float y1 = pa[1];
			
        	switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN:
				x = x1;
				y = y1;
				downX = x1;
				downY = y1;
				
				rotateAndScale(x1, y1);
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_POINTER_2_UP:
			case MotionEvent.ACTION_MOVE:
				rotateAndScale(x1, y1);
				break;
			}
			return true;
		}

    }
	
	/**
	 * Siblings are not transformed by the sticker's scale and rotation; each button leaves any
	 * earlier parent first, because addView throws for a view that already has one.
	 */
	@Override
	protected void onAttachedToWindow(){
		super.onAttachedToWindow();
		
		ViewGroup parent = (ViewGroup) getParent();
		
		if(controlButton.getParent() != null){
			((ViewGroup)(controlButton.getParent())).removeView(controlButton);
		}
		
		parent.addView(controlButton);
		
		if(deleteButton.getParent() != null){
			((ViewGroup)(deleteButton.getParent())).removeView(deleteButton);
		}
		
		parent.addView(deleteButton);
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		
		Paint p = new Paint();
		
		float opa = alpha * 255;
		p.setAlpha((int)opa);
		
		float w1 = this.getWidth();
		float h1 = this.getHeight();
		
		this.drawContent(canvas, p, w1, h1);
		
		p.setAlpha(255);
		
		if(active){
			p.setColor(0xFF4C4C4C);
			p.setStyle(Paint.Style.STROKE);
			// View scaling shrinks canvas units by scale, so dividing keeps the stroke near 2
			// screen pixels; at scale 0.5 it is 4 units.
			p.setStrokeWidth(2 / scale);
			
			float ro = 3 * density / scale;
			float pa = padding / scale;
			canvas.drawRoundRect(new RectF(pa, pa, w1 - pa, h1 - pa), ro, ro, p);
			
			updateControls();
		}
	}
	
	/**
	 * Refits the target size to the current drawn size, keeping its aspect ratio. Example: target
	 * 800x400 in a 600x600 view gives s0 = min(0.75, 1.5) = 0.75, so 600x300; the compound
	 * assignments truncate to int.
	 */
	void resize(){
		int w = this.getWidth();
		int h = this.getHeight();
		
		float s0 = Math.min(1.0f * w / width, 1.0f * h / height);
		
		width *= s0;
		height *= s0;
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		setLayoutParams(params);
	}
	
	/**
	 * Maps local corners (0,0) and (width,height) through the view matrix, which already holds
	 * translation, rotation and scale. It then adds the layout left and top (getX minus
	 * translation) and subtracts half a button, so each button is centered on its corner.
	 */
	private void updateControls(){
		float[] mapPoints = new float[4];
		
		float[] srcPoints = new float[4];
		srcPoints[0] = 0;
		srcPoints[1] = 0;
		srcPoints[2] = this.getWidth();
		srcPoints[3] = this.getHeight();
		
		this.getMatrix().mapPoints(mapPoints, srcPoints);
		
		int halfControlSize = controlSize / 2;
		
		float deleteX = getX() - getTranslationX() - halfControlSize;
		float deleteY = getY() - getTranslationY() - halfControlSize;
		
		deleteButton.setX(deleteX + mapPoints[0]);
		deleteButton.setY(deleteY + mapPoints[1]);

		controlButton.setX(deleteX + mapPoints[2]);
		controlButton.setY(deleteY + mapPoints[3]);
	}
	
	public boolean getActive() {
		return active;
	}
	
	public float getMyAlpha(){
		return alpha;
	}
	
	public float getShadowAlpha(){
		return shadowAlpha;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event){
		return super.onTouchEvent(event);
	}

		/**
		 * Coordinates arrive in the sticker's local space. On the press, move sees a zero offset,
		 * so nothing shifts.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event){
			
			if(!responsive){
				return false;
			}
			
			float x1 = event.getX();
			float y1 = event.getY();
			
			// press cases fall through to the tap check and the move update
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN:
					x = getX();
					y = getY();
					downRawX = event.getRawX();
					downRawY = event.getRawY();
					lastDownTime = System.currentTimeMillis();
					downX = x1;
					downY = y1;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_POINTER_2_UP:
				if(event.getAction() == MotionEvent.ACTION_UP){
					// A tap is a release within 5 * density raw pixels of the press and under 500 ms.
					// At density 2 that is 10 px.
					if((Math.abs(downRawX - event.getRawX()) < 5 * density) && (Math.abs(downRawY - event.getRawY()) < 5 * density) && (System.currentTimeMillis() - lastDownTime < 500)){
						AppEditor.currentConfig.activity.setActiveTile(this);
						
						select();
					}
				}
			case MotionEvent.ACTION_MOVE:
				move(x1, y1);
			default:
				return true;
			}
		}
		
		/**
		 * Activating records this sticker in the shared config and raises it, with the buttons
		 * raised above it. Deactivating clears activeSticker whatever it holds.
		 */
		public void setActive(boolean active) {
			this.active = active;
			
			if(this.active){
				AppEditor.currentConfig.activeSticker = this;
				AppEditor.currentConfig.stickerLayer.bringChildToFront(this);
			} else{
				AppEditor.currentConfig.activeSticker = null;
			}
			
			deleteButton.bringToFront();
			controlButton.bringToFront();
			
			controlButton.setVisibility(active ? VISIBLE : GONE);
			deleteButton.setVisibility(active ? VISIBLE : GONE);
			
			invalidate(new Rect(0, 0, getWidth(), getHeight()));
		}
		
		@Override
		public void setAlpha(float o){
			alpha = o;
			this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
		}
		
		public void setResponsive(boolean responsive){
			this.responsive = responsive;
			if(!this.responsive){
				setActive(false);
			}
		}
		
		public void setShadowAlpha(float a){
			shadowAlpha = a;
			invalidate(new Rect(0, 0, getWidth(), getHeight()));
		}
		
		public boolean isActive(){
			return active;
		}
		
		protected void select(){
			AppEditor.currentConfig.activity.setActiveTile(this);
			this.setActive(true);
		}
		
		/**
		 * Turns the local finger offset into parent pixels: multiply by scale, then rotate by the
		 * view rotation. Example: at 90 degrees and scale 0.5, local (10, 0) becomes (5, 0), then
		 * (0, 5). As the view follows the finger, each call adds only the new offset.
		 */
		void move(float px, float py){
			float dx = (px - downX) * scale;
			float dy = (py - downY) * scale;
			
			float u = (float) Math.cos(getRotation() * Math.PI / 180);
			float v= (float) Math.sin(getRotation() * Math.PI / 180);
			
			x += u * dx - v * dy;
			y += v * dx + u * dy;
			
			this.setX(x);
			this.setY(y);
			
			updateControls();
		}
		
		/**
		 * Compares press and current point, both local, by angle and distance about the center
		 * (integer division), applied on top of the current scale and rotation. Example: press 100
		 * px right of center, now 200 px below it: scale doubles, rotation gains 90 degrees.
		 */
		void rotateAndScale(float nx, float ny){
			float cx = width / 2;
			float cy = height / 2;
			
			// Both angles are taken about the view center, the pivot of the rotation.
			double alpha1 = Math.atan2(downY - cy, downX - cx);
			double alpha2 = Math.atan2(ny - cy, nx - cx);
			
			float l0 = (float) Math.sqrt(Math.pow(downX - cx, 2) + Math.pow(downY - cy, 2));
			
			float l = (float) Math.sqrt(Math.pow(nx - cx, 2) + Math.pow(ny - cy, 2));
			
			if(l0 != 0){
				scale = l * getScaleX() / l0;
				
				this.setScaleX(scale);
				this.setScaleY(scale);
				
				this.setRotation((float) (getRotation() + (alpha2 - alpha1) * 180 / Math.PI));
				
				this.invalidate();
			}
			
			updateControls();
		}
		
		/**
		 * If the drawn size lost the target's aspect ratio, resize recomputes the target and this
		 * frame draws nothing. Otherwise the bitmap is stretched into the view, inset by padding
		 * over scale so the on-screen inset stays padding pixels.
		 */
		protected void drawContent(Canvas canvas, Paint p, float w1, float h1){
			float sw = w1 / width;
			float sh = h1 / height;
			
			if(sw != sh){
				resize();
				return;
			}
			
			if(bitmap!=null){
				Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				RectF dest = new RectF(padding / scale, padding / scale, w1 - padding / scale, h1 - padding / scale);
				
				canvas.drawBitmap(bitmap, src, dest, p);
			}
		}
	
}
