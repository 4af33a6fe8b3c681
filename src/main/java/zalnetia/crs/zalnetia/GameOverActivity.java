/*
 * Shows the end-of-game screen: onCreate fills the result texts from the launching intent's
 * extras, loads two sounds and passes the numeric score to playGameOverSound. A score of exactly
 * 100 plays the win sound and builds and shows a popup over the screen; any other score plays the
 * lose sound. Sounds decode asynchronously, so a sound requested too early is stored in
 * soundPending and volumePending and played later by the load listener. Button handlers share the
 * score and time as text or with an image, or go to the game or the menu, and onDestroy releases
 * the sound pool.
 */
package zalnetia.crs.zalnetia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.parse.Parse;
import com.parse.ParseUser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class GameOverActivity extends Activity implements View.OnClickListener {
    ImageView popupImage;
    TextView popupText;
    Button insidePopupButton;
    /**
     * Sample IDs returned by load(); soundPending holds the one to play once decoding finishes,
     * with volumePending as its left and right volume on a 0 to 1 scale.
     */
    private int soundWin, soundLose, soundPending;
    private float volumePending;
    private SoundPool soundPool;
    /**
     * Set by the load listener as soon as any sample completes; playGameOverSound reads it to
     * choose between playing now and deferring.
     */
    boolean loaded = false;
    PopupWindow popupMessage;
    /**
     * back_dim_layout is the screen's grey_out view, hidden while the popup shows; layoutOfPopup
     * is the popup content built by init.
     */
    LinearLayout back_dim_layout, layoutOfPopup;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gameover);

        back_dim_layout = findViewById(R.id.grey_out);

        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
        TextView textView_time = findViewById(R.id.textTime);
        TextView textView_score = findViewById(R.id.textScore);
        TextView textView_disc1time = findViewById(R.id.textDisc1Time);
        TextView textView_disc2time = findViewById(R.id.textDisc2Time);
        TextView textView_disc3time = findViewById(R.id.textDisc3Time);
        TextView textView_disc4time = findViewById(R.id.textDisc4Time);
        TextView textView_disc5time = findViewById(R.id.textDisc5Time);

        Bundle extras = getIntent().getExtras();
        // Without extras the text views keep their layout text; a key missing from present extras
        // yields null, which the concatenation prints as "null".
        if(extras !=null)
        {
            textView_time.setText(extras.getString("TIME"));
            textView_score.setText("Score: "+extras.getString("SCORE"));
            textView_disc1time.setText("Disc 1:   "+extras.getString("DISC1TIME"));
            textView_disc2time.setText("Disc 2:   "+extras.getString("DISC2TIME"));
            textView_disc3time.setText("Disc 3:   "+extras.getString("DISC3TIME"));
            textView_disc4time.setText("Disc 4:   "+extras.getString("DISC4TIME"));
            textView_disc5time.setText("Disc 5:   "+extras.getString("DISC5TIME"));
        }

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Up to 10 streams can play at once; the last argument is the sample-rate quality, where 0
        // is the default.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;
                // A sound asked for while its sample was still decoding plays now.
                if (sampleId == soundPending) {
                    soundPool.play(soundPending, volumePending, volumePending, 1, 0, 1f);
                }
            }
        });
        // load() returns a sample ID at once while decoding continues in the background. The
        // listener sets loaded when a sample finishes, and plays the pending sound.
        soundWin = soundPool.load(this, R.raw.beep1, 1);
        soundLose = soundPool.load(this, R.raw.game_over_02, 1);


        // The score that picks the sound is a double under "intSCORE", separate from the "SCORE"
        // string shown on screen. Without extras it counts as 0.
        playGameOverSound(getIntent().getDoubleExtra("intSCORE", 0));
    }

    /**
     * Starts a new MainActivity on top of this one; this screen is not finished, so Back returns
     * to it.
     */
    public void restartGame(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public void shareScoreFacebook(View view) {
        // Falls back to an empty bundle so the getString calls below return null instead of
        // needing a null check on the extras.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : Bundle.EMPTY;
        // Create the new Intent using the 'Send' action.
        Intent share = new Intent(Intent.ACTION_SEND);

        // Set the MIME type
        share.setType("text/plain");

        share.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        share.putExtra(Intent.EXTRA_TEXT, "I just scored "+extras.getString("SCORE")+" in a time of "+extras.getString("TIME")+".");
        // Make sure the Facebook app is installed.
        PackageManager pm = getPackageManager();
        // Lists every activity that accepts this plain-text send intent; the loop picks the first
        // whose package name starts with the given prefix and makes the intent explicit by setting
        // its class, so no chooser appears.
        List<ResolveInfo> activityList = pm.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
        boolean found = false;
        for (final ResolveInfo app : activityList) {
            if ((app.activityInfo.packageName).startsWith("com.facebook.katana")) {
                share.setClassName(app.activityInfo.packageName, app.activityInfo.name);
                found = true;
                break;
            }
        }
        if (found) {
            startActivity(share);
        }else{
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Warning");
            alert.setMessage("Facebook App not found");
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }
    }

    public void shareScoreTwitter(View view) {
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : Bundle.EMPTY;

        final String originalMessage = "I just scored "+extras.getString("SCORE")+" in a time of "+extras.getString("TIME")+". Try to beat my time. {link here} #CoverRedSpot";
        String url = null;
        try {
            // URL-encodes the whole message so it travels as one text query parameter; for example
            // a space becomes '+' and '#' becomes %23.
            url = String.format("https://twitter.com/intent/tweet?source=webclient&text=%s",
                    URLEncoder.encode(originalMessage, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this branch only satisfies the checked
            // exception; if it is reached, url stays null and nothing opens.
            e.printStackTrace();
        }
        if (url != null) {
            // ACTION_VIEW on a web URL lets the system open whichever app or browser handles it.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    public void shareScoreInstagram(View view) throws IOException {
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : Bundle.EMPTY;

        //Retrieve image
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.igshareimage);

        //Get external storage directory
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        //Create image file for sharing.
        File imageFile = new File(path, "igshareimage2.png");

        //Write the bitmap into file
        FileOutputStream fileOutPutStream = new FileOutputStream(imageFile);
        try {
            // The quality argument 80 is ignored for PNG, which is lossless; the finally block
            // closes the stream even if compress or flush throws.
            mBitmap.compress(Bitmap.CompressFormat.PNG,80,fileOutPutStream);
            fileOutPutStream.flush();
        } finally {
            fileOutPutStream.close();
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "I just scored "+extras.getString("SCORE")+" in a time of "+extras.getString("TIME")+". Try to beat my time. {link here} #CoverRedSpot");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+imageFile.getAbsolutePath())); // one image
        // setPackage limits the send to that single package, so no chooser is shown.
        shareIntent.setPackage("com.instagram.android");
        startActivity(shareIntent);
    }

    /**
     * Exactly 100 counts as a win; for example 99.5 takes the lose path. Volume is the current
     * music volume divided by its maximum, so 6 of 15 gives 0.4, the 0 to 1 scale that play()
     * expects.
     */
    public void playGameOverSound(double score){
        if(score==100){
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volume = actualVolume / maxVolume;
            
            if (loaded) {
                soundPool.play(soundWin, volume, volume, 1, 0, 1f);
            } else {
                soundPending = soundWin;
                volumePending = volume;
            }
            // init must run before popupInit, which uses the button and layout that init creates.
            init();
            popupInit();
        } else{
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volume = actualVolume / maxVolume;
            // If the samples are still decoding, the choice is stored and the load listener plays
            // it once the matching sample finishes.
            if (loaded) {
                soundPool.play(soundLose, volume, volume, 1, 0, 1f);
        } else {
                soundPending = soundLose;
                volumePending = volume;
        }
    }
    }

    /**
     * Builds the popup content in code. Every view in it wraps its content.
     */
    public void init(){
        popupImage = new ImageView(this);
        popupText = new TextView(this);
        TextView congratulations_text = new TextView(this);
        TextView one_hundred_text = new TextView(this);
        insidePopupButton = new Button(this);
        layoutOfPopup = new LinearLayout(this);
        insidePopupButton.setText("Continue");
        insidePopupButton.setGravity(Gravity.CENTER);
        congratulations_text.setText("CONGRATULATIONS!");
        congratulations_text.setGravity(Gravity.CENTER);
        one_hundred_text.setText("100%");
        one_hundred_text.setGravity(Gravity.CENTER);
        // Size 50 is in scaled pixels, the default unit of setTextSize.
        one_hundred_text.setTextSize(50);
        // MainActivity saves a perfect game only for a signed-in user.
        popupText.setText(ParseUser.getCurrentUser() != null ? "Your score and time have been submitted." : "Log in to have your score and time submitted.");
        popupText.setPadding(0, 0, 0, 20);
        layoutOfPopup.setOrientation(LinearLayout.VERTICAL);
        layoutOfPopup.setGravity(Gravity.CENTER);
        // Views stack top to bottom in the order added: heading, percentage, submission message,
        // button.
        layoutOfPopup.addView(congratulations_text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutOfPopup.addView(one_hundred_text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutOfPopup.addView(popupText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutOfPopup.addView(insidePopupButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void popupInit(){
        // This activity is the button's click listener, so onClick below closes the popup.
        insidePopupButton.setOnClickListener(this);

        popupMessage = new PopupWindow(layoutOfPopup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMessage.setContentView(layoutOfPopup);
        // Posting on a view of the screen delays the show until that view is attached to the
        // activity window, whose token then anchors the popup.
        back_dim_layout.post(new Runnable() {
            public void run() {
                popupMessage.showAtLocation(back_dim_layout, Gravity.CENTER, 0, 0);
            }
        });

        // Hides the grey_out view while the popup is up; onClick makes it visible again.
        back_dim_layout.setVisibility(View.GONE);


    }

    /**
     * Only the popup's button registers this listener, so any click here dismisses the popup and
     * restores the hidden view.
     */
    public void onClick(View v){
        popupMessage.dismiss();
        back_dim_layout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the loaded samples; the pool cannot play after this.
        soundPool.release();
    }

    public void goToMenu(View view) {
        // The two animations slide the menu in and this screen out; this activity stays on the
        // back stack.
        Intent intent = new Intent(this, MenuActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slidein, R.anim.anim_slideout);
    }
}
