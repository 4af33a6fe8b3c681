/*
 * Checks both score lists against known backend rows. Before each test GameScores is purged and
 * two fresh users save two perfect games each, with times out of order. rows waits until a list's
 * adapter holds the expected count, then reads each row's text1. The leaderboard must list all
 * four times ascending with the name list in step, and My Scores only the signed-in user's.
 */
package zalnetia.crs.zalnetia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreListsTest {

    private ParseUser first, second;

    /** Perfect games of two users, saved out of time order, as MainActivity saves them. */
    @Before
    public void saveGames() throws Exception {
        Backend.purge("GameScores");
        // Signed up last, the second user stays current, so My Scores shows that user's rows.
        first = Backend.signUpNewUser("first");
        save(7.5);
        save(3.25);
        second = Backend.signUpNewUser("second");
        save(5.75);
        save(1.5);
    }

    private static void save(double time) throws Exception {
        // The same fields the game test reads back from a saved game: user_name, user, score and
        // time.
        ParseObject game = new ParseObject("GameScores");
        game.put("user_name", ParseUser.getCurrentUser().getUsername());
        game.put("user", ParseUser.getCurrentUser());
        game.put("score", 100.0);
        game.put("time", time);
        // Synchronous save, so all four rows exist before either screen queries.
        game.save();
    }

    /** The text of each row of a list, once the backend's answer has been shown. */
    private static List<String> rows(Activity screen, int listId, int count) throws Exception {
        ListView list = screen.findViewById(listId);
        Backend.await(() -> list.getAdapter().getCount() == count);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each row view is built fresh from the adapter and must hold android.R.id.text1.
            TextView row = list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1);
            rows.add(row.getText().toString());
        }
        return rows;
    }

    @Test
    public void leaderboardListsEveryGameByTimeWithMatchingNames() throws Exception {
        Activity screen = Robolectric.buildActivity(LeaderboardActivity.class).setup().get();
        // Ascending time gives 1.5 (second), 3.25 (first), 5.75 (second), 7.5 (first), so the
        // names alternate starting with second.
        assertEquals(Arrays.asList("1.5", "3.25", "5.75", "7.5"), rows(screen, R.id.listViewLeaderboardScore, 4));
        assertEquals(Arrays.asList(second.getUsername(), first.getUsername(), second.getUsername(), first.getUsername()),
                rows(screen, R.id.listViewLeaderboardUser, 4));
    }

    @Test
    public void myScoresShowsTheSignedInUsersEmailAndOnlyTheirTimes() throws Exception {
        Activity screen = Robolectric.buildActivity(MyScoresActivity.class).setup().get();
        assertEquals(second.getEmail(), ((TextView) screen.findViewById(R.id.textViewUser)).getText().toString());
        assertEquals(Arrays.asList("1.5", "5.75"), rows(screen, R.id.listViewMyScores, 2));
    }
}
