package br.com.bellalio.android.spinnercountdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import br.com.bellalio.spinnercountdown.R;

/**
 * Round countdown indicator: a circle track with an arc over it that grows clockwise from the top
 * as the progress goes from 0 to max. Attributes (styleable SpinnerCountdown): circleColor, max,
 * progress, progressColor.
 */
public class SpinnerProgress extends View {

    private static final int DEFAULT_MAX = 100;

    /**
     * Stroke width as a fraction of the diameter.
     */
    private static final float STROKE_RATIO = 0.1f;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    private int max = DEFAULT_MAX;
    private int progress;

    public SpinnerProgress(Context context) {
        this(context, null);
    }

    public SpinnerProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int circleColor = ContextCompat.getColor(context, R.color.default_circle_color);
        int progressColor = ContextCompat.getColor(context, R.color.default_progress_color);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpinnerCountdown, defStyleAttr,
                R.style.SpinnerCountdown);
        try {
            circleColor = a.getColor(R.styleable.SpinnerCountdown_circleColor, circleColor);
            progressColor = a.getColor(R.styleable.SpinnerCountdown_progressColor, progressColor);
            max = Math.max(0, a.getInt(R.styleable.SpinnerCountdown_max, DEFAULT_MAX));
            progress = a.getInt(R.styleable.SpinnerCountdown_progress, 0);
        } finally {
            a.recycle();
        }

        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(circleColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(progressColor);
    }

    /**
     * The value at which the arc closes the circle; a negative value counts as 0.
     */
    public void setMax(int max) {
        this.max = Math.max(0, max);
        invalidate();
    }

    /**
     * Values outside 0..max are drawn as 0 or a full circle.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = getResources().getDimensionPixelSize(R.dimen.spinner_progress_size);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height);
        if (diameter <= 0) {
            return;
        }

        float stroke = diameter * STROKE_RATIO;
        circlePaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);

        // The stroke is centred on the path, so the oval is inset by half of it to stay inside.
        float left = getPaddingLeft() + (width - diameter) / 2 + stroke / 2;
        float top = getPaddingTop() + (height - diameter) / 2 + stroke / 2;
        bounds.set(left, top, left + diameter - stroke, top + diameter - stroke);

        canvas.drawOval(bounds, circlePaint);

        float sweep = max == 0 ? 0 : 360f * Math.max(0, Math.min(progress, max)) / max;
        if (sweep > 0) {
            canvas.drawArc(bounds, -90, sweep, false, progressPaint);
        }
    }
}
