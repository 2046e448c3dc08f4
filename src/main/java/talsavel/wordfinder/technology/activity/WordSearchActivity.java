/*
 * Runs one word-search game for a category chosen by the caller. onCreate opens the database,
 * loads the category's words and colour into Constants, starts a count-up timer and loads a
 * full-screen ad. Game progress arrives through the static setters and through changes to the
 * default SharedPreferences, which the listener turns into sounds, counter updates, completion or
 * a timer restart. Completion stops the timer, stores the shown time through DatabaseAccessor on a
 * background thread, then finishes and opens CongratulationActivity.
 */
package talsavel.wordfinder.technology.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import talsavel.wordfinder.technology.R;
import talsavel.wordfinder.technology.db.DatabaseAccessor;
import talsavel.wordfinder.technology.utils.Constants;
import talsavel.wordfinder.technology.utils.Utils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class WordSearchActivity extends FragmentActivity implements View.OnClickListener{

	private  ImageView pauseButton;
	private  TextView timerView,foundView;
	/**
	 * Static, so enteredText can write to it without an instance; it holds whichever screen ran
	 * initViews last, and is null before that.
	 */
	private static EditText enteredEdit;
	private int mins,secs;
	private  CountDownTimer timer;
	private  SharedPreferences prefs;
	private  SharedPreferences.OnSharedPreferenceChangeListener sharedPrefListener;
	private  int dpWidth;
	private  int pixelWidth,gameTime=0;
	Activity mContext;
	private DisplayMetrics metrics;
	private float density;
	private String category,color;
	private  Intent intent;
	/**
	 * Static and set through setFound and setSize without an instance; size is the denominator
	 * shown in the found counter.
	 */
	private static int found;
	private static int size;
	private boolean isSound=true;
	private RelativeLayout ll_Ad_Progress;
	private InterstitialAd interstitialAd;
    /**
     * Remaining milliseconds, saved on every tick so that a timer recreated after a pause
     * continues from the same point.
     */
    private long total=Long.MAX_VALUE;
    private RelativeLayout titleLayout;
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.initDatabaseIfNotInit(this);
		// Sets Constants.dimension, selectedColor and wordList before setContentView inflates the
		// layout.
		initVariables();
		setContentView(R.layout.activity_wordsearch);
		
		ll_Ad_Progress = (RelativeLayout)findViewById(R.id.ll_Ad_Progress);
		ll_Ad_Progress.setVisibility(View.VISIBLE);
		// Hides the progress overlay after 5 s even if the ad never answers; onAdLoaded or onError
		// can hide it sooner.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ll_Ad_Progress.setVisibility(View.GONE);
			}
		}, 5000);
		showFbFullAd();
		mContext = this;
		// Reset before showFoundValue posts the counter, so a new game starts at "0/size".
		Constants.FOUND_COUNT=0;
		
		initViews();
		showFoundValue();
	}

	/**
	 * Throws NullPointerException if called before any screen has run initViews.
	 */
	public static void enteredText(String text)
	{
		
		enteredEdit.setText(text);
		enteredEdit.setTextColor(Constants.selectedColor);
	}
	
	private void initVariables()
	{
	    found=0;
		metrics = getResources().getDisplayMetrics();
		density = metrics.density;
		pixelWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Screen width in dp decides the value stored in Constants.dimension, e.g. 1080 px at
		// density 3.0 gives 360 dp and 9, while 1440 px at 3.5 gives 411 dp and 10.
		dpWidth = (int) (pixelWidth / density);
		if(dpWidth>=370)
			Constants.dimension=10;
		else
			Constants.dimension=9;
		
		color=getIntent().getStringExtra("key_color");
		category=getIntent().getStringExtra("key_category");
		Constants.selectedColor=Color.parseColor(color);
		Constants.wordList=DatabaseAccessor.getWordList(category);
		
	
	}
	
	private void navigateToOtherActivity(Intent intent)
	{
		startActivity(intent);
		overridePendingTransition(R.anim.left_in,R.anim.left_out);
	}
	
	private void initViews()
	{
		titleLayout=(RelativeLayout)findViewById(R.id.titleLayout);
		
		timerView=(TextView)findViewById(R.id.timerView);
		// Starts the timer as soon as the views exist.
		showTimer();
		
		pauseButton=(ImageView)findViewById(R.id.pauseButton);
		pauseButton.setOnClickListener(this);
		
		enteredEdit=(EditText)findViewById(R.id.enteredEdit);
		foundView=(TextView)findViewById(R.id.foundView);
		   
		
		
		
	}
	
	private void showFoundValue()
	{
		// Posting delays the first "FOUND_COUNT/size" text until the view's message queue runs it.
		foundView.post(new FoundViewUpdater());
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Kept in a field because SharedPreferences holds registered listeners only weakly; a
		// local listener could be collected and stop receiving changes.
		sharedPrefListener = new PrefsChangeListener();
		prefs.registerOnSharedPreferenceChangeListener(sharedPrefListener);
	}
	
	
	
	
	
	private void gameCompleted()
	{
		new CompleteGameTask().execute();
	}
	
	
	public static void setFound(int fnd)
	{
		found=fnd;
	}
	public static void setSize(int sz)
	{
		Log.i("DREG", " sz ="+ sz);
		size=sz;
	}
	private int getSize()
	{
		return size;
	}
	 private void showTimer()
     {
     	// Starting from Long.MAX_VALUE, the int cast turns the remaining time into a
     	// negative value whose magnitude grows each second, so the display counts up.
     	timer= new CountDownTimer(total, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					total=millisUntilFinished;
					// The cast binds before the division, e.g. when the int cast gives -65001
					// after 65 s, secs is -65, mins is 1 and secs is 5, so "1:05" is shown;
					// gameTime keeps the signed -65.
					secs = (int) millisUntilFinished / 1000;
					gameTime=secs;
					mins = Math.abs(secs / 60);
					secs = Math.abs(secs % 60);
					timerView.setText(mins+":"+String.format("%02d", secs));
				}

				@Override
				public void onFinish() {
					
				}
			}.start();
     }

	@Override
	public void onClick(View v) {
		
		isSound=Utils.getSoundValue(this,"key_sound");
    	Utils.playButtonSound(this, isSound);
		
		switch (v.getId()) {
		case R.id.pauseButton:	
				// Cancelling keeps the last saved total, so a later "key_time_start" change
				// resumes the count from that value.
				timer.cancel();
				Intent intent=new Intent(this,PausedActivity.class);
				intent.putExtra("key_category",category);
				intent.putExtra("key_color",color);
				startActivity(intent);
				overridePendingTransition(R.anim.left_in,R.anim.left_out);
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	
	}

	@Override
	public void onPause() {
		super.onPause();
	    
	}

	@Override
	public void onDestroy() {
		// Stops ticks from updating views of a destroyed screen, and its listener from acting on a
		// later game's preferences.
		if(timer!=null)
		  timer.cancel();
		prefs.unregisterOnSharedPreferenceChangeListener(sharedPrefListener);
		interstitialAd.destroy();
		super.onDestroy();
		
	}


	class FoundViewUpdater implements Runnable{

		
		
		@Override
		public void run() {
			// Shows Constants.FOUND_COUNT, not the found field, e.g. "3/8".
			foundView.setText(Constants.FOUND_COUNT+"/"+getSize());
		}
		
	}
	
	class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener{

		
		@SuppressLint("WrongConstant")
		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
			
			// Plays the level sound and bumps found, but the counter text is taken from
			// Constants.FOUND_COUNT.
			if("key_found".equals(key))
			{
				isSound=Utils.getSoundValue(WordSearchActivity.this,"key_sound");
		    	Utils.playLevelSound(WordSearchActivity.this, isSound);
				Log.i("DREG","Found Before="+found);
				found++;
				Log.i("DREG","Found After="+found);
				
				foundView.setText(Constants.FOUND_COUNT+"/"+getSize());
			
			}
			if("key_game_completed".equals(key))
			{
				Toast.makeText(WordSearchActivity.this, "Game Completed", Toast.LENGTH_SHORT).show();
				gameCompleted();
			}
			
			if("key_time_start".equals(key))
			{
				// Builds a new timer from the saved total; the pause click has already cancelled
				// the previous one.
				showTimer();
			}
		}
		
	}
	class CompleteGameTask extends AsyncTask<String, String, String>
	{
	int time;
	String timeStr;
		@Override
		protected void onPreExecute() {
			
			timer.cancel();
			// Read on the UI thread here, because doInBackground must not touch views.
			timeStr=timerView.getText().toString();
		}
		@Override
		protected String doInBackground(String... params) {

			String t[]=timeStr.split(":");
			// Turns the shown "m:ss" into seconds, e.g. "1:05" gives 65, which is stored as the
			// category's time.
			time=Integer.parseInt(t[0])*60+Integer.parseInt(t[1]);
			DatabaseAccessor.updateTime(category, time);
			
		 return null;	
		
		}
		@Override
		protected void onPostExecute(String result) {
		
			// Finishes this screen before starting CongratulationActivity, which receives both the
			// parsed seconds and the signed gameTime.
			finish();
			intent = new Intent(WordSearchActivity.this,CongratulationActivity.class);
			intent.putExtra("key_category", category);
			intent.putExtra("key_color", color);
			intent.putExtra("key_time",time);
			intent.putExtra("key_game_time", gameTime);
			navigateToOtherActivity(intent);
		
		}
	}
	
	private void showFbFullAd() {

		interstitialAd = new InterstitialAd(WordSearchActivity.this,
				getString(R.string.fb_interstitial));
		interstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onInterstitialDismissed(Ad ad) {

			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// On failure the overlay is hidden after 2 s and no ad is shown.
				Log.i("hr", "onError:n " + adError.getErrorCode() + " "
						+ adError.getErrorMessage());
				
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						
						ll_Ad_Progress.setVisibility(View.GONE);
						
					}
				}, 2000);
				
			}

			@Override
			public void onAdLoaded(Ad ad) {
				if (interstitialAd != null) {
					
					if (interstitialAd.isAdLoaded()) {
						ll_Ad_Progress.setVisibility(View.GONE);
						// The ad is shown as soon as it loads, over the running game.
						interstitialAd.show();
					}
				}

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {
				
				
			}
		});

		interstitialAd.loadAd();
	}

	
}
