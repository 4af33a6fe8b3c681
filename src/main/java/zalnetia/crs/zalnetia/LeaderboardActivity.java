/*
 * Shows a leaderboard as two lists backed by separate Parse queries on the GameScores class, both
 * ordered by ascending time. One list displays each record's time and the other its user_name, so
 * row n of each list describes the same record as long as both queries return the same results.
 */
package zalnetia.crs.zalnetia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseQueryAdapter;

public class LeaderboardActivity extends Activity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);

        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
        // Each adapter takes a factory and calls create() to build the query it runs, so the two
        // lists fetch their rows independently.
        ParseQueryAdapter<ParseObject> LeaderBoardScoreQueryAdapter = new ParseQueryAdapter<ParseObject>(this, new ParseQueryAdapter.QueryFactory<ParseObject>() {
                    public ParseQuery<ParseObject> create() {

                        ParseQuery query = new ParseQuery("GameScores");
                        // Ascending order puts the smallest time first; objectId orders equal
                        // times the same way in both lists.
                        query.orderByAscending("time");
                        query.addAscendingOrder("objectId");

                        return query;

                    }
                });

        // setTextKey selects which field of each record becomes the row's text, here the time.
        LeaderBoardScoreQueryAdapter.setTextKey("time");
        ListView scoresListView1 = findViewById(R.id.listViewLeaderboardScore);
        scoresListView1.setAdapter(LeaderBoardScoreQueryAdapter);




        ParseQueryAdapter<ParseObject> LeaderBoardUserQueryAdapter = new ParseQueryAdapter<ParseObject>(this, new ParseQueryAdapter.QueryFactory<ParseObject>() {
            public ParseQuery<ParseObject> create() {
                ParseQuery query = new ParseQuery("GameScores");
                query.orderByAscending("time");
                query.addAscendingOrder("objectId");

                return query;
            }
        });
        // Same query as above, displaying the user_name field so each name lines up with the time
        // in the other list.
        LeaderBoardUserQueryAdapter.setTextKey("user_name");


        ListView scoresListView2 = findViewById(R.id.listViewLeaderboardUser);
        scoresListView2.setAdapter(LeaderBoardUserQueryAdapter);
    }


    /**
     * Returns to the menu with the slide animations, leaving this screen on the back stack.
     */
    public void goToMenu(View view) {
        Intent intent = new Intent(this, MenuActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slidein, R.anim.anim_slideout);
    }
}
