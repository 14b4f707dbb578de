/*
 * Checks SecondActivity as Robolectric creates, starts and resumes it: the score text must be a
 * whole percentage from 10 to 100, whose typeface Robolectric records with the family name
 * imprisha.TTF, and clicking try-again must leave the activity finishing.
 */
package wink.brain.test.prank.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wink.brain.test.prank.R;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

    @Test
    public void showsAFreshScoreInItsFontAndTryAgainLeaves() {
        SecondActivity result = Robolectric.setupActivity(SecondActivity.class);
        TextView score = result.findViewById(R.id.text_mindfresh);

        // matches() must fit the whole text, so "55% Fresh" passes and group 1 gives 55, while
        // "55.5% Fresh" fails.
        Matcher fresh = Pattern.compile("(\\d+)% Fresh").matcher(score.getText());
        assertTrue(fresh.matches());
        int percent = Integer.parseInt(fresh.group(1));
        assertTrue(percent >= 10 && percent <= 100);
        assertEquals("imprisha.TTF", shadowOf(score.getTypeface()).getFontDescription().getFamilyName());

        result.findViewById(R.id.btn_tryagain).performClick();
        assertTrue(result.isFinishing());
    }
}
