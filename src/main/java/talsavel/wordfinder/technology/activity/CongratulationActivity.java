/*
 * Shown at the end of a round. It reads the category, color and elapsed seconds from the launching
 * intent, plays the level sound and shows the points computed from the time. When a time is given,
 * it also saves the score for the category and shows the time. Each choice starts a new word
 * search for the same category, opens the category list, or goes to the home screen. Every choice
 * uses FLAG_ACTIVITY_CLEAR_TOP and then finishes this screen.
 */
package talsavel.wordfinder.technology.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import talsavel.wordfinder.technology.R;
import talsavel.wordfinder.technology.db.DatabaseAccessor;
import talsavel.wordfinder.technology.utils.Utils;

public class CongratulationActivity extends Activity implements View.OnClickListener{
	

	private Context context;
	private TextView timeView,pointView, subView;
	private ImageView closeView;
	private String category, color;
	private LinearLayout againLayout,newLayout,lobyLayout;
	private int timeSec;
	private boolean isSound = true;


	Activity mContext;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);		
		
		setContentView(R.layout.activity_congratulation);	
		
		context = this;

		mContext = this;


		
		category = getIntent().getStringExtra("key_category");
		color = getIntent().getStringExtra("key_color");
		// Elapsed seconds, defaulting to 0 when the extra is missing. A value of -1 skips both the
		// score save and the time display below.
		timeSec = getIntent().getIntExtra("key_time", 0);
		
		isSound = Utils.getSoundValue(this, "key_sound");
		Utils.playLevelSound(this, isSound);
		
		closeView = (ImageView) findViewById(R.id.closeView);
		closeView.setOnClickListener(this);
		
		timeView = (TextView) findViewById(R.id.timeView);
		pointView = (TextView) findViewById(R.id.pointsView);
		subView = (TextView) findViewById(R.id.subView);
		subView.setText(category);

		
		againLayout = (LinearLayout) findViewById(R.id.againLayout);
		againLayout.setOnClickListener(this);
		newLayout = (LinearLayout) findViewById(R.id.newLayout);
		newLayout.setOnClickListener(this);
		lobyLayout = (LinearLayout) findViewById(R.id.lobbyLayout);
		lobyLayout.setOnClickListener(this);
		findViewById(R.id.main_screen).setOnClickListener(this);
		
		// The points text is set even when timeSec is -1.
		pointView.setText(Utils.getPont(timeSec)+" Points");
		
		if(timeSec != -1)
		{
			// The score is written to the database before the time is shown. The time uses the
			// same split as the category list, so 75 shows as "1:15".
			DatabaseAccessor.updateScore(category, Utils.getPont(timeSec));
			int minute=Math.abs(timeSec/60);		    
		    int second=Math.abs(timeSec%60);
		    timeView.setText(minute+":"+String.format("%02d",second));
		}			
		
	}

	@Override
	@SuppressLint("WrongConstant")
	public void onClick(View v) {
		// The sound setting is read again on each click, so a change made in settings takes effect
		// here.
		isSound = Utils.getSoundValue(this, "key_sound");
		
		Utils.playButtonSound(context, isSound);
		
		switch (v.getId()) {
		
		case R.id.closeView:
			Intent intent = new Intent(CongratulationActivity.this, WordSearchActivity.class);
			intent.putExtra("key_category", category);
			intent.putExtra("key_color", color);
			// If a WordSearchActivity is already in the back stack, the activities above it are
			// removed instead of a new game screen being stacked on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.main_screen:
			Intent mainIntent = new Intent(CongratulationActivity.this, HomeActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainIntent);
			finish();
			break;

		case R.id.lobbyLayout:
			Intent lobby = new Intent(CongratulationActivity.this, CategoryActivity.class);
			lobby.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(lobby);
			finish();
			break;

		// "Again" and "new" both lead to the same fresh round of this category.
		case R.id.againLayout:
		case R.id.newLayout:
			Intent newIntent = new Intent(CongratulationActivity.this, WordSearchActivity.class);
			newIntent.putExtra("key_category", category);
			newIntent.putExtra("key_color", color);
			newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(newIntent);
			finish();
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
