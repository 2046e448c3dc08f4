/*
 * Shows a screen built from the activity_demo layout, adding nothing beyond the standard activity
 * lifecycle.
 */
package talsavel.wordfinder.technology;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DemoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
    }

}
