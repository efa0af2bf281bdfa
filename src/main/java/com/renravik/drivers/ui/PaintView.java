/*
 * Records freehand black strokes on a blank surface for a PaintQuestion and redraws them as line
 * segments. Each non-lift touch event appends its coordinates to currentStroke, the last entry of
 * strokes, and a lift appends a new empty stroke, so strokes always ends with an open stroke. On
 * every touch event the linked question's clear and next buttons are shown and its placeholder
 * hidden. getPath exposes the stroke list itself.
 */
package com.renravik.drivers.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renravik.drivers.questions.PaintQuestion;

import app.overlay.ItemList;
import app.overlay.FloatPoint;

import java.util.ArrayList;
import java.util.List;

public class PaintView extends View implements View.OnTouchListener {
    /**
     * Raw list of ItemList strokes holding FloatPoint points; a tap of down then up gives [[p],
     * []], which draws nothing because no stroke has two points.
     */
    public ArrayList strokes = new ArrayList();
    public final Paint paint = new Paint();
    public ItemList currentStroke;

    /**
     * Set on any touch and never reset in this class, so it tells only whether the surface was
     * ever touched.
     */
    public boolean touched;

    public PaintQuestion signOnGlassTouchedListener;

    public PaintView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        setFocusable(true);
        setFocusableInTouchMode(true);

        this.setOnTouchListener(this);

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4);

        currentStroke = new ItemList();
        strokes.add(currentStroke);

        setDrawingCacheEnabled(true);
        touched = false;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        for (int strokeIndex = 0; strokeIndex < strokes.size(); strokeIndex++) {
            // Draws a segment between each pair of consecutive points, so strokes with fewer than
            // two points draw nothing.
            for (int i = 1; i < ((ItemList) strokes.get(strokeIndex)).items.size(); i++) {
                FloatPoint point = (FloatPoint) ((ItemList) strokes.get(strokeIndex)).items.get(i);
                FloatPoint previousPoint = (FloatPoint) ((ItemList) strokes.get(strokeIndex)).items.get(i - 1);
                canvas.drawLine(previousPoint.posX, previousPoint.posY, point.posX, point.posY, paint);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the offered sizes regardless of spec mode, so wrap_content takes all available
        // space.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        touched = true;
        // The first touch shows the clear and next buttons and hides the placeholder.
        if (this.signOnGlassTouchedListener != null) {
            PaintQuestion question = this.signOnGlassTouchedListener;
            question.clearButton.setVisibility(View.VISIBLE);
            question.nextButton.setVisibility(View.VISIBLE);
            question.placeholderView.setVisibility(View.GONE);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            currentStroke = new ItemList();
            strokes.add(currentStroke);
            // Lets parents intercept again after the stroke; each point event below blocks
            // interception so a scrolling parent cannot take over mid-stroke.
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            FloatPoint point = new FloatPoint();
            point.posX = event.getX();
            point.posY = event.getY();
            currentStroke.items.add(point);
            invalidate();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    public void setSignOnGlassTouchedListener(PaintQuestion listener) {
        signOnGlassTouchedListener = listener;
    }

    public List<ItemList> getPath() {
        // Returns the live list, so points drawn after this call appear in the caller's list.
        return strokes;
    }
}
