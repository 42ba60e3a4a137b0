package com.cyrodor.baselibrary.mvp.helper.drawingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import drawing.DrawingSettings;

/**
 * A square to draw strokes on: strokes added by the app (points on a 100 x 100 grid, scaled to the view) and, when
 * drawing is enabled, strokes drawn with a finger. The brush settings give width, opacity and colour.
 */
public class DrawingView extends View {
    private final DrawingSettings brushSettings = new DrawingSettings();
    private final List<List<PointF>> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawingEnabled;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public DrawingSettings getBrushSettings() {
        return brushSettings;
    }

    public void setBrush(DrawingSettings settings) {
        brushSettings.setThickness(settings.getThickness());
        brushSettings.setOpacity(settings.getOpacity());
        brushSettings.setColor(settings.getColor());
        invalidate();
    }

    public void setDrawingEnabled(boolean drawingEnabled) {
        this.drawingEnabled = drawingEnabled;
    }

    public boolean isDrawingEnabled() {
        return drawingEnabled;
    }

    /** The strokes on the view, in the 100 x 100 grid. */
    public List<List<PointF>> getStrokes() {
        return strokes;
    }

    public void addStroke(List<PointF> stroke) {
        strokes.add(new ArrayList<>(stroke));
        invalidate();
    }

    public void clear() {
        strokes.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawingEnabled || getWidth() == 0) {
            return false;
        }
        PointF point = new PointF(event.getX() * 100f / getWidth(), event.getY() * 100f / getHeight());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            strokes.add(new ArrayList<>());
        }
        if (!strokes.isEmpty()) {
            strokes.get(strokes.size() - 1).add(point);
            invalidate();
            if (event.getAction() == MotionEvent.ACTION_UP && onDrawListener != null) {
                onDrawListener.onDraw(strokes.get(strokes.size() - 1));
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(brushSettings.getThickness() * density * 4);
        paint.setColor(brushSettings.getColor());
        paint.setAlpha(Math.round(brushSettings.getOpacity() * 255));
        for (List<PointF> stroke : strokes) {
            Path path = new Path();
            for (int i = 0; i < stroke.size(); i++) {
                float x = stroke.get(i).x * getWidth() / 100f;
                float y = stroke.get(i).y * getHeight() / 100f;
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            canvas.drawPath(path, paint);
        }
    }

    /** Hears each stroke drawn with a finger, when the finger lifts. */
    public interface OnDrawListener {
        void onDraw(List<PointF> stroke);
    }

    private OnDrawListener onDrawListener;

    public void setOnDrawListener(OnDrawListener listener) {
        onDrawListener = listener;
    }

    /** This view keeps no undo history: each stroke drawn is checked, and the app redraws the canvas itself. */
    public void setUndoAndRedoEnable(boolean enabled) {
    }
}
