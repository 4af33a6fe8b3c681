/*
 * Lists the signed-in user's own scores: the header shows the current user's email, and a Parse
 * query adapter fills a list with the time of each GameScores record whose user_name equals the
 * current username, smallest time first.
 */
package zalnetia.crs.zalnetia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseQueryAdapter;
import com.parse.ParseUser;

public class MyScoresActivity extends Activity {

    TextView textViewUser;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myscores);

        textViewUser = findViewById(R.id.textViewUser);
        // Expects a signed-in user, since both this text and the query filter read the current
        // user; String.valueOf shows "null" when the user has no email.
        textViewUser.setText(String.valueOf(ParseUser.getCurrentUser().getEmail()));


        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");

        ParseQueryAdapter<ParseObject> adapter = new ParseQueryAdapter<ParseObject>(this, new ParseQueryAdapter.QueryFactory<ParseObject>() {
            public ParseQuery<ParseObject> create() {
                ParseQuery query = new ParseQuery("GameScores");
                // Filtering by username limits the list to records saved under the current user's
                // name.
                query.whereEqualTo("user_name", ParseUser.getCurrentUser().getUsername());
                query.orderByAscending("time");

                return query;

            }
        });
        adapter.setTextKey("time");



        ListView scoresListView = findViewById(R.id.listViewMyScores);
        scoresListView.setAdapter(adapter);
    }


        /**
         * Returns to the menu with the slide animations, leaving this screen on the back stack.
         */
        public void goToMenu (View view){
            Intent intent = new Intent(this, MenuActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slidein, R.anim.anim_slideout);
        }

    }
