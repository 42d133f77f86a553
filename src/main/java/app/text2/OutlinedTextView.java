/*
 * A text sticker whose text is typed into a hidden single-line EditText child but painted by
 * drawContent: a background image, an optional shadow, a fill by color or by tiled bitmap, and
 * then an optional outline. The editor also serves as the measuring stick. invalidate() measures
 * it unconstrained and sizes the sticker to its width plus side margins, so setText and setFont,
 * which go through invalidate(), resize the sticker, while the style setters only repaint the
 * current bounds. Typing feeds back through a TextWatcher into setText, and the Enter key or
 * deactivation closes edit mode and the keyboard.
 */
package app.text2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.collage.StickerView;
import com.lorvivia.collageeditor.AppEditor;
import com.lorvivia.collageeditor.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class OutlinedTextView extends StickerView {

    private Typeface typeface = Typeface.create("System", Typeface.BOLD);
    private float borderSize = 0;
    protected Integer shadowColor;
    protected float shadowSize = 0;

    private int textBackground;
    private float textBgScale = 1f;
    private Integer textColor;
    private BitmapShader textShader;
    private float textAlpha = 1;
    private Integer borderColor;

    private EditText editor;
    private int horizontalMargin;
    private int verticalMargin;

    private String text;

    private boolean editModeActive;

    public OutlinedTextView(Context context) {
        super(context);

        // Adds 30 dp of empty space on each side of the text; vertically the sticker is exactly
        // the editor's height.
        horizontalMargin = (int) (30 * density);
        verticalMargin = (int) (0 * density);
        scale = 0.51f;
        setScaleX(scale);
        setScaleY(scale);
        // A new sticker starts with background image 0; if that image cannot be read, bitmap stays
        // null and drawContent draws no background.
        String fileName = String.format("images/ground/ground_%d.png", 0);
        try (InputStream in = context.getAssets().open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }

        setWillNotDraw(false);
        // The editor must exist before setText runs, because setText calls invalidate(), which
        // measures the editor.
        createEditor(context);
        setText("");
    }

    private void createEditor(Context context) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        // the editor always measures its content unconstrained
        editor = new EditText(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // With both specs UNSPECIFIED, the editor reports the full width of its single
                // line, so a long text makes the sticker wider instead of being clipped or
                // scrolled.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                heightMeasureSpec =  MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            };


        };
        // the editor itself is invisible, the text is drawn in drawContent
        editor.setTextColor(0);
        editor.setBackgroundColor(0);
        editor.setSingleLine(true);
        // Swaps the caret drawable through a private TextView field; if the field is absent or
        // inaccessible, the exception is ignored and the platform caret stays.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editor, R.drawable.edittext_cursor);
        } catch (Exception ignored) {
        }
        // 150 dp matches the 150 * density paint size used in drawContent, so the painted text
        // lines up with the editor's caret and baseline.
        editor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 150);

        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing into an inactive sticker activates it before the new text is stored and
                // the sticker is re-measured.
                if (!isActive()) {
                    setActive(true);
                }
                setText(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editor.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode)
                {
                    // Enter closes edit mode and is consumed by returning true, so the key goes no
                    // further.
                    case KeyEvent.KEYCODE_ENTER:
                        OutlinedTextView.this.setTextEditMode(false);
                    return true;
                    default:
                        return false;
                }
            }
        });

        addView(editor, layoutParams);
    }

    @Override
    protected void select() {
        super.select();
    }

    public Integer getBorderColor() {
        return borderColor;
    }

    public float getBorderSize() {
        return borderSize;
    }

    public Integer getShadowColor() {
        return shadowColor;
    }

    public float getShadowSize() {
        return shadowSize;
    }

    public String getText() {
        return text;
    }

    public float getTextAlpha() {
        return textAlpha;
    }

    public int getTextBackground() {
        return textBackground;
    }

    public float getTextBgScale() {
        return textBgScale;
    }

    public Integer getTextColor() {
        return textColor;
    }


    @Override
    public void invalidate() {
        Paint p = new Paint();
        p.setTypeface(typeface);
        p.setTextSize(150 * density);
        editor.measure(0, 0);
        // Example: an editor 400 px wide at density 2 gives a margin of 60 px on each side and a
        // sticker width of 520 px.
        width = editor.getMeasuredWidth() + horizontalMargin * 2;
        height = editor.getMeasuredHeight() + verticalMargin * 2;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Every call recenters the sticker in its parent through fresh layout params, then records
        // the current left and top as x and y.
        this.setLayoutParams(layoutParams);

        x = this.getLeft();
        y = this.getTop();

        super.invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The parent call measures the children, including the editor, and then the size computed
        // in invalidate() replaces its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    public void setActive(boolean isActive) {
        // editModeActive holds the previous active state, so activating a sticker that is already
        // active opens the editor, while the first activation only selects it.
        if (editModeActive && isActive) {
            setTextEditMode(true);
        }
        editModeActive = isActive;
        super.setActive(isActive);
        if (!isActive) {
            // Here and in setTextEditMode, getContext() must be an Activity for the keyboard call.
            AppEditor.CollageConfig.setKeyboardVisible((Activity) getContext(), editor, false);
        }
    }

    public void setBorderColor(int borderColor) {

        this.borderColor = borderColor;
        invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    public void setBorderSize(float borderSize) {
        this.borderSize = borderSize;
        invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    public void setFont(String font) {
        // null selects the same bold system typeface the field starts with. The editor gets the
        // typeface too, so setText(text) re-measures with the new glyph widths.
        if (font == null) {
            typeface = Typeface.create("System", Typeface.BOLD);
        }
        else {
            typeface = Typeface.createFromAsset(getContext().getAssets(), font);
        }

        editor.setTypeface(typeface);
        setText(text);
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    public void setShadowSize(float shadowSize) {
        this.shadowSize = shadowSize;
        invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    public void setText(String text) {
        this.text = text;

        invalidate();
    }

    public void setTextAlpha(float textAlpha) {
        this.textAlpha = textAlpha;
        invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }


    public void setTextBackground(int position) {
        // The index is kept even when its image cannot be loaded; in that case bitmap becomes null
        // and no background is drawn.
        this.textBackground = position;

        String fileName = String.format("images/ground/ground_%d.png", position);

        try (InputStream in = getContext().getAssets().open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    public void setTextBgScale(float textBgScale) {
        this.textBgScale = textBgScale;
        invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    public void setTextBitmap(Bitmap bitmap) {
        // A bitmap fill and a solid color exclude each other: this clears textColor, and
        // setTextColor clears the shader.
        textColor = null;
        textShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textShader = null;
        invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    public void setTextEditMode(boolean editMode) {
        // GONE hides the editor's transparent text and its caret when not editing; the sticker
        // still paints the text itself.
        editor.setVisibility(editMode ? VISIBLE : GONE);
        if (editMode) {
            editor.requestFocus();
            AppEditor.CollageConfig.setKeyboardVisible((Activity) getContext(), editor, true);
            // Places the caret at the end of the existing text.
            editor.setSelection(editor.getText().length());
        }
        else {
            AppEditor.CollageConfig.setKeyboardVisible((Activity) getContext(), editor, false);
        }
    }

    @Override
    protected void drawContent(Canvas canvas, Paint p, float w, float h) {

        if (bitmap != null) {
            // The background image is stretched over the whole sticker minus padding on each side,
            // whatever its aspect ratio.
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(padding, padding, w - padding, h - padding), p);
        }
        p.setTypeface(typeface);
        p.setTextSize(150 * density);
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        p.setTextAlign(Paint.Align.CENTER);

        if (text != null && text.length() > 0) {
            float x = w / 2;
            // With centered alignment, x is the horizontal middle; y takes the editor's baseline
            // in sticker coordinates, so the painted text sits where the editor lays out its own.
            float y = editor.getTop() + editor.getBaseline();

            if (shadowSize != 0 && shadowColor != null) {
                p.setColor(shadowColor);
                p.setAlpha((int) (shadowAlpha * 255));
                // The shadow moves 8 px per unit of shadowSize toward the top left. A size of -2
                // gives an offset of -16, which moves it 16 px right and down.
                float offset = 8 * shadowSize;
                canvas.drawText(text, x - offset, y - offset, p);
            }
            // With no color set the fill is white; when a shader is set, it supplies the fill
            // colors and the alpha below still applies.
            p.setColor(textColor == null ? Color.WHITE : textColor);
            p.setAlpha((int) (textAlpha * 255));

            if (textShader != null) {
                // A scale of 1 clears the local matrix that an earlier scale set.
                if (textBgScale != 1) {
                    Matrix matrix = new Matrix();
                    // Example: a textBgScale of 2 draws each tile of the bitmap at twice its size.
                    matrix.postScale(textBgScale, textBgScale);
                    textShader.setLocalMatrix(matrix);
                } else {
                    textShader.setLocalMatrix(null);
                }
                p.setShader(textShader);
            }

            canvas.drawText(text, x, y, p);

            // Cleared so that the outline below uses borderColor rather than the bitmap.
            p.setShader(null);

            if (borderSize > 0 && borderColor != null) {
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(borderSize);
                p.setColor(borderColor);

                // Accelerated canvases stroke the glyphs directly; otherwise the glyph outlines
                // are built as a Path at the same position and stroked.
                if (canvas.isHardwareAccelerated()) {
                    canvas.drawText(text, x, y, p);
                }
                else {
                    Path path = new Path();
                    p.getTextPath(text, 0, text.length(), x, y, path);
                    canvas.drawPath(path, p);
                }
            }
        }
    }
}
