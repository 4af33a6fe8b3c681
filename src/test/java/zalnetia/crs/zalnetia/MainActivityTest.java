/*
 * Plays whole games on MainActivity by dragging the silver discs with synthetic touches, against
 * the local backend, with a freshly signed-up user. drop moves a disc so its centre lands on a
 * chosen cell of the red spot, settling clock and looper between events. score, millis and
 * savedGames read the shown score, shown times and this user's saved rows. Tests check scores, the
 * game-over extras, what is saved, and that restart stops the old clock.
 */
package zalnetia.crs.zalnetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Indexed by disc number minus one, in the order the tests drop the discs.
     */
    private static final int[] SILVERS = {R.id.silver1, R.id.silver2, R.id.silver3, R.id.silver4, R.id.silver5};
    /** Silver centres, in the red spot's own cells, that together cover all of it. */
    private static final int[][] PERFECT = {{144, 89}, {115, 163}, {47, 122}, {43, 58}, {108, 27}};

    private ParseUser player;
    private ActivityController<MainActivity> screen;
    private MainActivity game;

    @Before
    public void open() throws Exception {
        // A new signed-in user per test, so the game does not open the sign-up screen and
        // savedGames sees only this test's games.
        player = Backend.signUpNewUser("gamer");
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        game = screen.get();
    }

    /** 100 ms pass, then the main looper runs until the pending layout pass is done. */
    private void settle() {
        // Each drop calls settle twice, so five drops advance the clock by at least 5 × 2 × 100 =
        // 1000 ms, the floor the first test asserts on the summed splits. Up to 20 tasks then run,
        // stopping once no layout is pending.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        View root = game.getWindow().getDecorView();
        for (int i = 0; i < 20 && root.isLayoutRequested(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags a silver disc as a finger does, so that its centre lands on cell (x, y) of the red spot. */
    private void drop(int silverId, int x, int y) {
        View silver = game.findViewById(silverId);
        View red = game.findViewById(R.id.red);
        float density = game.getResources().getDisplayMetrics().density;
        touch(silver, MotionEvent.ACTION_DOWN, silver.getLeft(), silver.getTop());
        settle();
        // The cell's offset from game.S_R is scaled by density and added to the red view's
        // position along with game's x_cord_offset and y_cord_offset, so the move point depends on
        // those MainActivity fields.
        touch(silver, MotionEvent.ACTION_MOVE,
                red.getLeft() + (x - game.S_R) * density + game.x_cord_offset,
                red.getTop() + (y - game.S_R) * density + game.y_cord_offset);
        settle();
        touch(silver, MotionEvent.ACTION_UP, 0, 0);
    }

    private String score() {
        return ((TextView) game.findViewById(R.id.textView_score)).getText().toString();
    }

    /** Milliseconds in a time shown as m:ss:mmm, with or without the "Time: " label. */
    private static int millis(String shown) {
        String[] parts = shown.replace("Time: ", "").split(":");
        // E.g. "Time: 0:12:345" gives (0 × 60 + 12) × 1000 + 345 = 12345.
        return (Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1])) * 1000 + Integer.parseInt(parts[2]);
    }

    private List<ParseObject> savedGames() throws Exception {
        // Matching on user_name is enough because each test's user has a fresh name.
        return ParseQuery.getQuery("GameScores").whereEqualTo("user_name", player.getUsername()).find();
    }

    @Test
    public void aGameThatLeavesPartOfTheSpotBareEndsBelow100AndSavesNothing() throws Exception {
        drop(SILVERS[0], PERFECT[0][0], PERFECT[0][1]);
        // One disc alone on the first cell covers 31.41% of the spot.
        assertEquals("Score: 31.41%", score());
        for (int disc = 1; disc < 4; disc++) {
            drop(SILVERS[disc], PERFECT[disc][0], PERFECT[disc][1]);
        }
        assertEquals("Score: 90.33%", score());
        // The fifth disc goes onto the first disc's cell and adds nothing, so the game ends at the
        // 90.33% of four discs.
        drop(SILVERS[4], PERFECT[0][0], PERFECT[0][1]);
        assertEquals("Score: 90.33%", score());

        Intent over = shadowOf(game).getNextStartedActivity();
        assertEquals(GameOverActivity.class.getName(), over.getComponent().getClassName());
        assertEquals(90.33, over.getDoubleExtra("intSCORE", 0), 0);
        assertEquals("90.33%", over.getStringExtra("SCORE"));
        // Each disc's split runs from the drop before it, so the five add up to the whole time.
        int splits = 0;
        for (int disc = 1; disc <= 5; disc++) {
            splits += millis(over.getStringExtra("DISC" + disc + "TIME"));
        }
        assertTrue(splits >= 1000);
        assertEquals(splits, millis(over.getStringExtra("TIME")));
        // Gives any background save half a second to arrive before checking that none did, since a
        // game below 100 must leave no row.
        Thread.sleep(500);
        assertTrue(savedGames().isEmpty());
    }

    @Test
    public void aPerfectGameIsSavedForTheSignedInUser() throws Exception {
        for (int disc = 0; disc < 5; disc++) {
            drop(SILVERS[disc], PERFECT[disc][0], PERFECT[disc][1]);
        }
        assertEquals("Score: 100.00%", score());
        Intent over = shadowOf(game).getNextStartedActivity();
        assertEquals(100.0, over.getDoubleExtra("intSCORE", 0), 0);

        // The save is asynchronous, so this polls until exactly one row exists.
        Backend.await(() -> savedGames().size() == 1);
        ParseObject saved = savedGames().get(0);
        assertEquals(100.0, saved.getDouble("score"), 0);
        // The stored time is the shown total in seconds, e.g. 12345 ms is saved as 12.345.
        assertEquals(millis(over.getStringExtra("TIME")) / 1000.0,
                saved.getDouble("time"), 0);
        assertEquals(player.getObjectId(), saved.getParseUser("user").getObjectId());
    }

    @Test
    public void aPerfectGameWithNobodySignedInIsNotClaimedAsSubmitted() throws Exception {
        // Signs out after setup, so the game finishes with no current user; the results screen
        // built from its intent must not claim a submission.
        Backend.signOut();
        for (int disc = 0; disc < 5; disc++) {
            drop(SILVERS[disc], PERFECT[disc][0], PERFECT[disc][1]);
        }
        Intent over = shadowOf(game).getNextStartedActivity();
        assertEquals(100.0, over.getDoubleExtra("intSCORE", 0), 0);
        GameOverActivity results = Robolectric.buildActivity(GameOverActivity.class, over).setup().get();
        assertFalse(results.popupText.getText().toString().contains("have been submitted"));
    }

    @Test
    public void restartStartsAFreshGameAndStopsTheOldClock() {
        View silver = game.findViewById(SILVERS[0]);
        touch(silver, MotionEvent.ACTION_DOWN, silver.getLeft(), silver.getTop());
        game.findViewById(R.id.button_restart).performClick();
        assertTrue(game.isFinishing());
        Intent again = shadowOf(game).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        // Drives the old instance through pause, stop and destroy as after finish(); only then is
        // customHandler checked for a queued updateTimerThread, both read by field name.
        screen.pause().stop().destroy();
        Handler clock = ReflectionHelpers.getField(game, "customHandler");
        assertFalse(clock.hasCallbacks(ReflectionHelpers.getField(game, "updateTimerThread")));
    }
}
