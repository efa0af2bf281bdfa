/*
 * Captures freehand strokes drawn over an optional background bitmap and redraws them as red line
 * segments. Each touch event other than a lift appends its coordinates to currentStroke, which is
 * the last entry of strokes. A lift appends a fresh empty stroke, so the list always ends with an
 * open stroke. onDraw first scales the background into backgroundDstRect and then connects
 * consecutive points within each stroke. The listener's view model is told of changes on touches
 * and on clear, and getPath hands out the stroke list itself.
 */
package com.renravik.drivers.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renravik.drivers.questions.QuestionDrawOnImageFragment;

import app.overlay.ListContainer;
import app.overlay.FloatPair;
import app.overlay.SignOnGlassListener;


import java.util.ArrayList;
import java.util.List;

public class DrawOnImageView extends View implements View.OnTouchListener {
    /**
     * Raw list of ListContainer strokes, each holding FloatPair points in touch order; a down, a
     * move and a lift give [[p1, p2], []], where only the first stroke draws.
     */
    public ArrayList strokes = new ArrayList();
    public final Paint paint = new Paint();
    public Bitmap backgroundBitmap;
    public Rect backgroundSrcRect;
    public Rect backgroundDstRect;
    public ListContainer currentStroke;

    /**
     * Becomes true once any touch arrives and is reset only by clear, so it reports whether the
     * user has drawn since the last reset.
     */
    public boolean touched;

    public SignOnGlassListener signOnGlassListener;

    public DrawOnImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        setFocusable(true);
        setFocusableInTouchMode(true);

        this.setOnTouchListener(this);

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4);

        currentStroke = new ListContainer();
        strokes.add(currentStroke);

        setDrawingCacheEnabled(true);
        touched = false;
    }

    /**
     * Resets to a single empty stroke and tells the fragment's view model that nothing is drawn.
     * This cast assumes the listener is the QuestionDrawOnImageFragment; if none was set it throws.
     */
    public final void clear() {
        currentStroke = new ListContainer();
        strokes = new ArrayList();
        strokes.add(currentStroke);
        invalidate();
        touched = false;
        ((QuestionDrawOnImageFragment) this.signOnGlassListener).viewModel.isSetChanged(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (backgroundBitmap != null) {
            // A null destination means fit the whole canvas; it is computed on the first draw
            // after setBackground and kept until the next setBackground.
            if (backgroundDstRect == null) {
                backgroundDstRect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
            }
            canvas.drawBitmap(backgroundBitmap, backgroundSrcRect, backgroundDstRect, null);
        }
        for (int strokeIndex = 0; strokeIndex < strokes.size(); strokeIndex++) {
            // Draws a segment between each pair of consecutive points, so a stroke with fewer
            // than two points draws nothing.
            for (int i = 1; i < ((ListContainer) strokes.get(strokeIndex)).items.size(); i++) {
                FloatPair point = (FloatPair) ((ListContainer) strokes.get(strokeIndex)).items.get(i);
                FloatPair previousPoint = (FloatPair) ((ListContainer) strokes.get(strokeIndex)).items.get(i - 1);
                canvas.drawLine(previousPoint.firstValue, previousPoint.secondValue, point.firstValue, point.secondValue, paint);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the sizes offered by the parent whatever the spec mode, so wrap_content fills the
        // available space like match_parent.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        touched = true;
        if (this.signOnGlassListener != null) {
            ((QuestionDrawOnImageFragment) this.signOnGlassListener).viewModel.isSetChanged(true);
        }
        // Lift closes the current stroke by starting a new empty one. The listener is called
        // only if one has been set.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            currentStroke = new ListContainer();
            strokes.add(currentStroke);
            // Releases the parent's touch interception that each earlier point event disabled, so
            // scrolling containers respond again once the stroke ends.
            getParent().requestDisallowInterceptTouchEvent(false);
            if (this.signOnGlassListener != null) {
                this.signOnGlassListener.onSignOnGlassTouched();
            }
        } else {
            // Down, move and any other non-lift action add a point; the first point of a stroke
            // draws nothing until a second one arrives.
            FloatPair point = new FloatPair();
            point.firstValue = event.getX();
            point.secondValue = event.getY();
            currentStroke.items.add(point);
            invalidate();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    public void setBackground(Bitmap bitmap) {
        backgroundBitmap = bitmap;
        // The source rectangle covers the whole bitmap, which must be non-null here, and clearing
        // the destination makes the next onDraw stretch the bitmap over the current canvas.
        backgroundSrcRect = new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
        backgroundDstRect = null;
        invalidate();
    }

    public void setSignOnGlassTouchListener(SignOnGlassListener listener) {
        signOnGlassListener = listener;
    }

    public List<ListContainer> getPath() {
        // Returns the live list, including the trailing open stroke; touches after this call
        // append to the returned list, while clear swaps in a new list and leaves the returned one
        // as it was.
        return strokes;
    }
}
