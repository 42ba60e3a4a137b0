package com.cyrodor.baselibrary.mvp.view.games.words

import android.graphics.PointF
import helpers.AdHelper

/** The strokes of the stroke data, under the name the word games call. */
fun AdHelper.StrokeData.getStrokes(): List<List<PointF>> = strokes
