/*
 * Test helpers for a local Parse Server. signOut and signUpNewUser set up the client as the
 * activities do and control who is signed in. purge empties a class through a REST call with the
 * master key, and await pumps the main looper until an asynchronous result shows. Tests call
 * signOut or signUpNewUser before touching Parse, since both initialise it.
 */
package zalnetia.crs.zalnetia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** The local Parse Server that backend/start.sh runs, as the tests reach it. */
final class Backend {
    private static final String URL = "http://localhost:1337/parse/";
    private static final String APP_ID = "YOUR_PARSE_APPLICATION_ID";
    private static final String MASTER_KEY = "zalnetia-local-master-key";

    private Backend() {
    }

    /** Parse set up as the activities set it up, with nobody signed in. */
    static void signOut() {
        Parse.initialize(RuntimeEnvironment.getApplication(), APP_ID, "YOUR_PARSE_CLIENT_KEY");
        ParseUser.logOut();
    }

    /** A new user, signed in: a name that no earlier run has taken. */
    static ParseUser signUpNewUser(String prefix) throws ParseException {
        signOut();
        // nanoTime keeps names unique across runs, so sign-up does not fail on a taken name; the
        // email is derived from the name for the same reason.
        String name = prefix + System.nanoTime();
        ParseUser user = new ParseUser();
        user.setUsername(name);
        user.setEmail(name + "@example.com");
        user.setPassword("secret");
        // Synchronous: on return the user is current, and a refusal throws ParseException into the
        // calling test.
        user.signUp();
        return user;
    }

    /** Deletes every row of a class, with the master key. */
    static void purge(String className) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(URL + "purge/" + className).openConnection();
        connection.setRequestMethod("DELETE");
        connection.setRequestProperty("X-Parse-Application-Id", APP_ID);
        connection.setRequestProperty("X-Parse-Master-Key", MASTER_KEY);
        int status = connection.getResponseCode();
        // Any status other than 200 or 404 fails the caller, with the class name and status in the
        // message.
        assertTrue("purge " + className + ": " + status, status == 200 || status == 404);
    }

    /** Runs the main looper, where Parse's callbacks land, until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 50 ms, about 10 s, before the final assertion fails; idle()
        // delivers callbacks already posted, and the sleep gives Parse's background thread time to
        // post more.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
