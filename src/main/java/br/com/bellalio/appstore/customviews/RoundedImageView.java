package br.com.bellalio.appstore.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that shows its image cut to a circle (the largest circle that fits the content
 * area), as used for the user's avatar. The image is laid out as the scale type says, then
 * clipped.
 */
public class RoundedImageView extends AppCompatImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /** The drawable rendered at the content size; redrawn when marked dirty. */
    private Bitmap mBitmap;

    private boolean mDirty = true;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        resetBitmap();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetBitmap();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetBitmap();
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        // An animated or fading drawable (e.g. Picasso's) redraws itself: render it again.
        if (dr == getDrawable()) {
            resetBitmap();
        }
        super.invalidateDrawable(dr);
    }

    private void resetBitmap() {
        mDirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }

        if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mPaint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            mDirty = true;
        }
        if (mDirty) {
            // Cleared first: a drawable that invalidates itself while drawing (a fade) marks
            // it dirty again for the next frame.
            mDirty = false;
            mBitmap.eraseColor(0);
            Canvas bitmapCanvas = new Canvas(mBitmap);
            if (getImageMatrix() != null) {
                bitmapCanvas.concat(getImageMatrix());
            }
            drawable.draw(bitmapCanvas);
        }

        float radius = Math.min(width, height) / 2f;
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.drawCircle(width / 2f, height / 2f, radius, mPaint);
        canvas.restoreToCount(save);
    }
}
