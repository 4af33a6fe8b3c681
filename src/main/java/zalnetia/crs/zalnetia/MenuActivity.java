/*
 * Menu screen whose three buttons, wired by onClick names in the layout, each start one screen:
 * the game, the leaderboard or the player's own scores. Each start swaps the default transition
 * for the slide-in and slide-out pair.
 */
package zalnetia.crs.zalnetia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Reached from every screen's Menu button. Each button here is bound from the layout and opens
 * its screen with the same slide animation as goToMenu.
 */
public class MenuActivity extends Activity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
    }

    /**
     * overridePendingTransition only applies to the startActivity call just made, so it has to
     * come right after it in each handler.
     */
    public void playGame(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slidein, R.anim.anim_slideout);
    }

    public void goToLeaderboard(View view) {
        Intent intent = new Intent(this, LeaderboardActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slidein, R.anim.anim_slideout);
    }

    public void goToMyScores(View view) {
        Intent intent = new Intent(this, MyScoresActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slidein, R.anim.anim_slideout);
    }
}
