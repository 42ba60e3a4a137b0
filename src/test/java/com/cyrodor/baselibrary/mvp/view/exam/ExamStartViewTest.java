/*
 * Launches the exam start screen with a GameSession at level 2, which is passed in the
 * "EXAM_PROGRESS" extra. It checks the level, mode and info labels, then taps start. It then
 * checks that the first exam part is launched with the session and that the start screen closes
 * itself.
 */
package com.cyrodor.baselibrary.mvp.view.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.GameSession;

@RunWith(RobolectricTestRunner.class)
public class ExamStartViewTest {

    @Test
    public void theStartPageDescribesTheLevelAndStartsItsFirstPart() {
        GameSession session = new GameSession();
        // Level 2 is shown below as "YCT 3", and the session handed to the first part reports exam
        // type 2.
        session.setLevel(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamStartView.class).putExtra("EXAM_PROGRESS", session);
        ExamStartView start = Robolectric.buildActivity(ExamStartView.class, intent).setup().get();
        assertEquals("YCT 3", ((TextView) start.findViewById(R.id.lblLevel)).getText().toString());
        assertEquals("INTERMEDIATE", ((TextView) start.findViewById(R.id.lblExamMode)).getText().toString());
        assertEquals("Duration: 30:00\nQuestions: 31\nMode: Listening, reading and writing",
                ((TextView) start.findViewById(R.id.lblExamInfoExtra)).getText().toString());

        start.findViewById(R.id.btnStartExam).performClick();
        // The shadow records every activity start, and this call takes the one caused by the
        // click.
        Intent part = shadowOf(start).getNextStartedActivity();
        assertEquals(ExamGame1View.class.getName(), part.getComponent().getClassName());
        assertEquals(2, ((GameSession) part.getSerializableExtra("EXAM_PROGRESS")).getExamType());
        // The start screen finishes itself once it has launched the first part.
        assertTrue(start.isFinishing());
    }
}
