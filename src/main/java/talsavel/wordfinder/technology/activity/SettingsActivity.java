/*
 * Settings screen with a sound switch, a reset button and a back button, and all three send their
 * clicks to onClick. On open the switch is set from the stored key_sound value, and each click
 * writes its new state back. Reset calls DatabaseAccessor.resetTime and confirms with a toast.
 * Every click then plays the button sound according to the stored value.
 */
package talsavel.wordfinder.technology.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import talsavel.wordfinder.technology.R;
import talsavel.wordfinder.technology.db.DatabaseAccessor;
import talsavel.wordfinder.technology.utils.Utils;

/**
 * Settings: turns the sounds on or off, and clears every category's score and time.
 */
public class SettingsActivity extends Activity implements View.OnClickListener {

    private CompoundButton soundSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Makes sure the database exists before reset can reach it.
        Utils.initDatabaseIfNotInit(this);

        soundSwitch = (CompoundButton) findViewById(R.id.soundSwitch);
        soundSwitch.setChecked(Utils.getSoundValue(this, "key_sound"));
        soundSwitch.setOnClickListener(this);
        findViewById(R.id.resetButton).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.soundSwitch:
                // CompoundButton toggles itself before calling the click listener, so isChecked
                // already holds the new state.
                Utils.putSoundValue(this, "key_sound", soundSwitch.isChecked());
                break;
            case R.id.resetButton:
                DatabaseAccessor.resetTime();
                Toast.makeText(this, "Scores and times cleared", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
        // Runs after the switch, so it reads the value just saved and the new sound setting
        // already applies to this tap. The back button's sound also plays, because finish only
        // schedules the close.
        Utils.playButtonSound(this, Utils.getSoundValue(this, "key_sound"));
    }
}
