/*
 * Checks that clicking the next image button on a created, started and resumed StartActivity
 * starts MainActivity.
 */
package wink.brain.test.prank.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wink.brain.test.prank.R;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void nextOpensTheScanner() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);

        start.findViewById(R.id.imgbtn_next).performClick();

        // getNextStartedActivity takes the oldest intent recorded by startActivity, or null if
        // none was started, which would make the next line throw.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
