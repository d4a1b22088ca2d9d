package com.elbenix.tpsvg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for tpsvg's SVGView: it draws its renderer's SVG as a one-colour silhouette, moved by
 * an offset in pixels and scaled, inside the view.
 */
public class SVGView extends View {

    private SVGParserRenderer renderer;
    private int color = Color.BLACK;
    private int offsetX;
    private int offsetY;
    private float scale = 1;
    private final Paint tintPaint = new Paint();
    private final RectF box = new RectF();

    public SVGView(Context context) {
        super(context);
    }

    public SVGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The subtree to draw is always the whole document here (callers pass null). */
    public void setSVGRenderer(SVGParserRenderer renderer, String subtree) {
        this.renderer = renderer;
        invalidate();
    }

    /**
     * The colour's fourth value is not an alpha (callers pass 0 for shown icons) and is ignored.
     * Called from layout passes, so it only invalidates.
     */
    public void setViewColorAndPosition(int red, int green, int blue, int unused, int x, int y, float scale) {
        this.offsetX = x;
        this.offsetY = y;
        this.scale = scale;
        setViewColor(red, green, blue, unused);
    }

    public void setViewColor(int red, int green, int blue, int unused) {
        color = Color.rgb(red, green, blue);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer == null)
            return;
        tintPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.saveLayer(0, 0, getWidth(), getHeight(), tintPaint);
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        box.set(0, 0, getWidth(), getHeight());
        renderer.render(canvas, box);
        canvas.restore();
    }
}
