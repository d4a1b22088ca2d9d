package com.elbenix.tpsvg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

/**
 * Stand-in for tpsvg's SVGParserRenderer: it hands the parsing and drawing of an SVG held in a
 * raw resource on to androidsvg. It keeps no state of any view, so views may share it.
 */
public class SVGParserRenderer {

    private final SVG svg;

    public SVGParserRenderer(Context context, int resourceId) {
        try {
            svg = SVG.getFromResource(context.getResources(), resourceId);
        } catch (SVGParseException e) {
            throw new IllegalArgumentException("Not an SVG: resource " + resourceId, e);
        }
    }

    /** Draws the whole document fitted into the box. */
    void render(Canvas canvas, RectF box) {
        svg.renderToCanvas(canvas, box);
    }
}
