/*
 * Runs a one-screen game in which the player drags five silver discs onto a fixed red circle and
 * is scored on how much of it they cover. onCreate measures the screen, lines the discs up in a
 * row, builds a cell mask of the red circle and gives each disc a touch listener. Every listener
 * shares the same mask, move counter and drop counter, so coverage and timing build up across
 * drops in whatever order the discs are used. The first touch-down on any disc starts
 * updateTimerThread, which reposts itself on the Handler to refresh the clock and each disc's
 * split time. The release that follows the fifth touch-down stops the clock, stores an exact 100%
 * result to Parse for a signed-in user, and opens GameOverActivity with the score, total time and
 * splits.
 */
package zalnetia.crs.zalnetia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.text.DecimalFormat;

public class MainActivity extends Activity {

    //SIZES OF THE DISCS
    int R_D = 180;  //"RED DIAMETER"
    /**
     * R_R is also the red centre in mask coordinates: cell (90, 90) of the 180 by 180 grid.
     */
    int R_R = 90;   //"RED RADIUS"; EXACTLY HALF THE DIAMETER ABOVE
    int S_D = 110;  //"SILVER DIAMETER"
    /**
     * S_R serves twice in each drop: as the offset from a silver view's left and top edges to its
     * centre, and as the radius of the circle tested against the mask.
     */
    int S_R = 55;   //"SILVER RADIUS"; EXACTLY HALF THE DIAMETER ABOVE

    /**
     * It is the divisor of every score: a covered-cell count equal to it gives 10000 before the
     * two-place scaling, which is 100.00%.
     */
    int redSpotArea = 25443;    //ABOUT "PI*RAD^2" FOR THE RED CIRCLE

    /**
     * disc_moves grows on each touch-down of any disc and is only reset when onCreate runs;
     * disc_count starts at 1 and grows on each release, so it names the disc whose split is still
     * running.
     */
    int disc_moves,     //MAKES TABS ON IF THE GAME OVER METHOD CAN OCCUR
            disc_count = 1, //WHICH DISC IS BEING TIMED
            height,     //HEIGHT OF SCREEN
            width,      //WIDTH OF SCREEN

            //PIXEL MATRIX OF THE RED CIRCLE: 0 OUTSIDE, 1 INSIDE, 2 COVERED BY A SILVER DISC
            redSpotSquare[][] = new int[R_D][R_D];
    /**
     * Offsets subtracted from the raw finger position while dragging; both come from the screen
     * height, so a 1920-pixel height gives 192 and 480.
     */
    int x_cord_offset = 0,
            y_cord_offset = 0;
    /**
     * All four are view edges divided by display density; the red pair is refreshed on every
     * silver touch-down and is the origin used to map a dropped disc into the mask.
     */
    float redStartx,    //CO-ORD OF RED DISC
            redStarty,  //CO-ORD OF RED DISC

            silver1Startx, //CO-ORD OF SILVER DISC
            silver1Starty;  //CO-ORD OF SILVER DISC

    /**
     * Width 1080 gives 324, 108 and 216; the five start slots run from middle minus twenty percent
     * to middle plus twenty percent, one tenth of the width apart.
     */
    Double width_middle,    //POSITION OF THE MIDDLE SILVER DISC
            width_tenp,     //TEN PERCENT OF THE SCREEN WIDTH
            width_twentyp;  //TWENTY PERCENT OF THE SCREEN WIDTH

    /**
     * Shows the running clock; its text at game over is passed on as the total time.
     */
    private TextView textView_time;
    /**
     * Sample id returned by soundPool.load, replayed on each drop.
     */
    private int soundDrop;
    RelativeLayout mainLayout;
    /**
     * Uptime at the first touch-down; each tick measures elapsed time from it.
     */
    private long startTime = 0L;

    /**
     * Built with the activity, so posted runnables run on the thread that created it;
     * updateTimerThread reposts itself here, and removeCallbacks on this handler stops the clock.
     */
    private Handler customHandler = new Handler();

    /**
     * Elapsed time since startTime as of the last tick.
     */
    long timeInMilliseconds = 0L;
    /**
     * Time carried in ahead of startTime; it starts at 0 and is only added to at game over, after
     * the clock is frozen.
     */
    long timeSwapBuff = 0L;
    /**
     * timeSwapBuff plus timeInMilliseconds: the clock value that the display and every split are
     * made from, also saved as the game time in seconds.
     */
    long updatedTime = 0L;

    String username;

    /**
     * Split fields for the first disc: the updatedtime field holds the split in milliseconds, and
     * the secs, mins and milliseconds fields hold its parts for formatting; the next three groups
     * follow the same pattern.
     */
    int disc1secs = 0;
    int disc1mins = 0;
    int disc1milliseconds = 0;
    long disc1updatedtime = 0L;
    /**
     * timeAt1 to timeAt4 hold the clock value at the last tick before each of the first four
     * releases; the next disc's split is measured from it.
     */
    long timeAt1;

        int disc2secs = 0;
    int disc2mins = 0;
    int disc2milliseconds = 0;
    long disc2updatedtime = 0L;
    long timeAt2;

        int disc3secs = 0;
    int disc3mins = 0;
    int disc3milliseconds = 0;
    long disc3updatedtime = 0L;
    long timeAt3;

        int disc4secs = 0;
    int disc4mins = 0;
    int disc4milliseconds = 0;
    long disc4updatedtime = 0L;
    long timeAt4;

        int disc5secs = 0;
    int disc5mins = 0;
    int disc5milliseconds = 0;
    long disc5updatedtime = 0L;

    /**
     * Formatted splits as min:ss:mmm, rewritten by the runnable and sent to GameOverActivity; they
     * keep their initial single-digit text until the runnable first writes them.
     */
    public String Disc1Time = "1";
    public String Disc2Time = "2";
    public String Disc3Time = "3";
    public String Disc4Time = "4";
    public String Disc5Time = "5";

    DecimalFormat df = new DecimalFormat("#.###");

    /**
     * Holds the drop sound; released in onDestroy.
     */
    private SoundPool soundPool;
    /**
     * Set by the load callback whatever its status; plays are skipped until then, so a drop made
     * before loading finishes is silent.
     */
    boolean loaded = false;

    /**
     * Sets the whole game up in one pass. The listeners capture density and textView_score, and
     * all touch state lives in fields, so each listener sees the effects of the others' drops.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //THIS IS THE PARSE INITIALIZATION... USED TO SAVE WINNING GAMES FOR THE USERS
        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");

        // With no signed-in user the sign-up or log-in screen is started, but the setup below
        // still runs and this screen is not finished.
        ParseUser currentUser = ParseUser.getCurrentUser();
        if (currentUser == null) {
            Intent intent = new Intent(this, SignUpOrLogInActivity.class);
            startActivity(intent);
        }

        // Used to turn view edges from pixels into dp before they are compared with the mask.
        final float density = getResources().getDisplayMetrics().density;

        // ID FOR TEXT VIEWS ONLY (THE SCORE AND TIME)
        textView_time = findViewById(R.id.textView_time);
        final TextView textView_score = findViewById(R.id.textView_score);

        // The display size in pixels bounds drag positions and is the base for the start slots and
        // the finger offsets.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        // Starting at 0 means the first touch-down makes it 1, and that value is what starts the
        // timer.
        disc_moves = 0;
        width_middle = width*0.3;
        width_tenp = width*0.1;
        width_twentyp = width*0.2;

        x_cord_offset = size.y/10;    //THIS IS THE OFFSET TO PLACE THE DISC BELOW THE FINGER
        y_cord_offset = size.y/4;

    //THINGS BELOW THIS COMMENT WILL DO WITH SOUND.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Up to 10 streams at once on the music stream, the same stream the volume keys were just
        // set to control.
        soundPool = new SoundPool(10,AudioManager.STREAM_MUSIC,0);

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;
            }
        });

        // Loading finishes later; completion is signalled through the listener above, which sets
        // loaded.
        soundDrop = soundPool.load(this, R.raw.gadget_02, 1);

        ImageView silver1 = findViewById(R.id.silver1);
        ImageView silver2 = findViewById(R.id.silver2);
        ImageView silver3 = findViewById(R.id.silver3);
        ImageView silver4 = findViewById(R.id.silver4);
        ImageView silver5 = findViewById(R.id.silver5);
        redSpot = findViewById(R.id.red);
        mainLayout = findViewById(R.id.mainlayout);

        // One shared top margin of 275 dp in pixels, e.g. 825 at density 3, puts all five discs on
        // one row.
        int margin = (int) (275*density);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Width 1080 gives left margins 108, 216, 324, 432 and 540 for lp1 to lp5; each Double is
        // truncated on its own before the sum.
        lp1.setMargins(width_middle.intValue() - width_twentyp.intValue(), margin, 0, 0);
        lp2.setMargins(width_middle.intValue() - width_tenp.intValue(), margin, 0, 0);
        lp3.setMargins(width_middle.intValue(), margin, 0, 0);
        lp4.setMargins(width_middle.intValue() + width_tenp.intValue(), margin, 0, 0);
        lp5.setMargins(width_middle.intValue() + width_twentyp.intValue(), margin, 0, 0);
        // The order is reversed: silver1 takes the right-most slot (half the width) and silver5
        // the left-most (one tenth).
        silver1.setLayoutParams(lp5);
        silver2.setLayoutParams(lp4);
        silver3.setLayoutParams(lp3);
        silver4.setLayoutParams(lp2);
        silver5.setLayoutParams(lp1);

        silver1Startx = silver1.getLeft()/density;
        silver1Starty = silver1.getTop()/density;

        //TAKES THE PIXEL MATRIX FOR THE RED CIRCLE SO WE DONT HAVE TO KEEP ON DOING THIS MATH.
        for (int i = 0; i < R_D; i++)
        {
            // i runs along x and j along y; each drop handler tests i against the disc's x centre
            // and j against its y centre.
            for (int j = 0; j < R_D; j++)
            {
                // A cell is inside when its squared distance from (90, 90) is at most 8100, so
                // edge cells such as (0, 90) and (90, 179) count as inside, while corners such as
                // (0, 0) do not.
                if (((i-R_R)*(i-R_R))+((j-R_R)*(j-R_R)) <= (R_R*R_R))
                {
                    redSpotSquare[i][j] = 1; //INSIDE CIRCLE
                }

              else
                {
                    redSpotSquare[i][j] = 0; //OUTSIDE CIRCLE
                }
            }
        }

        //THIS SETS THE REDSPOT'S ONTOUCHLISTENER
        redSpot.setOnTouchListener(new View.OnTouchListener() {
            // Only ACTION_DOWN does anything here: it records the red view's position in dp.
            // Returning true claims the gesture, and nothing in this listener moves the view, so
            // the red circle stays put.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    //TAKES THE STARTING POSITION OF THE RED SPOT
                redStartx = redSpot.getLeft()/density;
                redStarty = redSpot.getTop()/density;
                        break;
                }
                return true;
            }
        });

        //THIS SETS THE SILVERSPOT'S ONTOUCHLISTENER
        silver1.setOnTouchListener(new View.OnTouchListener() {
            // Handles one disc's whole gesture: touch-down counts the move and may start the
            // clock, move makes the disc follow the finger, and release scores the drop and may
            // end the game.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //LAYOUT PARAMS OF THE DRAGGED DISC
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) silver1.getLayoutParams();
                switch (event.getAction()) {

                    // Reading the red position on each touch-down means the drop below is measured
                    // against where the red view is at that moment.
                    case MotionEvent.ACTION_DOWN:
                    //BRINGS THE CORRECT SPOT TO THE FRONT/TOP DRAW...
                        disc_moves++;
                        silver1.bringToFront();

                        //GETS THE RED SPOT CO-ORDS
                        redStartx = redSpot.getLeft()/density;
                        redStarty = redSpot.getTop()/density;

                            //THE FIRST TOUCH STARTS THE TIMER
                            if(disc_moves < 2) {
                                // Only the first touch-down of the game gets here, since
                                // disc_moves is 1 just after its first increment; a zero delay
                                // runs the first tick on the next pass of the message loop.
                                startTime = SystemClock.uptimeMillis();
                                customHandler.postDelayed(updateTimerThread, 0);
                            }

                        //GETS THE SILVER SPOTS CO-ORDS
                        silver1Startx = silver1.getLeft()/density;
                        silver1Starty = silver1.getTop()/density;
                        break;

                // Places the disc from the finger's raw screen position, moved left by
                // x_cord_offset and up by y_cord_offset.
                case MotionEvent.ACTION_MOVE:
                    int x_cord = (int)event.getRawX();
                    int y_cord = (int)event.getRawY();

                    // A position past the right or bottom edge is pulled back to that edge, e.g. a
                    // raw x of 1100 on a 1080-wide screen becomes 1080.
                    if (x_cord>width){
                        x_cord = width;
                    }
                    if (y_cord>height){
                        y_cord = height;
                    }

                    // Example: raw (600, 1000) with offsets 192 and 480 gives margins 408 and 520.
                    layoutParams.leftMargin = x_cord-x_cord_offset;
                    layoutParams.topMargin = y_cord-y_cord_offset;

                    // Setting the params again makes the layout reposition the disc on its next
                    // pass.
                    silver1.setLayoutParams(layoutParams);
                    break;

                // Release fixes the disc in place, plays the drop sound, then adds its cover to
                // the shared mask and shows the running total.
                case MotionEvent.ACTION_UP:
                        disc_count++;
                        // A disabled view no longer hands touches to its listener, so each disc
                        // can be dropped only once.
                        silver1.setEnabled(false);

                    AudioManager audioManager1 = (AudioManager) getSystemService(AUDIO_SERVICE);
                    float actualVolume1 = audioManager1.getStreamVolume(AudioManager.STREAM_MUSIC);
                    float maxVolume1 = audioManager1.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Volume as a fraction of the stream's maximum, e.g. 6 of 15 gives 0.4, used
                    // for both channels.
                    float volume1 = actualVolume1/maxVolume1;
                    if (loaded)
                    {
                        soundPool.play(soundDrop, volume1, volume1, 1, 0, 1f);
                    }

                        // Centre of the disc relative to the red view's top-left in dp: the silver
                        // left plus S_R minus the red left. Example: red left 100 and silver left
                        // 135 give 90, the mask centre on that axis.
                        float RCentreDiffx1 = silver1.getLeft()/density + S_R - redStartx;
                        float RCentreDiffy1 = silver1.getTop()/density + S_R - redStarty;
                        // Ends up as the count of every covered cell of the red mask, not just
                        // this disc's share.
                        int total1 = 0;
                        //matches silver 1 object and then checks area.
                        for (int i = 0; i<R_D; i++)
                        {
                            for (int j = 0; j<R_D; j++)
                            {
                                // Cells still at 1 are tested against this disc's circle and set
                                // to 2 when inside, so a cell under two discs is counted once.
                                // Cells already at 2 from earlier drops are added without testing,
                                // and outside cells (0) never count.
                                if(redSpotSquare[i][j] == 1)
                                {
                                    if (((i-RCentreDiffx1)*(i-RCentreDiffx1))+((j-RCentreDiffy1)*(j-RCentreDiffy1)) <= (S_R*S_R))
                                    {
                                            redSpotSquare[i][j] = 2;
                                            total1++;
                                    }
                                }
                                else if(redSpotSquare[i][j] == 2)
                                {
                                    total1++;
                                }
                            }
                        }

                        //Score gets calculated below, and then is displayed below that
                        double score1P = ((total1*10000)/redSpotArea);
                        // The quotient above uses int division, so it is already whole, and the
                        // int product stays in range because total is at most 180*180 = 32400.
                        // Dividing by 100 gives two decimals: 12722 cells gives 127220000/25443 =
                        // 5000, shown as 50.00%.
                        double scoreFinal1 = Math.floor(score1P);
                        score1P = scoreFinal1/100.000;
                        String strScore = "Score: "+ String.format("%.2f", score1P) + "%";
                        textView_score.setText(strScore);

                        //GAME OVER AFTER FIVE DISC MOVES
                        if(disc_moves > 4) {
                            // Reached on the release that follows the fifth touch-down on any
                            // disc. Adding the last elapsed time into timeSwapBuff and removing
                            // the runnable freezes the clock. The score at this point is the final
                            // one, because it counts every covered cell.
                            timeSwapBuff += timeInMilliseconds;
                            customHandler.removeCallbacks(updateTimerThread);
                            //A 100% SCORE IS A WIN, SO IT IS ALSO SAVED TO THE DATABASE
                if(score1P == 100 && ParseUser.getCurrentUser() != null){
                            // A score is saved only when it is exactly 100 after rounding down to
                            // two places, and only for a signed-in user.
                            ParseObject gameScore = new ParseObject("GameScores");

                    //USER
                    gameScore.put("user_name", ParseUser.getCurrentUser().getUsername());
                    // The record links the user object as well as its name. A score equal to 100
                    // needs an integer quotient of exactly 10000, which holds only for totals of
                    // 25443 to 25445.
                    gameScore.put("user", ParseUser.getCurrentUser());

                    //SCORE & TIME
                    gameScore.put("score", score1P);
                    // Stored in seconds from the last tick's clock value, e.g. 42350 ms becomes
                    // 42.35.
                    gameScore.put("time", updatedTime / 1000.0);
                    // The save runs in the background; the game-over screen opens right after
                    // without waiting for it.
                    gameScore.saveInBackground();
}
                            // intSCORE carries the score as a double, SCORE and TIME carry display
                            // text, and DISC1TIME to DISC5TIME carry the splits written by the
                            // timer.
                            Intent intent = new Intent(MainActivity.this, GameOverActivity.class);
                            intent.putExtra("intSCORE", score1P);
                            intent.putExtra("SCORE", String.format("%.2f", score1P) + "%");
                            intent.putExtra("TIME", String.valueOf(textView_time.getText()));

                            intent.putExtra("DISC1TIME",Disc1Time);
                            intent.putExtra("DISC2TIME", Disc2Time);
                            intent.putExtra("DISC3TIME", Disc3Time);
                            intent.putExtra("DISC4TIME", Disc4Time);
                            intent.putExtra("DISC5TIME", Disc5Time);

                            // This activity is not finished here, so it remains behind the
                            // game-over screen.
                            startActivity(intent);
                        }
                        break;
                }
                // Returning true claims the gesture, so the move and up events that follow keep
                // coming to this listener.
                return true;
            }
        });

   //COPY PASTED CODE BELOW SILVER SPOT 2
        silver2.setOnTouchListener(new View.OnTouchListener() {
            // Same drag, drop and scoring steps as the first disc's listener, applied to silver2,
            // which starts at 0.4 of the width; unlike that listener, touch-down here does not
            // record the disc's own start position.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //LAYOUT PARAMS OF THE DRAGGED DISC
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) silver2.getLayoutParams();
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        //BRINGS THE CORRECT SPOT TO THE FRONT/TOP DRAW...
                        disc_moves++;
                        silver2.bringToFront();

                        //GETS THE RED SPOT CO-ORDS
                        redStartx = redSpot.getLeft()/density;
                        redStarty = redSpot.getTop()/density;

                            // Whichever disc is touched first starts the clock; every later
                            // touch-down skips this.
                            if(disc_moves < 2) {
                                startTime = SystemClock.uptimeMillis();
                                customHandler.postDelayed(updateTimerThread, 0);
                            }

                        break;

                    case MotionEvent.ACTION_MOVE:

                        int x_cord = (int)event.getRawX();
                        int y_cord = (int)event.getRawY();

                        if (x_cord>width){
                            x_cord = width;
                        }
                        if (y_cord>height){
                            y_cord = height;
                        }

                        // Same finger-offset placement as the first disc, e.g. raw (600, 1000)
                        // with offsets 192 and 480 gives margins 408 and 520.
                        layoutParams.leftMargin = x_cord-x_cord_offset;
                        layoutParams.topMargin = y_cord-y_cord_offset;

                        silver2.setLayoutParams(layoutParams);
                        break;

                    case MotionEvent.ACTION_UP:
                            disc_count++;
                            silver2.setEnabled(false);

                        AudioManager audioManager2 = (AudioManager) getSystemService(AUDIO_SERVICE);
                        float actualVolume2 = audioManager2.getStreamVolume(AudioManager.STREAM_MUSIC);
                        float maxVolume2 = audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        float volume2 = actualVolume2/maxVolume2;
                        if (loaded)
                        {
                            soundPool.play(soundDrop, volume2, volume2, 1, 0, 1f);
                        }


                            // Maps this disc's centre into mask coordinates the same way, using
                            // the red position read at this touch-down.
                            float RCentreDiffx2 = silver2.getLeft()/density + S_R - redStartx;
                            float RCentreDiffy2 = silver2.getTop()/density + S_R - redStarty;
                            int total2 = 0;

                            //matches silver 2 object and then checks area.
                            for (int i = 0; i<R_D; i++)
                            {
                                for (int j = 0; j<R_D; j++)
                                {
                                    // Marks newly covered cells as 2 and counts cells covered
                                    // earlier, so overlap with other discs adds nothing.
                                    if(redSpotSquare[i][j] == 1)
                                    {
                                        if (((i-RCentreDiffx2)*(i-RCentreDiffx2))+((j-RCentreDiffy2)*(j-RCentreDiffy2)) <= (S_R*S_R))
                                        {
                                            redSpotSquare[i][j] = 2;
                                            total2++;
                                        }
                                    }
                                    else if(redSpotSquare[i][j] == 2)
                                    {
                                         total2++;
                                    }
                                }
                            }

                            //Score gets calculated below, and then is displayed below that
                            double score2P = ((total2*10000)/redSpotArea);
                            // Same two-place score; since the mask is shared, it reflects every
                            // disc dropped so far.
                            double scoreFinal2 = Math.floor(score2P);
                            score2P = scoreFinal2/100.000;
                            String strScore = "Score: "+ String.format("%.2f", score2P) + "%";
                            textView_score.setText(strScore);


                        // Same game-over path as the first disc: it runs on whichever disc's
                        // release follows the fifth touch-down.
                        if(disc_moves > 4) {
                            timeSwapBuff += timeInMilliseconds;
                            customHandler.removeCallbacks(updateTimerThread);
                            //A 100% SCORE IS A WIN, SO IT IS ALSO SAVED TO THE DATABASE
                            if(score2P == 100 && ParseUser.getCurrentUser() != null){
                                ParseObject gameScore = new ParseObject("GameScores");

                                //USER
                                gameScore.put("user_name", ParseUser.getCurrentUser().getUsername());
                                gameScore.put("user", ParseUser.getCurrentUser());

                                //SCORE & TIME
                                gameScore.put("score", score2P);
                                gameScore.put("time", updatedTime / 1000.0);
                                gameScore.saveInBackground();
                            }
                            Intent intent = new Intent(MainActivity.this, GameOverActivity.class);
                            // The extras match those of the first disc's listener, so
                            // GameOverActivity receives the same keys whichever disc ends the
                            // game.
                            intent.putExtra("intSCORE", score2P);
                            intent.putExtra("SCORE", String.format("%.2f", score2P) + "%");
                            intent.putExtra("TIME", String.valueOf(textView_time.getText()));

                            intent.putExtra("DISC1TIME",Disc1Time);
                            intent.putExtra("DISC2TIME", Disc2Time);
                            intent.putExtra("DISC3TIME", Disc3Time);
                            intent.putExtra("DISC4TIME", Disc4Time);
                            intent.putExtra("DISC5TIME", Disc5Time);

                            startActivity(intent);
                        }
                        break;
                }
                return true;
            }
        });

        //COPY PASTED CODE BELOW SILVER SPOT 3
        silver3.setOnTouchListener(new View.OnTouchListener() {
            // Same steps again for silver3, which starts in the middle slot at 0.3 of the width.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //LAYOUT PARAMS OF THE DRAGGED DISC
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) silver3.getLayoutParams();
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        //BRINGS THE CORRECT SPOT TO THE FRONT/TOP DRAW...
                        disc_moves++;
                        silver3.bringToFront();

                        //GETS THE RED SPOT CO-ORDS
                        redStartx = redSpot.getLeft()/density;
                        redStarty = redSpot.getTop()/density;

                            // Starts the clock only if this is the game's first touch-down.
                            if(disc_moves < 2) {
                                startTime = SystemClock.uptimeMillis();
                                customHandler.postDelayed(updateTimerThread, 0);
                            }


                        break;

                    case MotionEvent.ACTION_MOVE:

                        int x_cord = (int)event.getRawX();
                        int y_cord = (int)event.getRawY();

                        // Pulls a position past the right or bottom edge back to that edge.
                        if (x_cord>width){
                            x_cord = width;
                        }
                        if (y_cord>height){
                            y_cord = height;
                        }

                        layoutParams.leftMargin = x_cord-x_cord_offset;
                        layoutParams.topMargin = y_cord-y_cord_offset;

                        silver3.setLayoutParams(layoutParams);
                        break;

                    case MotionEvent.ACTION_UP:
                            disc_count++;
                            silver3.setEnabled(false);

                        AudioManager audioManager3 = (AudioManager) getSystemService(AUDIO_SERVICE);
                        float actualVolume3 = audioManager3.getStreamVolume(AudioManager.STREAM_MUSIC);
                        float maxVolume3 = audioManager3.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        float volume3 = actualVolume3/maxVolume3;
                        if (loaded)
                        {
                            soundPool.play(soundDrop, volume3, volume3, 1, 0, 1f);
                        }

                            // Centre of silver3 in mask coordinates, e.g. left 135 against a red
                            // left of 100 gives 90.
                            float RCentreDiffx3 = silver3.getLeft()/density + S_R - redStartx;
                            float RCentreDiffy3 = silver3.getTop()/density + S_R - redStarty;
                            int total3 = 0;
                            //matches silver 3 object and then checks area.
                            for (int i = 0; i<R_D; i++)
                            {
                                for (int j = 0; j<R_D; j++)
                                {
                                    // A cell at 1 becomes 2 and counts when inside this disc's
                                    // circle; a cell at 2 counts as it is.
                                    if(redSpotSquare[i][j] == 1)
                                    {
                                        if (((i-RCentreDiffx3)*(i-RCentreDiffx3))+((j-RCentreDiffy3)*(j-RCentreDiffy3)) <= (S_R*S_R))
                                        {
                                            redSpotSquare[i][j] = 2;
                                            total3++;
                                        }
                                    }
                                    else if(redSpotSquare[i][j] == 2)
                                    {
                                            total3++;
                                    }
                                }
                            }

                            //Score gets calculated below, and then is displayed below that
                            double score3P = ((total3*10000)/redSpotArea);
                            // Same integer-based two-place score over all covered cells.
                            double scoreFinal3 = Math.floor(score3P);
                            score3P = scoreFinal3/100.000;
                            String strScore = "Score: "+ String.format("%.2f", score3P) + "%";
                            textView_score.setText(strScore);


                        // Stops the clock and ends the game when this release follows the fifth
                        // touch-down.
                        if(disc_moves > 4) {
                            timeSwapBuff += timeInMilliseconds;
                            customHandler.removeCallbacks(updateTimerThread);

                            //A 100% SCORE IS A WIN, SO IT IS ALSO SAVED TO THE DATABASE
                            if(score3P == 100 && ParseUser.getCurrentUser() != null){
                                ParseObject gameScore = new ParseObject("GameScores");

                                //USER
                                gameScore.put("user_name", ParseUser.getCurrentUser().getUsername());
                                gameScore.put("user", ParseUser.getCurrentUser());

                                //SCORE & TIME
                                gameScore.put("score", score3P);
                                gameScore.put("time", updatedTime / 1000.0);
                                gameScore.saveInBackground();
                            }

                            // Opens the game-over screen with the same extras as the other
                            // listeners.
                            Intent intent = new Intent(MainActivity.this, GameOverActivity.class);
                            intent.putExtra("intSCORE", score3P);
                            intent.putExtra("SCORE", String.format("%.2f", score3P) + "%");
                            intent.putExtra("TIME", String.valueOf(textView_time.getText()));

                            intent.putExtra("DISC1TIME",Disc1Time);
                            intent.putExtra("DISC2TIME", Disc2Time);
                            intent.putExtra("DISC3TIME", Disc3Time);
                            intent.putExtra("DISC4TIME", Disc4Time);
                            intent.putExtra("DISC5TIME", Disc5Time);

                            startActivity(intent);
                        }

                        break;
                }
                return true;
            }
        });

        //COPY PASTED CODE BELOW SILVER SPOT 4
        silver4.setOnTouchListener(new View.OnTouchListener() {
            // Same steps again for silver4, which starts at 0.2 of the width.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //LAYOUT PARAMS OF THE DRAGGED DISC
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) silver4.getLayoutParams();
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        //BRINGS THE CORRECT SPOT TO THE FRONT/TOP DRAW...
                        disc_moves++;
                        silver4.bringToFront();

                        //GETS THE RED SPOT CO-ORDS
                        redStartx = redSpot.getLeft()/density;
                        redStarty = redSpot.getTop()/density;

                            // Starts the clock only if this is the game's first touch-down.
                            if(disc_moves < 2) {
                                startTime = SystemClock.uptimeMillis();
                                customHandler.postDelayed(updateTimerThread, 0);
                            }

                        break;

                    case MotionEvent.ACTION_MOVE:

                        int x_cord = (int)event.getRawX();
                        int y_cord = (int)event.getRawY();

                        if (x_cord>width){
                            x_cord = width;
                        }
                        if (y_cord>height){
                            y_cord = height;
                        }

                        // The disc is placed up and left of the finger by the two offsets.
                        layoutParams.leftMargin = x_cord-x_cord_offset;
                        layoutParams.topMargin = y_cord-y_cord_offset;

                        silver4.setLayoutParams(layoutParams);
                        break;

                    case MotionEvent.ACTION_UP:
                            disc_count++;
                            silver4.setEnabled(false);

                        AudioManager audioManager4 = (AudioManager) getSystemService(AUDIO_SERVICE);
                        float actualVolume4 = audioManager4.getStreamVolume(AudioManager.STREAM_MUSIC);
                        float maxVolume4 = audioManager4.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        float volume4 = actualVolume4/maxVolume4;
                        if (loaded)
                        {
                            soundPool.play(soundDrop, volume4, volume4, 1, 0, 1f);
                        }
                            // Centre of silver4 relative to the red view's top-left in dp.
                            float RCentreDiffx4 = silver4.getLeft()/density + S_R - redStartx;
                            float RCentreDiffy4 = silver4.getTop()/density + S_R - redStarty;
                            int total4 = 0;
                        //matches silver 4 object and then checks area.
                            for (int i = 0; i<R_D; i++)
                            {
                                for (int j = 0; j<R_D; j++)
                                {
                                    // Cells already set to 2 by earlier drops are counted without
                                    // a new distance test.
                                    if(redSpotSquare[i][j] == 1)
                                    {
                                        if (((i-RCentreDiffx4)*(i-RCentreDiffx4))+((j-RCentreDiffy4)*(j-RCentreDiffy4)) <= (S_R*S_R))
                                        {
                                            redSpotSquare[i][j] = 2;
                                            total4++;
                                        }
                                    }
                                    else if(redSpotSquare[i][j] == 2)
                                    {
                                            total4++;
                                    }
                                }
                            }

                            //Score gets calculated below, and then is displayed below that
                            double score4P = ((total4*10000)/redSpotArea);
                            // Same score scaling, e.g. a total of 25443 gives 10000 and then
                            // 100.00%.
                            double scoreFinal4 = Math.floor(score4P);
                            score4P = scoreFinal4/100.000;
                            String strScore = "Score: "+ String.format("%.2f", score4P) + "%";
                            textView_score.setText(strScore);

                        // Same game-over path when this release follows the fifth touch-down.
                        if(disc_moves > 4) {
                            timeSwapBuff += timeInMilliseconds;
                            customHandler.removeCallbacks(updateTimerThread);
                            //A 100% SCORE IS A WIN, SO IT IS ALSO SAVED TO THE DATABASE
                            if(score4P == 100 && ParseUser.getCurrentUser() != null){
                                ParseObject gameScore = new ParseObject("GameScores");

                                //USER
                                gameScore.put("user_name", ParseUser.getCurrentUser().getUsername());
                                gameScore.put("user", ParseUser.getCurrentUser());

                                //SCORE & TIME
                                gameScore.put("score", score4P);
                                gameScore.put("time", updatedTime / 1000.0);
                                gameScore.saveInBackground();
                            }
                            // Same extras as the other listeners.
                            Intent intent = new Intent(MainActivity.this, GameOverActivity.class);
                            intent.putExtra("intSCORE", score4P);
                            intent.putExtra("SCORE", String.format("%.2f", score4P) + "%");
                            intent.putExtra("TIME", String.valueOf(textView_time.getText()));

                            intent.putExtra("DISC1TIME",Disc1Time);
                            intent.putExtra("DISC2TIME", Disc2Time);
                            intent.putExtra("DISC3TIME", Disc3Time);
                            intent.putExtra("DISC4TIME", Disc4Time);
                            intent.putExtra("DISC5TIME", Disc5Time);

                            startActivity(intent);
                        }
                        break;
                }
                return true;
            }
        });

        //COPY PASTED CODE BELOW SILVER SPOT 5
        silver5.setOnTouchListener(new View.OnTouchListener() {
            // Same steps again for silver5, which starts in the left-most slot at 0.1 of the
            // width.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //LAYOUT PARAMS OF THE DRAGGED DISC
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) silver5.getLayoutParams();
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        //BRINGS THE CORRECT SPOT TO THE FRONT/TOP DRAW...
                        disc_moves++;
                        silver5.bringToFront();

                        //GETS THE RED SPOT CO-ORDS
                        redStartx = redSpot.getLeft()/density;
                        redStarty = redSpot.getTop()/density;

                            // Starts the clock only if this is the game's first touch-down.
                            if(disc_moves < 2) {
                                startTime = SystemClock.uptimeMillis();
                                customHandler.postDelayed(updateTimerThread, 0);
                            }

                        break;

                    case MotionEvent.ACTION_MOVE:

                        int x_cord = (int)event.getRawX();
                        int y_cord = (int)event.getRawY();

                        if (x_cord>width){
                            x_cord = width;
                        }
                        if (y_cord>height){
                            y_cord = height;
                        }

                        // Same finger-offset placement as the other discs.
                        layoutParams.leftMargin = x_cord-x_cord_offset;
                        layoutParams.topMargin = y_cord-y_cord_offset;

                        silver5.setLayoutParams(layoutParams);
                        break;

                    case MotionEvent.ACTION_UP:
                            disc_count++;
                            silver5.setEnabled(false);

                        AudioManager audioManager5 = (AudioManager) getSystemService(AUDIO_SERVICE);
                        float actualVolume5 = audioManager5.getStreamVolume(AudioManager.STREAM_MUSIC);
                        float maxVolume5 = audioManager5.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        float volume5 = actualVolume5/maxVolume5;
                        if (loaded)
                        {
                            soundPool.play(soundDrop, volume5, volume5, 1, 0, 1f);
                        }
                            // Centre of silver5 in mask coordinates, built from the red position
                            // read at this touch-down.
                            float RCentreDiffx5 = silver5.getLeft()/density + S_R - redStartx;
                            float RCentreDiffy5 = silver5.getTop()/density + S_R - redStarty;
                            int total5 = 0;
                        //matches silver 5 object and then checks area.
                            for (int i = 0; i<R_D; i++)
                            {
                                for (int j = 0; j<R_D; j++)
                                {
                                    // Newly covered cells become 2 and count; earlier covered
                                    // cells count as they are.
                                    if(redSpotSquare[i][j] == 1)
                                    {
                                        if (((i-RCentreDiffx5)*(i-RCentreDiffx5))+((j-RCentreDiffy5)*(j-RCentreDiffy5)) <= (S_R*S_R))
                                        {
                                            redSpotSquare[i][j] = 2;
                                            total5++;
                                        }
                                    }
                                    else if(redSpotSquare[i][j] == 2)
                                    {
                                            total5++;
                                    }
                                }
                            }

                            //Score gets calculated below, and then is displayed below that
                            double score5P = ((total5*10000)/redSpotArea);
                            // Same score scaling over the shared mask.
                            double scoreFinal5 = Math.floor(score5P);
                            score5P = scoreFinal5/100.000;
                            String strScore = "Score: "+ String.format("%.2f", score5P) + "%";
                            textView_score.setText(strScore);

                        // Same game-over path when this release follows the fifth touch-down.
                        if(disc_moves > 4) {

                            timeSwapBuff += timeInMilliseconds;
                            customHandler.removeCallbacks(updateTimerThread);

                            //A 100% SCORE IS A WIN, SO IT IS ALSO SAVED TO THE DATABASE
                            if(score5P == 100 && ParseUser.getCurrentUser() != null){
                                ParseObject gameScore = new ParseObject("GameScores");

                                //USER
                                gameScore.put("user_name", ParseUser.getCurrentUser().getUsername());
                                gameScore.put("user", ParseUser.getCurrentUser());

                                //SCORE & TIME
                                gameScore.put("score", score5P);
                                gameScore.put("time", updatedTime / 1000.0);
                                gameScore.saveInBackground();
                            }


                            // Same extras as the other listeners.
                            Intent intent = new Intent(MainActivity.this, GameOverActivity.class);
                            intent.putExtra("intSCORE", score5P);
                            intent.putExtra("SCORE", String.format("%.2f", score5P) + "%");
                            intent.putExtra("TIME", String.valueOf(textView_time.getText()));

                            intent.putExtra("DISC1TIME",Disc1Time);
                            intent.putExtra("DISC2TIME", Disc2Time);
                            intent.putExtra("DISC3TIME", Disc3Time);
                            intent.putExtra("DISC4TIME", Disc4Time);
                            intent.putExtra("DISC5TIME", Disc5Time);

                            startActivity(intent);
                        }
                        break;
                }
                return true;
            }
        });
//Restart button for the game
        final Button button_restart = findViewById(R.id.button_restart);
        // Restart finishes this instance, whose onDestroy releases the sound pool and stops the
        // clock, then starts a new one from the same intent, so the mask, counters and timer all
        // begin again.
        button_restart.setOnClickListener(new View.OnClickListener() {

                                              @Override
                                              public void onClick(View v) {
                                                  finish();
                                                  startActivity(getIntent());
                                              }
                                          }
        );
    }

    @Override
    protected void onDestroy() {
        // Removing the callbacks here keeps the runnable from reposting itself and updating this
        // screen's views after the screen is gone.
        super.onDestroy();

        // The pool and the clock are freed when the screen is gone for good, as on restart.
        soundPool.release();
        customHandler.removeCallbacks(updateTimerThread);
    }


    //WILL BRING THE USER BACK TO THE MENU
    public void goToMenu(View view) {
        // The menu opens on top with a slide transition; this activity is not finished.
        Intent intent = new Intent(this, MenuActivity.class);
        startActivity(intent);
        //Slide animation for the page change
        overridePendingTransition(R.anim.anim_slidein, R.anim.anim_slideout);
    }

    /**
     * Each tick recomputes the clock from uptime, shows it, reposts itself, then updates the split
     * of the disc now in play.
     */
    private Runnable updateTimerThread = new Runnable() {

        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            updatedTime = timeSwapBuff + timeInMilliseconds;

            // Example: 75042 ms gives 75 secs, then 1 min and 15 secs, and 42 ms, shown as Time:
            // 1:15:042.
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            int milliseconds = (int) (updatedTime % 1000);

                textView_time.setText("Time: " + mins + ":"
                        + String.format("%02d", secs) + ":"
                        + String.format("%03d", milliseconds));

                // Posting with no delay makes the runnable run again as soon as the looper is
                // free. It keeps ticking until removeCallbacks stops it at game over or in
                // onDestroy.
                customHandler.postDelayed(this, 0);

            //NO BREAKS: THE LATER DISCS ARE RECOMPUTED UNTIL IT IS THEIR TURN
            switch(disc_count) {
                // While disc_count is 1 every case runs. The first split is the whole clock, and
                // timeAt1 is set to it. Each later split then works out to 0: at 1500 ms,
                // Disc1Time is 0:01:500 and Disc2Time to Disc5Time are 0:00:000.
                case 1:
                    disc1updatedtime = updatedTime;
                    timeAt1 = updatedTime;
                    disc1secs = (int) (disc1updatedtime / 1000);
                    disc1mins = disc1secs / 60;
                    disc1secs = disc1secs % 60;
                    disc1milliseconds = (int) (disc1updatedtime % 1000);

                    Disc1Time = disc1mins + ":"
                            + String.format("%02d", disc1secs) + ":"
                            + String.format("%03d", disc1milliseconds);
                // After the first release, disc_count 2 enters here; timeAt1 keeps the clock value
                // of the last tick before that release, so this split counts from there.
                case 2:
                    disc2updatedtime = updatedTime-timeAt1;
                    timeAt2 = updatedTime;
                    disc2secs = (int) (disc2updatedtime / 1000);
                    disc2mins = disc2secs / 60;
                    disc2secs = disc2secs % 60;
                    disc2milliseconds = (int) (disc2updatedtime % 1000);

                    Disc2Time = disc2mins + ":"
                            + String.format("%02d", disc2secs) + ":"
                            + String.format("%03d", disc2milliseconds);
                // Entered from disc_count 3; timeAt2 is the clock value at the last tick before
                // the second release.
                case 3:
                    disc3updatedtime = updatedTime-timeAt2;
                    timeAt3 = updatedTime;
                    disc3secs = (int) (disc3updatedtime / 1000);
                    disc3mins = disc3secs / 60;
                    disc3secs = disc3secs % 60;
                    disc3milliseconds = (int) (disc3updatedtime % 1000);

                    Disc3Time = disc3mins + ":"
                            + String.format("%02d", disc3secs) + ":"
                            + String.format("%03d", disc3milliseconds);
                // Entered from disc_count 4; timeAt3 is the clock value at the last tick before
                // the third release.
                case 4:
                    disc4updatedtime = updatedTime-timeAt3;
                    timeAt4 = updatedTime;
                    disc4secs = (int) (disc4updatedtime / 1000);
                    disc4mins = disc4secs / 60;
                    disc4secs = disc4secs % 60;
                    disc4milliseconds = (int) (disc4updatedtime % 1000);

                    Disc4Time = disc4mins + ":"
                            + String.format("%02d", disc4secs) + ":"
                            + String.format("%03d", disc4milliseconds);
                // The fifth split, measured from timeAt4; once disc_count passes 5, no case
                // matches and the splits keep their last values.
                case 5:
                    disc5updatedtime = updatedTime-timeAt4;
                    disc5secs = (int) (disc5updatedtime / 1000);
                    disc5mins = disc5secs / 60;
                    disc5secs = disc5secs % 60;
                    disc5milliseconds = (int) (disc5updatedtime % 1000);

                    Disc5Time = disc5mins + ":"
                            + String.format("%02d", disc5secs) + ":"
                            + String.format("%03d", disc5milliseconds);
                    break;
            }
        }
    };
    /**
     * The red circle view, assigned in onCreate and read at every touch-down to find where the
     * mask sits.
     */
    ImageView redSpot;
}
