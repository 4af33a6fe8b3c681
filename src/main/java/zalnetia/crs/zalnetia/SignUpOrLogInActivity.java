/*
 * Signs a user up or logs one in against Parse, using three text fields. onCreate initialises
 * Parse and binds the fields. signUp and logIn each read the fields and reject empty ones with a
 * toast before any network call, then hand the request to Parse in the background. The callback
 * runs once the backend answers: success finishes the screen, and failure keeps it open and toasts
 * the backend's message.
 */
package zalnetia.crs.zalnetia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.parse.LogInCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

/**
 * Opened by MainActivity on top of the game when nobody is signed in. A sign-up or log-in that
 * the backend accepts makes that user the current one and finishes, so the game underneath shows.
 */
public class SignUpOrLogInActivity extends Activity {

    /**
     * Bound in onCreate and read by the click handlers, so the handlers rely on onCreate having
     * run first.
     */
    EditText editTextUsername, editTextEmail, editTextPassword;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_or_login);

        // Must run before any ParseUser call below; Backend.signOut in the tests initialises Parse
        // with the same keys, so the tests reach the same backend.
        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");

        editTextUsername = findViewById(R.id.editTextUsername);
        editTextEmail = findViewById(R.id.editTextEmail);
        editTextPassword = findViewById(R.id.editTextPassword);
    }

    public void signUp(View view) {
        String username = editTextUsername.getText().toString();
        String email = editTextEmail.getText().toString();
        String password = editTextPassword.getText().toString();
        // Sign-up requires all three fields, while logIn checks only name and password, so its
        // email field may stay empty.
        if (username.isEmpty() || email.isEmpty() || password.isEmpty()) {
            showMessage("Please enter a user name, an email and a password.");
            return;
        }

        ParseUser user = new ParseUser();
        user.setUsername(username);
        user.setEmail(email);
        user.setPassword(password);
        user.signUpInBackground(new SignUpCallback() {
            public void done(ParseException e) {
                if (e == null) {
                    finish();
                } else {
                    showMessage(e.getMessage());
                }
            }
        });
    }

    public void logIn(View view) {
        String username = editTextUsername.getText().toString();
        String password = editTextPassword.getText().toString();
        if (username.isEmpty() || password.isEmpty()) {
            showMessage("Please enter your user name and password.");
            return;
        }

        // On success Parse makes the logged-in user the current one, which is what the tests
        // check; the callback's user argument is not read here.
        ParseUser.logInInBackground(username, password, new LogInCallback() {
            public void done(ParseUser user, ParseException e) {
                if (e == null) {
                    finish();
                } else {
                    showMessage(e.getMessage());
                }
            }
        });
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
