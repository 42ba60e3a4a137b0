package model;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/** The strokes of a character, in writing order: each stroke its points on the 100 x 100 grid. */
public class WordList {
    private final ArrayList<List<PointF>> strokes;

    public WordList(ArrayList<List<PointF>> strokes) {
        this.strokes = strokes;
    }

    public ArrayList<List<PointF>> getStrokes() {
        return strokes;
    }
}
