/*
 * Checks navigation to and from the menu. assertOpens clicks a button, then reads from the
 * activity's shadow the intent it started and the pending transition, which must be the slide-in
 * and slide-out pair. The first test builds each of four screens and presses its Menu button; the
 * second presses each menu button.
 */
package zalnetia.crs.zalnetia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Before
    public void signIn() throws Exception {
        // With a user signed in, building MainActivity does not start the sign-up screen, which
        // would otherwise be the started activity that assertOpens reads.
        Backend.signUpNewUser("menu");
    }

    /** Clicks a button and checks that it slid in the screen it names. */
    private static void assertOpens(Activity from, int button, Class<? extends Activity> screen) {
        from.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(from);
        // getNextStartedActivity removes what it returns, so each click on the shared menu is
        // checked against its own intent.
        assertEquals(screen.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.anim_slidein, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.anim_slideout, shadow.getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void everyScreensMenuButtonOpensTheMenu() {
        // GameOverActivity gets only intSCORE, 50.0, which is below 100.
        Intent gameOver = new Intent().putExtra("intSCORE", 50.0);
        assertOpens(Robolectric.buildActivity(GameOverActivity.class, gameOver).setup().get(), R.id.button_menu, MenuActivity.class);
        assertOpens(Robolectric.buildActivity(LeaderboardActivity.class).setup().get(), R.id.button_menu, MenuActivity.class);
        assertOpens(Robolectric.buildActivity(MyScoresActivity.class).setup().get(), R.id.button_menu, MenuActivity.class);
        assertOpens(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.button_menu, MenuActivity.class);
    }

    @Test
    public void eachMenuButtonOpensItsScreen() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertOpens(menu, R.id.button_play, MainActivity.class);
        assertOpens(menu, R.id.button_leaderboard, LeaderboardActivity.class);
        assertOpens(menu, R.id.button_my_scores, MyScoresActivity.class);
    }
}
