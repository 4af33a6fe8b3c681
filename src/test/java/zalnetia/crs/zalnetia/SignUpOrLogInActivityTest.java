/*
 * Drives SignUpOrLogInActivity against the backend. Each test starts signed out with a fresh
 * screen, fills the fields, clicks a button and polls until the screen finishes or a toast
 * appears. It checks that sign-up creates exactly one user and makes it current, that log-in
 * brings that user back, and that an empty field or a wrong password keeps the screen open.
 */
package zalnetia.crs.zalnetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpOrLogInActivityTest {

    private SignUpOrLogInActivity screen;

    @Before
    public void open() {
        Backend.signOut();
        screen = Robolectric.buildActivity(SignUpOrLogInActivity.class).setup().get();
    }

    private void fill(String username, String email, String password) {
        ((EditText) screen.findViewById(R.id.editTextUsername)).setText(username);
        ((EditText) screen.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.editTextPassword)).setText(password);
    }

    @Test
    public void signUpMakesTheUserOnTheBackendAndLogInBringsThemBack() throws Exception {
        String name = "player" + System.nanoTime();
        fill(name, name + "@example.com", "secret");
        screen.findViewById(R.id.button_sign_up).performClick();
        Backend.await(screen::isFinishing);
        assertEquals(name, ParseUser.getCurrentUser().getUsername());
        assertEquals(1, ParseUser.getQuery().whereEqualTo("username", name).count());

        // Reopening signs out first, so this log-in really goes to the backend; the email stays
        // empty since log-in does not need it.
        open();
        fill(name, "", "secret");
        screen.findViewById(R.id.button_log_in).performClick();
        Backend.await(screen::isFinishing);
        assertEquals(name, ParseUser.getCurrentUser().getUsername());
    }

    @Test
    public void anEmptyFieldOrARefusalShowsTheReasonAndStays() throws Exception {
        fill("someone", "", "secret");
        screen.findViewById(R.id.button_sign_up).performClick();
        assertEquals("Please enter a user name, an email and a password.", ShadowToast.getTextOfLatestToast());

        // signUpNewUser leaves its user signed in, hence the signOut before the failed log-in.
        String name = Backend.signUpNewUser("refused").getUsername();
        Backend.signOut();
        fill(name, "", "wrong");
        screen.findViewById(R.id.button_log_in).performClick();
        // The first toast was the empty-field one, so a count of 2 means the refusal has arrived.
        Backend.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Invalid username/password.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(ParseUser.getCurrentUser() == null);
    }
}
