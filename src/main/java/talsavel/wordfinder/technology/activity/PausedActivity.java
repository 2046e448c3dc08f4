/*
 * Pause menu for a round. It shows the category name and offers resume, close, restart, settings
 * and the category list. Resume, close and the back key all store the current time in milliseconds
 * under "key_time_start" and then finish. Restart and the category list are launched with
 * FLAG_ACTIVITY_CLEAR_TOP but do not finish this screen. Settings opens on top of it.
 */
package talsavel.wordfinder.technology.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import talsavel.wordfinder.technology.R;
import talsavel.wordfinder.technology.utils.Utils;

public class PausedActivity extends Activity implements View.OnClickListener{
	
	private Context context;
	private TextView nameView;
	private ImageView closeView, resumeButton, categoryButton, restartButton, settingsButton;
	private String category,color;
	private boolean isSound = true;

	Activity mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);		
		
		setContentView(R.layout.activity_paused);

		mContext = this;
		
		context = this;
		// The category and color are kept here so they can be passed on when the round is
		// restarted.
		category = getIntent().getStringExtra("key_category");
		color = getIntent().getStringExtra("key_color");
		
		nameView = (TextView) findViewById(R.id.nameView);
		nameView.setText(category);
		
		closeView = (ImageView) findViewById(R.id.closeView);
		closeView.setOnClickListener(this);
		
		resumeButton = (ImageView) findViewById(R.id.resumeButton);
		resumeButton.setOnClickListener(this);
		
		restartButton = (ImageView) findViewById(R.id.restartButton);
		restartButton.setOnClickListener(this);
		
		settingsButton = (ImageView) findViewById(R.id.settingsButton);
		settingsButton.setOnClickListener(this);
		
		categoryButton = (ImageView) findViewById(R.id.categoryButton);
		categoryButton.setOnClickListener(this);
		
	}

	@Override
	@SuppressLint("WrongConstant")
	public void onClick(View v) {
		
		isSound = Utils.getSoundValue(this, "key_sound");
		
		Utils.playButtonSound(context, isSound);
		
		switch (v.getId()) {
		
		case R.id.settingsButton:
			Intent settingsIntent=new Intent(PausedActivity.this, SettingsActivity.class);
			// Settings opens above the pause screen, which stays underneath.
			startActivity(settingsIntent);
			break;
		case R.id.closeView:
			// Close behaves exactly like resume.
			Utils.putLong(this, "key_time_start", System.currentTimeMillis());
			finish();
			break;
			
		case R.id.resumeButton:
			Utils.putLong(this, "key_time_start", System.currentTimeMillis());
			finish();
			break;
		case R.id.restartButton:
			Intent intent = new Intent(PausedActivity.this, WordSearchActivity.class);
			intent.putExtra("key_category", category);
			intent.putExtra("key_color", color);
			// If a WordSearchActivity is already in the back stack, every activity above it, this
			// screen included, is cleared.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.categoryButton:
			Intent categoryIntent = new Intent(PausedActivity.this, CategoryActivity.class);
			// Clears the activities above an existing CategoryActivity, if one is in the back
			// stack.
			categoryIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(categoryIntent);
			break;

		default:
			break;
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled like resume. Returning true stops the default back handling from
		// also running.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			Utils.putLong(this, "key_time_start", System.currentTimeMillis());
			finish();
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}

}
