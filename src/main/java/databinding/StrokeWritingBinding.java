/*
 * Inflates the stroke writing layout once and looks up twenty of its views by id, exposing them as
 * public final fields so callers need no repeated lookups. inflate builds the view tree and passes
 * its root to the private constructor, which does every lookup in one pass. getRoot returns that
 * same tree for the caller to attach.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView;

/** View binding of layout/stroke_writing.xml (the stroke data studio); drawingView is the main drawing view. */
public final class StrokeWritingBinding {
    private final View root;
    /**
     * Each field is assigned from root.findViewById. An id missing from the layout leaves the
     * field null, and a view of another class throws ClassCastException on assignment.
     */
    public final DrawingView drawingView;
    public final View drawingContainer;
    public final TextView titleText;
    public final TextView statusText;
    public final TextView hanziText;
    public final Button startButton;
    public final Button finishButton;
    public final Button saveButton;
    public final View hintToggleButton;
    public final LottieAnimationView gridButton;
    public final View controlsLayout;
    public final View placeholderView;
    public final View topPanel;
    public final View bottomPanel;
    public final View menuButton;
    public final View backButton;
    public final View soundButton;
    public final View helpButton;
    public final View nextButton;
    public final View previousButton;

    private StrokeWritingBinding(View root) {
        this.root = root;
        // The field and id names differ here: drawingView is read from mainDrawingView.
        drawingView = root.findViewById(R.id.mainDrawingView);
        drawingContainer = root.findViewById(R.id.drawingContainer);
        titleText = root.findViewById(R.id.titleText);
        statusText = root.findViewById(R.id.statusText);
        hanziText = root.findViewById(R.id.hanziText);
        startButton = root.findViewById(R.id.startButton);
        finishButton = root.findViewById(R.id.finishButton);
        saveButton = root.findViewById(R.id.saveButton);
        hintToggleButton = root.findViewById(R.id.hintToggleButton);
        gridButton = root.findViewById(R.id.gridButton);
        controlsLayout = root.findViewById(R.id.controlsLayout);
        placeholderView = root.findViewById(R.id.placeholderView);
        topPanel = root.findViewById(R.id.topPanel);
        bottomPanel = root.findViewById(R.id.bottomPanel);
        menuButton = root.findViewById(R.id.menuButton);
        backButton = root.findViewById(R.id.backButton);
        soundButton = root.findViewById(R.id.soundButton);
        helpButton = root.findViewById(R.id.helpButton);
        nextButton = root.findViewById(R.id.nextButton);
        previousButton = root.findViewById(R.id.previousButton);
    }

    public static StrokeWritingBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the inflated root unattached, so the
        // caller decides where it goes.
        return new StrokeWritingBinding(inflater.inflate(R.layout.stroke_writing, null, false));
    }

    public View getRoot() {
        return root;
    }
}
