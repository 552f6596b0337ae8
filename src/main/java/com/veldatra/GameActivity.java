/*
 * Runs the picture-word puzzle screen. Each level shows two asset pictures, a 14-key letter
 * keyboard and a row of empty answer slots, with a countdown per level. Level data comes from
 * Config.picWordList, while progress, remaining time, hint counts, points and trophy flags live in
 * SharedPrefHelper, so currLevelPosition and the saved time outlast the activity. Touches go
 * through onBtnTouchListerner, which plays a press animation and only then calls onClickAction to
 * place or remove letters, spend hints or share. Filling the last empty slot triggers
 * checkAnsIsCorrect; a right answer stores the next level and opens ResultActivity, whose OK
 * result loads that level in onActivityResult. onPause and onResume stop and restart the countdown
 * and the repeating hint-button animation around the saved remaining time.
 */
package com.veldatra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.utils.Internet_Check;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;

public class GameActivity extends Activity {
    /**
     * Each entry is read as {first picture asset path, second picture asset path, answer}.
     * parceCSV replaces this list with Config.picWordList, and it is always indexed by
     * currLevelPosition.
     */
    private List<String[]> picWordList = new ArrayList<String[]>();
    /**
     * The 14 keyboard keys. initObjects tags each key with its own array index, and the same index
     * selects its letter in displayCharList.
     */
    private TextView tvChar[];
    /**
     * The picture that started the current zoom. The zoom-out animation measures it again so the
     * copy retraces the path it took on the way in.
     */
    private View currentViewForZoom;
    private FrameLayout flMain;

    /**
     * Zero-based index into picWordList. It is read from SharedPrefHelper in onCreate and saved
     * again each time rightAnsAction advances it.
     */
    private int currLevelPosition = 0;
    /**
     * Pool of filler letters, built by loadLetterList from the first character of each entry in
     * R.array.letter_array.
     */
    private final ArrayList<Character> letterList = new ArrayList<Character>();

    private TextView tvRemoveChar;
    private TextView tvSimplify;
    private TextView tvRevel;
    private ImageView ivHome, ivRefresh, ivPic1, ivPic2, ivFB, ivTwitter;

    private LinearLayout llAnsChar;
    /**
     * Answer slots in left-to-right order. A filled slot's tag holds the keyboard index of the key
     * it came from, so removeCharFromAns can show that key again.
     */
    private ArrayList<TextView> tvAnsCharList = new ArrayList<TextView>();
    private LayoutInflater mInflater;
    private Resources mResources;

    /**
     * True from the start of a zoom-in until the zoom-out ends. While it is set,
     * onBtnTouchListerner ignores every touch, so no key or button reacts over the enlarged
     * picture.
     */
    private boolean isZoomViewEnabled = false;
    /**
     * The letters on the 14 keys in key order, after any shuffle. It is also joined into the share
     * message as the list of possible letters.
     */
    private ArrayList<Character> displayCharList = new ArrayList<Character>();
    private ImageView ivPicTemp;
    private Display display;

    /**
     * These are keys into soundPoolMap, not SoundPool sample ids. initSoundPool maps each one to
     * the id returned by SoundPool.load.
     */
    int soundSetCharID = 701;
    int soundRemoveCharID = 702;
    int soundRevealID = 703;

    private MediaPlayer mpJumpAnim, mpWinSound, mpWrongAns, mpChestImpact, mpTimer, mpClick, mpSimplify, mpRevel, mpRemoveCharFun;
    /**
     * Seconds allowed per level. chkForTrophies also subtracts the remaining time from it to get
     * the seconds used.
     */
    private static final int COUNTDOWN_TIME = 60;
    /**
     * Set only by stopLocalTimer and cleared only by setNextVeldaTra. resumeGame restarts the
     * countdown only while it is set.
     */
    private boolean IS_GAME_PAUSED = false;
    /**
     * Set by rightAnsAction and cleared by setNextVeldaTra. While it is set, pauseGame and
     * resumeGame leave the saved time and the countdown alone.
     */
    private boolean IS_PUZZLE_SOLVED = false;
    /**
     * Remaining seconds of the current level. It drives the timer text, the points (localtime *
     * 10) and the trophy checks.
     */
    private int localtime = COUNTDOWN_TIME;
    private TextView tvLocalTimer;
    /**
     * Handler() binds to the looper of the constructing thread, which is the main thread for an
     * activity's fields, so both runnables may touch views directly.
     */
    private Handler handlerLocalTimer = new Handler();
    private Handler handlerJumpAnim = new Handler();

    /**
     * Indexes of answer slots that were filled by the reveal hint. The list is cleared at each new
     * level, and onClickAction does not treat a tap on one of these slots as a removal.
     */
    private ArrayList<Integer> revelIndexList = new ArrayList<Integer>();
    /**
     * Request codes that onActivityResult uses to tell a returning ResultActivity apart from the
     * screen that can change hint counts.
     */
    private static final int REQUEST_RESULT_ACTION = 111;
    private static final int REQUEST_INAPP_ACTION = 222;

    /**
     * One countdown tick, posted every second while time remains. After the last decrement to 0 it
     * still reposts once; that run finds localtime at 0 and stops posting, so the chain ends
     * without any explicit removal.
     */
    private Runnable localTimerRun = new Runnable() {

        @Override
        public void run() {
            if (tvLocalTimer != null) {
                if (localtime > 0) {
                    localtime--;
                    tvLocalTimer.setText("" + localtime);
                    // The impact sound plays once, on the tick that reaches zero. Like every sound
                    // here, it only plays when the SFX preference is on and the player exists.
                    if (localtime == 0) {
                        if (SharedPrefHelper.getSFXVolumeChk(getApplicationContext())) {
                            try {
                                if (mpChestImpact != null && !mpChestImpact.isPlaying()) {
                                    mpChestImpact.start();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // For the last ten seconds (10 down to 1) the ticking sound is kept running
                    // and the timer turns red. startLocalTimer uses the same threshold when it
                    // picks the starting colour.
                    if (localtime <= 10 && localtime > 0) {
                        if (SharedPrefHelper.getSFXVolumeChk(getApplicationContext())) {
                            try {
                                if (mpTimer != null && !mpTimer.isPlaying()) {
                                    mpTimer.start();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        tvLocalTimer.setBackgroundResource(R.drawable.red_bg);
                    }
                    // Once time reaches zero, the ticking sound is paused and rewound so that its
                    // next start begins from the beginning.
                    if (mpTimer != null && mpTimer.isPlaying() && localtime <= 0) {
                        mpTimer.pause();
                        mpTimer.seekTo(0);
                    }
                    handlerLocalTimer.postDelayed(this, 1000);
                }
            }
        }
    };
    /**
     * Built only when the SFX preference is on. Otherwise this field and soundPoolMap stay null,
     * which is why every caller checks soundPool first.
     */
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;

    /**
     * Starts a level or resumes one from the saved remaining time. Because rightAnsAction stores
     * COUNTDOWN_TIME before advancing, a new level starts at 60, while a resumed level continues
     * from the value pauseGame stored.
     */
    private void startLocalTimer() {
        localtime = SharedPrefHelper.getLastSaveTime(getApplicationContext());
        // A negative stored value is clamped to 0, so the display never shows a negative count.
        if (localtime < 0) {
            localtime = 0;
        }
        if (localtime <= 10) {
            tvLocalTimer.setBackgroundResource(R.drawable.red_bg);
        } else {
            tvLocalTimer.setBackgroundResource(R.drawable.green_bg);
        }
        tvLocalTimer.setText("" + localtime);
        // With 0 seconds left nothing is posted. The timer then stays frozen at 0 and the player
        // can still finish the word.
        if (localtime > 0) {
            handlerLocalTimer.postDelayed(localTimerRun, 1000);
        }
    }

    /**
     * Removes any pending tick and marks the game as paused. resumeGame relies on that flag to
     * know the countdown must be restarted.
     */
    private void stopLocalTimer() {
        IS_GAME_PAUSED = true;
        handlerLocalTimer.removeCallbacks(localTimerRun);
    }

    /**
     * Every 10 seconds, plays the pop sound and bounces the three hint buttons. resumeGame posts
     * the first run 5 seconds after the screen resumes.
     */
    private Runnable imgsJumpAnimRun = new Runnable() {

        @Override
        public void run() {
            if (SharedPrefHelper.getSFXVolumeChk(getApplicationContext())) {
                try {
                    if (mpJumpAnim != null && !mpJumpAnim.isPlaying()) {
                        mpJumpAnim.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (tvRevel != null) {
                tvRevel.startAnimation(AnimationUtils.loadAnimation(GameActivity.this, R.anim.jump_up));
            }
            if (tvSimplify != null) {
                tvSimplify.startAnimation(AnimationUtils.loadAnimation(GameActivity.this, R.anim.jump_up));
            }
            if (tvRemoveChar != null) {
                tvRemoveChar.startAnimation(AnimationUtils.loadAnimation(GameActivity.this, R.anim.jump_up));
            }
            // The runnable reposts itself, so the loop keeps going until pauseGame or onDestroy
            // removes it.
            handlerJumpAnim.postDelayed(this, 10000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // The background comes from Config. If loading fails with an I/O or JSON error, the error
        // is logged and the layout's own background stays.
        try {
            Drawable background = Config.getImageDrawable(this, "background");
            findViewById(R.id.flMain).setBackground(background);
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The default display's width and height are used as the centre point for the picture zoom
        // animations.
        display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        mInflater = LayoutInflater.from(this);
        mResources = getResources();

        currLevelPosition = SharedPrefHelper.getLevelPos(getApplicationContext());
        // Random fill letters must be loaded before setNextVeldaTra pads the keyboard with them.
        loadLetterList();
        // Sound players are created before any view work. initObjects must run before
        // updateHintsValue and parceCSV, because both of those write into views it looks up.
        initMediaPlayer();
        initSoundPool();
        initObjects();
        updateHintsValue();
        parceCSV();
    }

    /**
     * Copies the three stored hint counts onto the hint buttons. Call it after any change to a
     * count.
     */
    private void updateHintsValue() {
        tvRemoveChar.setText("" + SharedPrefHelper.getRemoveCount(getApplicationContext()));
        tvRevel.setText("" + SharedPrefHelper.getRevelCount(getApplicationContext()));
        tvSimplify.setText("" + SharedPrefHelper.getSimplifyCount(getApplicationContext()));
    }

    /**
     * Takes the level list already held in Config.picWordList and builds the level at
     * currLevelPosition.
     */
    private void parceCSV() {
        picWordList = Config.picWordList;
        setNextVeldaTra();
    }

    /**
     * Builds the level at currLevelPosition and resets the solved and paused flags.
     * onActivityResult finishes the activity once the last level is solved, so this is never
     * reached with the index past the end.
     */
    private void setNextVeldaTra() {
      updateLevelName();
        IS_PUZZLE_SOLVED = false;
        IS_GAME_PAUSED = false;
        final String[] picWord =  picWordList.get(currLevelPosition);
        // Only three-part entries are built. For any other entry the previous pictures, keys and
        // timer stay as they were.
        if (picWord.length == 3) {
            revelIndexList.clear();
            try {
                // Each asset stream is closed right after decoding. If opening or reading fails,
                // the error is logged and that picture keeps its previous image.
                InputStream picStream = getAssets().open(picWord[0]);
                Drawable pic1 = Drawable.createFromStream(picStream, null);
                picStream.close();
                ivPic1.setImageDrawable(pic1);

                picStream = getAssets().open(picWord[1]);
                Drawable pic2 = Drawable.createFromStream(picStream, null);
                picStream.close();
                ivPic2.setImageDrawable(pic2);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The answer is upper-cased and stripped of spaces. For example, "ice cream" becomes
            // "ICECREAM", which needs 8 answer slots.
            String word = picWord[2].trim().toUpperCase().replace(" ", "");
            Log.e("log_tag", "word: " + word);

            displayCharList.clear();
            for (int charPos = 0; charPos < word.length(); charPos++) {
                displayCharList.add(word.charAt(charPos));
            }
            // fill the keyboard up to 14 keys with random letters
            int needChar = 14 - displayCharList.size();
            Random random = new Random();
            for (int i = 0; i < needChar; i++) {
                displayCharList.add(letterList.get(random.nextInt(letterList.size())));
            }

            // Keys are filled only when exactly 14 letters were gathered, which holds for any
            // answer of 14 letters or fewer.
            if (displayCharList.size() == tvChar.length) {
                // On the first level (index 0) the keys are not shuffled, so the answer appears in
                // order on the first keys and the fillers follow.
                if (currLevelPosition >= 1) {
                    Collections.shuffle(displayCharList);
                }
                // Every key is made visible again, which undoes keys hidden by hints or by placed
                // letters in the earlier level.
                for (int i = 0; i < tvChar.length; i++) {
                    tvChar[i].setText(String.valueOf(displayCharList.get(i)));
                    tvChar[i].setVisibility(View.VISIBLE);
                }
                // The answer row is rebuilt with one empty slot per letter. Each slot shares the
                // button touch listener, so tapping a filled slot removes its letter.
                llAnsChar.removeAllViews();
                tvAnsCharList.clear();
                {
                    final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(3, 0, 0, 0);
                    for (int i = 0; i < word.length(); i++) {
                        TextView tvCharAns = (TextView) mInflater.inflate(R.layout.tv_ans_char, null);
                        tvCharAns.setText("");
                        tvCharAns.setLayoutParams(lp);
                        tvCharAns.setOnTouchListener(onBtnTouchListerner);
                        llAnsChar.addView(tvCharAns);
                        tvAnsCharList.add(tvCharAns);
                    }
                }
                // The countdown starts only after the level is fully built. startLocalTimer reads
                // the stored time, which is COUNTDOWN_TIME after a solve.
                startLocalTimer();
            }
        }
    }

    /**
     * Takes the first character of each trimmed entry, so a multi-character entry adds only its
     * first letter. mResources must already be set when this runs.
     */
    private void loadLetterList() {
        letterList.clear();
        String[] array = mResources.getStringArray(R.array.letter_array);
        for (int i = 0; i < array.length; i++) {
            letterList.add(array[i].trim().charAt(0));
        }
    }

    /**
     * Releases a player if it exists. A null player means it was never created because SFX was off
     * in initMediaPlayer.
     */
    private void destroyMediaPlayer(final MediaPlayer mp) {
        if (mp != null) {
            mp.release();
        }
    }

    /**
     * Looks up the views and attaches the shared touch listener. Every clickable view here reaches
     * onClickAction only after the press animation.
     */
    private void initObjects() {
        ivHome = (ImageView) findViewById(R.id.ivHome);
        ivFB = (ImageView) findViewById(R.id.ivFB);
        ivTwitter = (ImageView) findViewById(R.id.ivTwitter);
        ivHome.setOnTouchListener(onBtnTouchListerner);
        ivFB.setOnTouchListener(onBtnTouchListerner);
        ivTwitter.setOnTouchListener(onBtnTouchListerner);

        ivRefresh = (ImageView) findViewById(R.id.ivRefresh);
        ivRefresh.setOnTouchListener(onBtnTouchListerner);

        tvRemoveChar = (TextView) findViewById(R.id.tvRemoveChar);
        tvSimplify = (TextView) findViewById(R.id.tvSimplify);
        tvRevel = (TextView) findViewById(R.id.tvRevel);

        tvRevel.setOnTouchListener(onBtnTouchListerner);
        tvRemoveChar.setOnTouchListener(onBtnTouchListerner);
        tvSimplify.setOnTouchListener(onBtnTouchListerner);

        ivPic1 = (ImageView) findViewById(R.id.ivPic1);
        ivPic2 = (ImageView) findViewById(R.id.ivPic2);

        llAnsChar = (LinearLayout) findViewById(R.id.llAnsChar);
        flMain = (FrameLayout) findViewById(R.id.flMain);
        // Whether the pictures react to touch depends on the magnifier preference; see
        // setPicListerner.
        setPicListerner(onPicTouchListerner);

        // Fixed at 14 keys. setNextVeldaTra pads the letters to this same count, and
        // revelFunction's retry limit is tvChar.length.
        tvChar = new TextView[14];
        tvChar[0] = (TextView) findViewById(R.id.tvChar1);
        tvChar[1] = (TextView) findViewById(R.id.tvChar2);
        tvChar[2] = (TextView) findViewById(R.id.tvChar3);
        tvChar[3] = (TextView) findViewById(R.id.tvChar4);
        tvChar[4] = (TextView) findViewById(R.id.tvChar5);
        tvChar[5] = (TextView) findViewById(R.id.tvChar6);
        tvChar[6] = (TextView) findViewById(R.id.tvChar7);
        tvChar[7] = (TextView) findViewById(R.id.tvChar8);
        tvChar[8] = (TextView) findViewById(R.id.tvChar9);
        tvChar[9] = (TextView) findViewById(R.id.tvChar10);
        tvChar[10] = (TextView) findViewById(R.id.tvChar11);
        tvChar[11] = (TextView) findViewById(R.id.tvChar12);
        tvChar[12] = (TextView) findViewById(R.id.tvChar13);
        tvChar[13] = (TextView) findViewById(R.id.tvChar14);

        // The tag is the key's index. setCharForAns reads it to look up the letter in
        // displayCharList, and answer slots copy it so removal can show the same key again.
        for (int i = 0; i < tvChar.length; i++) {
            tvChar[i].setTag(i);
            tvChar[i].setOnTouchListener(onBtnTouchListerner);
        }
        tvLocalTimer = (TextView) findViewById(R.id.tvLocalTimer);
    }

    /**
     * Loads the three short effects into a SoundPool of up to 10 streams on the music stream,
     * keyed by the sound*ID fields. Nothing is loaded when SFX is off.
     */
    @SuppressWarnings("deprecation")
    private void initSoundPool() {
        if (SharedPrefHelper.getSFXVolumeChk(getApplicationContext())) {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
            soundPoolMap = new HashMap<Integer, Integer>();
            soundPoolMap.put(soundSetCharID, soundPool.load(this, R.raw.slidemove, 1));
            soundPoolMap.put(soundRemoveCharID, soundPool.load(this, R.raw.delete, 1));
            soundPoolMap.put(soundRevealID, soundPool.load(this, R.raw.reveal, 1));
        }
    }

    /**
     * Creates one MediaPlayer per longer effect, only when SFX is on. Each start site checks for
     * null, so turning SFX off simply leaves these unset for the activity's lifetime.
     */
    private void initMediaPlayer() {
        if (SharedPrefHelper.getSFXVolumeChk(getApplicationContext())) {
            mpJumpAnim = MediaPlayer.create(this, R.raw.pop_ripple_alert);
            mpJumpAnim.setVolume(100, 100);

            mpWinSound = MediaPlayer.create(getApplicationContext(), R.raw.win_sound_1);
            mpWinSound.setVolume(100, 100);

            mpWrongAns = MediaPlayer.create(this, R.raw.wronganswer);
            mpWrongAns.setVolume(100, 100);

            mpChestImpact = MediaPlayer.create(getApplicationContext(), R.raw.chest_impact);
            mpChestImpact.setVolume(100, 100);

            mpClick = MediaPlayer.create(getApplicationContext(), R.raw.click);
            mpClick.setVolume(100, 100);

            mpTimer = MediaPlayer.create(getApplicationContext(), R.raw.timer);
            mpTimer.setVolume(100, 100);

            mpSimplify = MediaPlayer.create(getApplicationContext(), R.raw.message_notify_33);
            mpSimplify.setVolume(100, 100);

            mpRemoveCharFun = MediaPlayer.create(getApplicationContext(), R.raw.object_thrown_in_trashcan);
            mpRemoveCharFun.setVolume(100, 100);

            mpRevel = MediaPlayer.create(getApplicationContext(), R.raw.wuka0017);
            mpRevel.setVolume(100, 100);
        }
    }

    /**
     * Shows the 1-based level number, so position 0 appears as "Level 1".
     */
    private void updateLevelName() {
        ((TextView) findViewById(R.id.tvLevel)).setText("Level " + (currLevelPosition + 1));
    }

    /**
     * Turns picture zoom on or off. When the magnifier preference is off, both pictures lose their
     * listener whatever is passed. Passing null during a zoom stops a second picture from starting
     * another one.
     */
    private void setPicListerner(View.OnTouchListener o) {
        if (!SharedPrefHelper.getMagnifierChk(getApplicationContext())) {
            ivPic1.setOnTouchListener(null);
            ivPic2.setOnTouchListener(null);
        } else {
            ivPic1.setOnTouchListener(o);
            ivPic2.setOnTouchListener(o);
        }
    }

    /**
     * Installed on flMain once a zoom-in has finished. A touch-down anywhere on the frame plays
     * the zoom-in in reverse over 500 ms and then removes the temporary copy.
     */
    private View.OnTouchListener onPicTempTouchListerner = new View.OnTouchListener() {

        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                final int[] locationsCurrentPic = new int[2];
                // The picture's screen position is measured again, so the copy returns to where
                // the picture currently is.
                currentViewForZoom.getLocationOnScreen(locationsCurrentPic);

                AnimatorSet set = new AnimatorSet();
                // These start values are exactly the end values of the zoom-in, so the copy moves
                // from screen centre at 1.5x back to its own spot at 1x.
                set.playTogether(ObjectAnimator.ofFloat(ivPicTemp, "translationX", display.getWidth() / 2 - (locationsCurrentPic[0] + currentViewForZoom.getWidth() / 2), 0),
                        ObjectAnimator.ofFloat(ivPicTemp, "translationY", display.getHeight() / 2 - (locationsCurrentPic[1] + currentViewForZoom.getHeight() / 2), 0), ObjectAnimator
                                .ofFloat(ivPicTemp, "scaleX", 1.5f, 1.0f), ObjectAnimator.ofFloat(ivPicTemp, "scaleY", 1.5f, 1.0f));

                set.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The frame listener is dropped as soon as the zoom-out starts, so further
                        // taps cannot start another zoom-out on the same copy.
                        flMain.setOnTouchListener(null);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removes the copy and restores the picture listeners. Clearing
                        // isZoomViewEnabled last makes keys and buttons respond again.
                        flMain.removeView(ivPicTemp);
                        setPicListerner(onPicTouchListerner);
                        isZoomViewEnabled = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
                set.setDuration(500).start();
                break;
            }
            default:
                break;
            }
            return true;
        }
    };
    /**
     * On touch-down over a picture, lays a copy of it over the same screen spot in flMain. The
     * copy is then moved to the centre of the display and enlarged 1.5x over 500 ms.
     */
    private View.OnTouchListener onPicTouchListerner = new View.OnTouchListener() {

        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (SharedPrefHelper.getSFXVolumeChk(getApplicationContext())) {
                    try {
                        if (mpClick != null && !mpClick.isPlaying()) {
                            mpClick.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                currentViewForZoom = v;
                final int[] locationsCurrentPic = new int[2];
                currentViewForZoom.getLocationOnScreen(locationsCurrentPic);
                ivPicTemp = new ImageView(GameActivity.this);

                // The copy uses the picture's own size and its on-screen coordinates as top and
                // left margins.
                FrameLayout.LayoutParams flpTemp = new FrameLayout.LayoutParams(v.getWidth(), v.getHeight(), Gravity.TOP);
                flpTemp.leftMargin = locationsCurrentPic[0];
                flpTemp.topMargin = locationsCurrentPic[1];
                ivPicTemp.setLayoutParams(flpTemp);
                ivPicTemp.setBackgroundResource(R.drawable.pic_box);
                ivPicTemp.setScaleType(ImageView.ScaleType.FIT_XY);
                ivPicTemp.setVisibility(View.VISIBLE);
                ivPicTemp.setImageDrawable(((ImageView) v).getDrawable());
                flMain.addView(ivPicTemp);

                // Both pictures are made unresponsive until the zoom-out finishes.
                setPicListerner(null);

                AnimatorSet set = new AnimatorSet();
                // Each shift moves the copy's centre to the display centre. For example, with a
                // display width of 1080 and a picture at x 40 that is 400 wide, translationX ends
                // at 540 - (40 + 200) = 300.
                set.playTogether(ObjectAnimator.ofFloat(ivPicTemp, "translationX", 0, display.getWidth() / 2 - (locationsCurrentPic[0] + currentViewForZoom.getWidth() / 2)),
                        ObjectAnimator.ofFloat(ivPicTemp, "translationY", 0, display.getHeight() / 2 - (locationsCurrentPic[1] + currentViewForZoom.getHeight() / 2)),
                        ObjectAnimator.ofFloat(ivPicTemp, "scaleX", 1.0f, 1.5f), ObjectAnimator.ofFloat(ivPicTemp, "scaleY", 1.0f, 1.5f));

                set.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The flag is set at the start, so buttons are blocked for the whole
                        // animation and not only once it ends.
                        isZoomViewEnabled = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The frame gets its dismiss listener only after the zoom-in ends, so a
                        // tap during the zoom-in cannot start the reverse animation early.
                        flMain.setOnTouchListener(onPicTempTouchListerner);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
                set.setDuration(500).start();
                break;
            }
            default:
                break;
            }
            return true;
        }
    };

    /**
     * Runs after a view's press animation has ended. Answer slots are checked first, so a tapped
     * slot removes its letter. Every other view is dispatched by id.
     */
    protected void onClickAction(View v) {
        for (int i = 0; i < tvAnsCharList.size(); i++) {
            // Revealed slots are skipped here, so tapping one does not remove its letter.
            if (!revelIndexList.contains(i)) {
                TextView tvAnsChar = tvAnsCharList.get(i);
                if (v instanceof TextView && tvAnsChar.equals(v)) {
                    removeCharFromAns(tvAnsChar);
                    return;
                }
            }
        }
        switch (v.getId()) {
        case R.id.ivHome:
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return;
        case R.id.tvRevel:
            revelFunction();
            return;
        case R.id.tvRemoveChar:
            removeCharFunction();
            return;
        case R.id.ivRefresh:
            refreshAnsPlank();
            return;
        case R.id.tvSimplify:
            simplifyFunction();
            return;
        case R.id.ivTwitter:
            sharePuzzleOnApp("com.twitter.android", "Twitter");
            return;
        case R.id.ivFB:
            sharePuzzleOnApp("com.facebook.katana", "Facebook");
            return;
        // All 14 keys share one path, which puts the tapped key's letter into the first empty
        // slot.
        case R.id.tvChar1:
        case R.id.tvChar2:
        case R.id.tvChar3:
        case R.id.tvChar4:
        case R.id.tvChar5:
        case R.id.tvChar6:
        case R.id.tvChar7:
        case R.id.tvChar8:
        case R.id.tvChar9:
        case R.id.tvChar10:
        case R.id.tvChar11:
        case R.id.tvChar12:
        case R.id.tvChar13:
        case R.id.tvChar14:
            setCharForAns((TextView) v);
            return;
        }
    }

    /**
     * Writes the bitmap as a PNG named share.png in the external cache directory, replacing the
     * previous one on each share. Returns null if the file cannot be created or written.
     */
    private File saveImageForShare(final Bitmap bitmap) {
        File file = new File(getExternalCacheDir(), "share.png");
        try {
            if (!file.isFile()) {
                file.createNewFile();
            }
            FileOutputStream outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shares the first picture of the current level and a text about the puzzle with the app named
     * by appPackage. Decoding and saving the picture run on a worker thread behind a progress
     * dialog, and the intent is sent from the UI thread.
     */
    private void sharePuzzleOnApp(final String appPackage, final String appName) {
        final String[] picWord = picWordList.get(currLevelPosition);
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The level's first picture asset is decoded and saved off the main thread,
                    // because both steps read and write storage.
                    InputStream picStream = getAssets().open(picWord[0]);
                    final File filePath = saveImageForShare(BitmapFactory.decodeStream(picStream));
                    picStream.close();
                    // Dialogs and startActivity must run on the UI thread, so the rest of the work
                    // is posted back to it.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                            }
                            Log.e("log_tag", "filePath: " + filePath);
                            String ans = picWord[2].trim().replace(" ", "").toUpperCase();
                            // The text gives the answer length and the current key letters, not
                            // the answer. For "ICECREAM" it reports 8 letters and the 14 letters
                            // of displayCharList in key order.
                            String msg = "Can you guess the word?\nVeldaTra\n____(" + ans.length() + " letters) Possible Letters: " + TextUtils.join("", displayCharList) + "\nJoin the puzzle fun on iOS and Android!";
                            // Connectivity is checked first, then whether the target package is
                            // installed. Each failed check shows its own alert instead of sharing.
                            if (Internet_Check.checkInternetConnection(getApplicationContext())) {
                                if (appInstalledOrNot(appPackage)) {
                                    try {
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.setType("image/jpeg");
                                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, mResources.getString(R.string.app_name));
                                        // setPackage limits ACTION_SEND to the given package, so
                                        // no chooser appears.
                                        shareIntent.setPackage(appPackage);
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(filePath));
                                        startActivity(shareIntent);
                                        // Which SharedPrefHelper sharing flag is set depends on
                                        // appName. The flag is set after startActivity returns,
                                        // whether or not the user finishes posting.
                                        if (appName.equals("Facebook")) {
                                            SharedPrefHelper.setFaceBooker(getApplicationContext(), true);
                                        } else if (!SharedPrefHelper.getTweeter(getApplicationContext())) {
                                            SharedPrefHelper.setTweeter(getApplicationContext(), true);
                                        }
                                    } catch (Exception e) {
                                        Log.e("log_tag", "Error: " + e);
                                    }
                                } else {
                                    new AlertDialog.Builder(GameActivity.this).setIcon(0).setTitle("Alert").setMessage("Please install " + appName + ".").setNeutralButton("Ok", null).show();
                                }
                            } else {
                                Show_InternetAlert();
                            }
                        }
                    });
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns true only if the package manager knows the package. A missing package throws
     * NameNotFoundException, which is turned into false.
     */
    private boolean appInstalledOrNot(String packageName)
    {
        PackageManager packageManager = getPackageManager();
        try
        {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }


    private void Show_InternetAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setIcon(0);
        alert.setTitle(getResources().getString(R.string.app_name));
        alert.setMessage("Please check your internet connection.");
        alert.setNeutralButton("Ok", null);
        alert.show();
    }

    // OnClickListener of all button and view
    private View.OnTouchListener onBtnTouchListerner = new View.OnTouchListener() {

        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            // Every touch is consumed by returning true. On touch-down the view plays its press
            // animation, and OnCompleteAnimListerner calls onClickAction once the animation ends.
            // All touches are ignored while a picture is zoomed.
            if (!isZoomViewEnabled) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    Animation a = AnimationUtils.loadAnimation(GameActivity.this, R.anim.special_zoom_out);
                    a.setAnimationListener(new OnCompleteAnimListerner(v));
                    v.startAnimation(a);
                    break;
                }
                }
            }
            return true;
        }
    };

    /**
     * Shows the view as pressed for the length of the press animation. At its end it clears the
     * pressed state and then runs the click action, so every action waits for the animation.
     */
    private class OnCompleteAnimListerner implements Animation.AnimationListener {
        private View v;

        public OnCompleteAnimListerner(View v) {
            this.v = v;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            v.setPressed(false);
            onClickAction(v);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            v.setPressed(true);
        }
    }

    /**
     * Fades the image view out, swaps its image resource once the fade-out ends, and then fades it
     * back in.
     */
    public static void ImageViewAnimatedChange(Context c, final ImageView v, final int new_image_id) {
        final Animation anim_out = AnimationUtils.loadAnimation(c, android.R.anim.fade_out);
        final Animation anim_in = AnimationUtils.loadAnimation(c, android.R.anim.fade_in);
        anim_out.setAnimationListener(new Animation.AnimationListener()
        {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}
            @Override public void onAnimationEnd(Animation animation)
            {
                v.setImageResource(new_image_id);
                anim_in.setAnimationListener(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) {}
                    @Override public void onAnimationRepeat(Animation animation) {}
                    @Override public void onAnimationEnd(Animation animation) {}
                });
                v.startAnimation(anim_in);
            }
        });
        v.startAnimation(anim_out);
    }

    /**
     * Sends every filled slot's letter back to its key by calling removeCharFromAns on each
     * non-empty slot.
     */
    private void refreshAnsPlank() {
        for (int i = 0; i < tvAnsCharList.size(); i++) {
            TextView tvAnsChar = tvAnsCharList.get(i);
            if (!tvAnsChar.getText().toString().equals("")) {
                removeCharFromAns(tvAnsChar);
            }
        }
    }

    /**
     * After the user confirms, hides one visible key whose letter does not appear in the answer
     * and uses up one Remove hint. With no hints left it only shows a toast.
     */
    private void removeCharFunction() {
        if (SharedPrefHelper.getRemoveCount(getApplicationContext()) > 0) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setIcon(0);
            alert.setTitle("Alert");
            alert.setMessage("Would you like to remove a letter from the keyboard?");
            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (SharedPrefHelper.getSFXVolumeChk(getApplicationContext())) {
                        try {
                            if (mpRemoveCharFun != null && !mpRemoveCharFun.isPlaying()) {
                                mpRemoveCharFun.start();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String picWord[] = picWordList.get(currLevelPosition);
                    String trueAns = picWord[2].trim().toUpperCase();

                    // Keys are scanned from index 0, and the loop stops at the first visible key
                    // not in the answer. A filler that repeats an answer letter is never chosen,
                    // because contains matches it.
                    for (int i = 0; i < tvChar.length; i++) {
                        TextView tv = tvChar[i];
                        if (tv.getVisibility() == View.VISIBLE) {
                            String ch = tv.getText().toString();
                            if (!trueAns.contains(ch)) {
                                tv.setVisibility(View.INVISIBLE);
                                break;
                            }
                        }
                    }

                    if (!SharedPrefHelper.getRemove(getApplicationContext())) {
                        SharedPrefHelper.setRemove(getApplicationContext(), true);
                    }
                    // One hint is deducted after the scan, and the button count is refreshed from
                    // the stored value.
                    SharedPrefHelper.delete1RemoveCount(getApplicationContext());
                    updateHintsValue();
                }
            });
            alert.setNegativeButton("No", null).show();
        } else {
             Toast.makeText(this, "You have no hints left", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * After the user confirms, hides every visible key whose letter is not in the answer and uses
     * up one Simplify hint. Keys already placed in slots are invisible, so they are left alone.
     */
    private void simplifyFunction() {
        if (SharedPrefHelper.getSimplifyCount(getApplicationContext()) > 0) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setIcon(0);
            alert.setTitle("Alert");
            alert.setMessage("Would you like to remove all the wrong letters from the keyboard?");
            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (SharedPrefHelper.getSFXVolumeChk(getApplicationContext())) {
                        try {
                            if (mpSimplify != null && !mpSimplify.isPlaying()) {
                                mpSimplify.start();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String trueAns = picWordList.get(currLevelPosition)[2].trim().toUpperCase();
                    // Unlike removeCharFunction, every visible key whose letter is not in the
                    // answer is hidden.
                    for (int i = 0; i < tvChar.length; i++) {
                        if (tvChar[i].getVisibility() == View.VISIBLE && !trueAns.contains(tvChar[i].getText().toString())) {
                            tvChar[i].setVisibility(View.INVISIBLE);
                        }
                    }
                    SharedPrefHelper.setSimplify(getApplicationContext(), true);
                    SharedPrefHelper.delete1SimplifyCount(getApplicationContext());
                    updateHintsValue();
                }
            });
            alert.setNegativeButton("No", null).show();
        } else {
             Toast.makeText(this, "You have no hints left", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * After the user confirms, places one correct letter into a matching empty slot, records that
     * slot as revealed and uses up one Reveal hint. The reveal sound comes from the SoundPool.
     */
    private void revelFunction() {
        if (SharedPrefHelper.getRevelCount(getApplicationContext()) > 0) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setIcon(0);
            alert.setTitle("Alert");
            alert.setMessage("Would you like to add a correct letter to the puzzle answer?");
            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (SharedPrefHelper.getSFXVolumeChk(getApplicationContext())) {
                        try {
                            if (soundPool != null) {
                                playFromSoundPool(soundPoolMap.get(soundRevealID));
                            }
                        } catch (Exception e) {
                          e.printStackTrace();
                        }
                    }

                    ArrayList<Integer> triedIndexes = new ArrayList<Integer>();
                    Random random = new Random();
                    String picWord[] = picWordList.get(currLevelPosition);
                    String trueAns = picWord[2].trim().toUpperCase().replace(" ", "");
                    // try random keys until a correct letter is placed in a free answer slot
                    while (true) {
                        // Keys are drawn at random without repeats. triedIndexes grows by one for
                        // each new key, so the loop ends after at most 14 distinct tries.
                        if (triedIndexes.size() >= tvChar.length) {
                            // every key was tried and none could be placed
                            return;
                        }
                        // Keys are picked at random, and picks already in triedIndexes are skipped
                        // without counting again.
                        int pos = random.nextInt(tvChar.length);
                        if (!triedIndexes.contains(pos)) {
                            triedIndexes.add(pos);
                            TextView tv = tvChar[pos];
                            if (tv.getVisibility() == View.VISIBLE) {
                                String ch = tv.getText().toString();
                                if (trueAns.contains(ch)) {
                                    boolean isPlaced = false;
                                    // The letter goes into the leftmost empty slot where the
                                    // answer has that letter. For "APPLE" and a P key, slot 1 is
                                    // used, or slot 2 if slot 1 is already filled.
                                    for (int index = 0; index < trueAns.length(); index++) {
                                        if (trueAns.charAt(index) == ch.charAt(0)) {
                                            // setCharForAns only fills an empty slot and may end
                                            // the level through checkAnsIsCorrect. That is why the
                                            // slot is recorded only when placement succeeds.
                                            if (setCharForAns(tv, index)) {
                                                revelIndexList.add(index);
                                                isPlaced = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (isPlaced) {
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // The count is reduced only after a letter is placed. The early return above
                    // leaves the hint unspent when nothing could be placed.
                    SharedPrefHelper.delete1RevelCount(getApplicationContext());
                    if (!SharedPrefHelper.getRevel(getApplicationContext())) {
                        SharedPrefHelper.setRevel(getApplicationContext(), true);
                    }
                    updateHintsValue();
                }
            });
            alert.setNegativeButton("No", null).show();
        } else {
             Toast.makeText(this, "You have no hints left", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empties an answer slot and shows its key again. The remove sound plays only if the slot held
     * a letter.
     */
    private void removeCharFromAns(final TextView tvAnsChar) {
        Log.e("log_tag", "removeCharFromAns");

        if (SharedPrefHelper.getSFXVolumeChk(getApplicationContext())) {
            try {
                String charValue = tvAnsChar.getText().toString();
                if (soundPool != null && !charValue.equals("")) {
                    playFromSoundPool(soundPoolMap.get(soundRemoveCharID));
                }
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
        // The selected state marks a wrong full answer (see setWrongAnsColor). Removing any letter
        // from a marked row clears the mark on every slot.
        if (tvAnsChar.isSelected()) {
            setWrongAnsColor(false);
        }
        if (!tvAnsChar.getText().toString().equals("")) {
            // The slot's tag holds the index of the key it came from, which setCharForAns set when
            // the letter was placed.
            int pos = Integer.parseInt(tvAnsChar.getTag().toString().trim());
            Log.e("log_tag", "removeCharFromAns: " + pos);
                tvChar[pos].setVisibility(View.VISIBLE);
                tvAnsChar.setText("");
        }
    }

    /**
     * True when no slot is empty. An answer row with no slots also counts as full.
     */
    private boolean needToChkAns() {
        for (int i = 0; i < tvAnsCharList.size(); i++) {
            TextView tvCharAns = tvAnsCharList.get(i);
            if (tvCharAns.getText().toString().equals("")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Places the key's letter into slot atPos only if that slot is empty, and reports whether it
     * did. Like the overload below, it hides the key, tags the slot and checks the answer once the
     * row is full, but it plays no sound.
     */
    private boolean setCharForAns(TextView tv, int atPos) {
        int pos = Integer.parseInt(tv.getTag().toString().trim());
        char ch = displayCharList.get(pos);
        TextView tvCharAns = tvAnsCharList.get(atPos);
        boolean isPlaced = false;
        if (tvCharAns.getText().toString().equals("")) {
            tvCharAns.setText("" + ch);
            tvCharAns.setTag(pos);
            tv.setVisibility(View.INVISIBLE);
            isPlaced = true;
            if (needToChkAns()) {
                checkAnsIsCorrect();
            }
        }
        return isPlaced;
    }

    /**
     * Puts the key's letter into the first empty slot, left to right. When the row is already full
     * nothing changes and no sound plays.
     */
    private void setCharForAns(TextView tv) {
        int pos = Integer.parseInt(tv.getTag().toString().trim());
        char ch = displayCharList.get(pos);
        for (int i = 0; i < tvAnsCharList.size(); i++) {
            TextView tvCharAns = tvAnsCharList.get(i);
            if (tvCharAns.getText().toString().equals("")) {
                tvCharAns.setText("" + ch);
                tvCharAns.setTag(pos);
                tv.setVisibility(View.INVISIBLE);
                if (SharedPrefHelper.getSFXVolumeChk(getApplicationContext())) {
                    try {
                        if (soundPool != null) {
                            playFromSoundPool(soundPoolMap.get(soundSetCharID));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (needToChkAns()) {
                    Log.e("log_tag", "go for ans chk");
                    checkAnsIsCorrect();
                }
                break;
            }
        }
    }

    /**
     * Joins the slot letters in order and compares them with the answer, upper-cased and stripped
     * of spaces. Only an exact match counts as right; any full but different row counts as wrong.
     */
    private void checkAnsIsCorrect() {
        String trueAns = picWordList.get(currLevelPosition)[2].trim().toUpperCase().replace(" ", "");
        StringBuilder userAns = new StringBuilder();
        for (int i = 0; i < tvAnsCharList.size(); i++) {
            userAns.append(tvAnsCharList.get(i).getText().toString().trim());
        }
        if (trueAns.equals(userAns.toString())) {
            rightAnsAction();
        } else {
          wrongAnsAction();
        }
    }

    /**
     * Sets the selected state on all slots together. true marks the row as wrong and false clears
     * the mark.
     */
    private void setWrongAnsColor(boolean isWrong) {
        for (int i = 0; i < tvAnsCharList.size(); i++) {
            TextView tvCharAns = tvAnsCharList.get(i);
            tvCharAns.setSelected(isWrong);
        }
    }

    /**
     * Ends a solved level. It stops the countdown, stores the next level and its full time, adds
     * the points, checks trophies and opens ResultActivity.
     */
    private void rightAnsAction() {
        IS_PUZZLE_SOLVED = true;
        if (SharedPrefHelper.getSFXVolumeChk(getApplicationContext())) {
            try {
                if (mpWinSound != null && !mpWinSound.isPlaying()) {
                    mpWinSound.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stopLocalTimer();

        // Storing the full time now makes the next level start at 60 seconds. Because
        // IS_PUZZLE_SOLVED is already set, pauseGame will not overwrite it while ResultActivity
        // covers the screen.
        SharedPrefHelper.setLastSaveTime(getApplicationContext(), COUNTDOWN_TIME);
        String trueAns = picWordList.get(currLevelPosition)[2].trim().toUpperCase();
        currLevelPosition++;
        SharedPrefHelper.setLevelPos(getApplicationContext(), currLevelPosition);
        // A position of 4 after the increment means the fourth level (index 3) was just solved,
        // and one Simplify hint is added each time the position reaches 4.
        if (currLevelPosition == 4) {
            SharedPrefHelper.addSimplifyCount(getApplicationContext(), 1);
        }
        // Points are ten per remaining second, so solving with 42 seconds left adds 420. They are
        // added before chkForTrophies, so the point trophies include this solve.
        long score = localtime * 10;
        SharedPrefHelper.addTotalPoints(getApplicationContext(), score);
        // trophy is null when nothing new was earned on this solve.
        String trophy = chkForTrophies();
        Intent intentResult=new Intent(this, ResultActivity.class);
        intentResult.putExtra("ans", trueAns);
        intentResult.putExtra("trophy", trophy);
        startActivityForResult(intentResult, REQUEST_RESULT_ACTION);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Returns the name or key of at most one newly earned trophy and sets its flag, or null.
     * Checks run in a fixed order, so an earlier match returns before any later one is looked at.
     */
    private String chkForTrophies() {
        // An index equal to the list size means the last level was just solved.
        if (picWordList.size() == currLevelPosition) {
            if (!SharedPrefHelper.getPuzzleMaster(getApplicationContext())) {
                SharedPrefHelper.setPuzzleMaster(getApplicationContext(), true);
                return ResultActivity.PUZZLE_MASTER_KEY;
            }
        }

        // diff is the number of seconds used. For example, 48 seconds left gives diff 12, which
        // adds one to the streak of fast solves; 40 left gives diff 20, which resets the streak to
        // 0.
        int diff = COUNTDOWN_TIME - localtime;
        int g15Counter = diff <= 15 ? SharedPrefHelper.getG15Counter(getApplicationContext()) + 1 : 0;
        // Saved before any trophy returns, so a solve that earns a trophy still counts.
        SharedPrefHelper.setG15Counter(getApplicationContext(), g15Counter);
        if (diff <= 15) {
            // A solve within 5 seconds earns Speed Demon the first time. Once that flag is set,
            // such solves go on to the streak checks below.
            if (diff <= 5 && !SharedPrefHelper.getSpeedDemon(getApplicationContext())) {
                SharedPrefHelper.setSpeedDemon(getApplicationContext(), true);
                return "Speed Demon";
            } else if (g15Counter == 5) {
                if (!SharedPrefHelper.getHighFive(getApplicationContext())) {
                    SharedPrefHelper.setHighFive(getApplicationContext(), true);
                    return "High Five";
                }
            } else if (g15Counter == 10) {
                if (!SharedPrefHelper.getPerfectTen(getApplicationContext())) {
                    SharedPrefHelper.setPerfectTen(getApplicationContext(), true);
                    return "Perfect Ten!";
                }

            } else if (g15Counter == 25) {
                if (!SharedPrefHelper.getSlugger(getApplicationContext())) {
                    SharedPrefHelper.setSlugger(getApplicationContext(), true);
                    return "Slugger!";
                }

            } else if (g15Counter == 50) {
                if (!SharedPrefHelper.getBullseye(getApplicationContext())) {
                    SharedPrefHelper.setBullseye(getApplicationContext(), true);
                    return "Bullseye!";
                }
            }

        } else {
            // A solve slower than 15 seconds with at most 5 seconds left earns this trophy the
            // first time.
            if (localtime <= 5) {
                if (!SharedPrefHelper.getBeetTheBuzzer(getApplicationContext())) {
                    SharedPrefHelper.setBeetTheBuzzer(getApplicationContext(), true);
                    return "Beat the buzzer";
                }
            }
        }

        // Point thresholds are checked from the lowest up, and each is awarded once. If a total
        // crosses 10,000 and 25,000 with neither flag set, only the 10,000 trophy comes now and
        // the next comes on a later solve.
        long totalScore = SharedPrefHelper.getTotalPoints(getApplicationContext());
        if (totalScore >= 10000 && !SharedPrefHelper.getPoint10k(getApplicationContext())) {
            SharedPrefHelper.setPoint10k(getApplicationContext(), true);
            return ResultActivity.POINT_10k;
        } else if (totalScore >= 25000 && !SharedPrefHelper.getPoint25k(getApplicationContext())) {
            SharedPrefHelper.setPoint25k(getApplicationContext(), true);
            return ResultActivity.POINT_25k;
        } else if (totalScore >= 50000 && !SharedPrefHelper.getPoint50k(getApplicationContext())) {
            SharedPrefHelper.setPoint50k(getApplicationContext(), true);
            return ResultActivity.POINT_50k;
        } else if (totalScore >= 100000 && !SharedPrefHelper.getPoint100k(getApplicationContext())) {
            SharedPrefHelper.setPoint100k(getApplicationContext(), true);
            return ResultActivity.POINT_100k;
        } else if (totalScore >= 150000 && !SharedPrefHelper.getPoint150k(getApplicationContext())) {
            SharedPrefHelper.setPoint150k(getApplicationContext(), true);
            return ResultActivity.POINT_150k;
        } else if (totalScore >= 250000 && !SharedPrefHelper.getPoint250k(getApplicationContext())) {
            SharedPrefHelper.setPoint250k(getApplicationContext(), true);
            return ResultActivity.POINT_250k;
        }
        return null;
    }

    /**
     * Plays the wrong-answer sound, marks every slot and blinks the answer row. The letters stay
     * in place until the player removes one.
     */
    private void wrongAnsAction() {
        if (SharedPrefHelper.getSFXVolumeChk(getApplicationContext())) {
            try {
                if (mpWrongAns != null && !mpWrongAns.isPlaying()) {
                    mpWrongAns.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setWrongAnsColor(true);
        llAnsChar.startAnimation(AnimationUtils.loadAnimation(GameActivity.this, R.anim.blink));
    }

    /**
     * Plays a loaded sample once at normal rate, scaled by the current music volume. For example,
     * volume 7 of a maximum 15 gives about 0.47 on both channels.
     */
    @SuppressWarnings("deprecation")
    private void playFromSoundPool(int soundId) {
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        float curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float leftVolume = curVolume / maxVolume;
        float rightVolume = curVolume / maxVolume;
        int priority = 1;
        int no_loop = 0;
        float normal_playback_rate = 1f;
        soundPool.play(soundId, leftVolume, rightVolume, priority, no_loop, normal_playback_rate);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same fade transition as the other ways of leaving this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // onActivityResult runs just before onResume. setNextVeldaTra here clears IS_GAME_PAUSED
        // and starts the countdown, so the resumeGame that follows does not start it a second
        // time.
        if (requestCode == REQUEST_RESULT_ACTION && resultCode == RESULT_OK) {
            // Puzzle Master is set when the last level is solved, and currLevelPosition then
            // equals the list size. Finishing here keeps setNextVeldaTra from reading past the end
            // of picWordList.
            if (SharedPrefHelper.getPuzzleMaster(getApplicationContext())) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                updateHintsValue();
                setNextVeldaTra();
            }
        } else if (requestCode == REQUEST_INAPP_ACTION && resultCode == RESULT_OK) {
            // After the other screen returns OK, only the hint counts are redrawn.
            updateHintsValue();
        }
    }

    /**
     * Stops the hint-button animation and the countdown. For an unsolved level it stores the
     * remaining seconds so resumeGame can continue from them.
     */
    private void pauseGame() {
        handlerJumpAnim.removeCallbacks(imgsJumpAnimRun);
        stopLocalTimer();
        if (!IS_PUZZLE_SOLVED) {
            SharedPrefHelper.setLastSaveTime(getApplicationContext(), localtime);
            // The ticking sound is paused without rewinding, so it can carry on if the countdown
            // resumes within the last ten seconds.
            if (mpTimer != null && mpTimer.isPlaying()) {
                mpTimer.pause();
            }
        }
    }

    /**
     * Schedules the hint-button animation 5 seconds from now and restarts the countdown from the
     * stored time if an unsolved level was paused.
     */
    private void resumeGame() {
        handlerJumpAnim.postDelayed(imgsJumpAnimRun, 5000);
        // IS_GAME_PAUSED is set only by stopLocalTimer and cleared by setNextVeldaTra. On the
        // first onResume after onCreate it is still false, so the timer started by setNextVeldaTra
        // is not posted a second time.
        if (isGamePaused() && !IS_PUZZLE_SOLVED) {
            localtime = SharedPrefHelper.getLastSaveTime(getApplicationContext());
            startLocalTimer();
        }
    }

    @Override
    protected void onResume() {
        // The game state is restored before the framework's onResume call, matching the order used
        // in onPause.
        resumeGame();
        super.onResume();
    }

    @Override
    protected void onPause() {
        pauseGame();
        super.onPause();
    }

    /**
     * Frees every MediaPlayer and the SoundPool, stops both repeating runnables and stores the
     * current remaining time.
     */
    @Override
    protected void onDestroy() {
        destroyMediaPlayer(mpClick);
        destroyMediaPlayer(mpJumpAnim);
        destroyMediaPlayer(mpWinSound);
        destroyMediaPlayer(mpWrongAns);
        destroyMediaPlayer(mpChestImpact);
        destroyMediaPlayer(mpTimer);
        destroyMediaPlayer(mpSimplify);
        destroyMediaPlayer(mpRemoveCharFun);
        destroyMediaPlayer(mpRevel);
        if (soundPool != null) {
            soundPool.release();
        }
        stopLocalTimer();
        handlerJumpAnim.removeCallbacks(imgsJumpAnimRun);
        SharedPrefHelper.setLastSaveTime(getApplicationContext(), localtime);
        super.onDestroy();
    }

    private boolean isGamePaused() {
        return IS_GAME_PAUSED;
    }
}
