/*
 * Robolectric tests of the game-over screen. open builds it with the extras MainActivity sends,
 * and text reads a TextView. played and loadSounds reach the activity's soundPool by reflection to
 * check and drive playback through Robolectric's SoundPool shadow. The tests cover the results
 * text, the lose and win sounds and popup, a screen opened with no extras, play again, and the
 * three share buttons.
 */
package zalnetia.crs.zalnetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameOverActivityTest {

    /** The screen as MainActivity opens it at the end of a game. */
    private GameOverActivity open(double score) {
        Intent intent = new Intent();
        // intSCORE is the number that selects the win or lose path; SCORE is the same value
        // preformatted, e.g. 90.33 becomes "90.33%".
        intent.putExtra("intSCORE", score);
        intent.putExtra("SCORE", String.format("%.2f", score) + "%");
        intent.putExtra("TIME", "Time: 0:12:345");
        for (int disc = 1; disc <= 5; disc++) {
            // Discs 1 to 5 get 0:02:461 to 0:02:465, so each row's assertion can tell which disc's
            // extra it shows.
            intent.putExtra("DISC" + disc + "TIME", "0:02:46" + disc);
        }
        return Robolectric.buildActivity(GameOverActivity.class, intent).setup().get();
    }

    private static String text(GameOverActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean played(GameOverActivity screen, int sound) {
        // soundPool is read by field name through reflection, so renaming that field in
        // GameOverActivity breaks both helpers.
        return shadowOf((android.media.SoundPool) ReflectionHelpers.getField(screen, "soundPool")).wasResourcePlayed(sound);
    }

    /** Both samples finish decoding, which on a device comes after onCreate. */
    private static void loadSounds(GameOverActivity screen) {
        for (int sound : new int[] {R.raw.game_over_02, R.raw.beep1}) {
            // Nothing plays until these load notifications arrive, which the assertions before and
            // after loadSounds in the first test depend on.
            shadowOf((android.media.SoundPool) ReflectionHelpers.getField(screen, "soundPool")).notifyResourceLoaded(sound, true);
        }
    }

    @Test
    public void belowAHundredShowsTheResultsAndPlaysTheLoseSound() {
        // 90.33 is below 100, so the lose sample plays, no popup is created and the grey overlay
        // stays visible.
        GameOverActivity screen = open(90.33);
        assertEquals("Time: 0:12:345", text(screen, R.id.textTime));
        assertEquals("Score: 90.33%", text(screen, R.id.textScore));
        assertEquals("Disc 1:   0:02:461", text(screen, R.id.textDisc1Time));
        assertEquals("Disc 5:   0:02:465", text(screen, R.id.textDisc5Time));
        assertFalse(played(screen, R.raw.game_over_02));
        loadSounds(screen);
        assertTrue(played(screen, R.raw.game_over_02));
        assertFalse(played(screen, R.raw.beep1));
        assertEquals(null, screen.popupMessage);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.grey_out).getVisibility());
    }

    @Test
    public void aHundredPlaysTheWinSoundAndTheCongratulationsPopupUntilContinue() {
        // At exactly 100 the win sample plays and the popup shows with grey_out hidden; its button
        // dismisses the popup and makes grey_out visible again.
        GameOverActivity screen = open(100);
        loadSounds(screen);
        assertTrue(played(screen, R.raw.beep1));
        assertFalse(played(screen, R.raw.game_over_02));
        assertTrue(screen.popupMessage.isShowing());
        assertEquals(View.GONE, screen.findViewById(R.id.grey_out).getVisibility());

        screen.insidePopupButton.performClick();
        assertFalse(screen.popupMessage.isShowing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.grey_out).getVisibility());
    }

    @Test
    public void withoutResultsTheScreenStillOpensAndShares() {
        // No extras at all: the score view stays empty, and sharing must still start a view
        // intent.
        GameOverActivity screen = Robolectric.buildActivity(GameOverActivity.class).setup().get();
        assertEquals("", text(screen, R.id.textScore));
        screen.findViewById(R.id.button_twitter).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void playAgainStartsANewGame() {
        GameOverActivity screen = open(90.33);
        screen.findViewById(R.id.button_play_again).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void facebookGoesStraightToTheFacebookAppOrWarnsThatItIsMissing() throws Exception {
        GameOverActivity screen = open(90.33);
        screen.findViewById(R.id.button_facebook).performClick();
        // With no matching activity installed, the click shows this alert and starts nothing.
        assertEquals("Facebook App not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // Registers an activity in that package that accepts text/plain ACTION_SEND; after that
        // the same click sends the share intent straight to it, with score and time in EXTRA_TEXT.
        ComponentName composer = new ComponentName("com.facebook.katana", "com.facebook.katana.ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(composer);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(composer, filter);
        screen.findViewById(R.id.button_facebook).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(composer, share.getComponent());
        assertEquals("I just scored 90.33% in a time of Time: 0:12:345.", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void twitterOpensTheTweetWithTheMessageEncoded() {
        GameOverActivity screen = open(90.33);
        screen.findViewById(R.id.button_twitter).performClick();
        Intent tweet = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        Uri url = tweet.getData();
        // The query is form-encoded: spaces as +, % as %25, : as %3A, braces as %7B and %7D, and #
        // as %23.
        assertEquals("https://twitter.com/intent/tweet?source=webclient&text=I+just+scored+90.33%25+in+a+time+of+Time%3A+0%3A12%3A345."
                + "+Try+to+beat+my+time.+%7Blink+here%7D+%23CoverRedSpot", url.toString());
    }

    @Test
    public void instagramGetsTheShareImageFromPicturesAndTheScore() {
        GameOverActivity screen = open(90.33);
        screen.findViewById(R.id.button_instagram).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        // The click writes the share image to the public Pictures directory; a non-empty file
        // shows it was written before the intent that points at it.
        File image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "igshareimage2.png");
        assertTrue(image.length() > 0);
        assertEquals("com.instagram.android", share.getPackage());
        assertEquals(Uri.parse("file://" + image.getAbsolutePath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I just scored 90.33% in a time of Time: 0:12:345."));
    }
}
