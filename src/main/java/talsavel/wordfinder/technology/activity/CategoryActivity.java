/*
 * Lists the categories stored in the database, each row with its name, best time and score, and
 * opens the word search for a tapped row. onCreate attaches an adapter to the list. onResume makes
 * sure the database is set up, reloads the categories and redraws the list, so the rows refresh
 * each time the screen comes back into view. The adapter has no copy of its own and reads the
 * outer items field on every call, so replacing that field and notifying the adapter is what
 * updates the rows.
 */
package talsavel.wordfinder.technology.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talsavel.wordfinder.technology.R;
import talsavel.wordfinder.technology.db.DatabaseAccessor;
import talsavel.wordfinder.technology.model.Category;
import talsavel.wordfinder.technology.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends Activity {

    private ListView listView;
    /**
     * Replaced wholesale by setListItem. The adapter's getCount, getItem and getView all read this
     * field directly.
     */
    private List<Category> items;
    private EfficientAdapter adapter;

    Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        mContext = this;
        setIdAndListener();
    }

    private void setIdAndListener() {
        listView = (ListView) findViewById(R.id.listView);
        // Starts empty so that getCount returns 0 until onResume loads the real categories.
        items = new ArrayList<Category>();
        adapter = new EfficientAdapter(this);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);

        findViewById(R.id.btn_back).setOnClickListener(new BackButtonListener());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The database must be ready before getCategory queries it. onResume runs after onCreate
        // and again on every return to this screen.
        Utils.initDatabaseIfNotInit(this);

        setListItem();
    }

    private void setListItem() {
        items = DatabaseAccessor.getCategory();
        // Items now points to a new list, so the adapter has to be told to query getCount and
        // getView again.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    public class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;

        public EfficientAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are not used; every row reports 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, which saves repeating the
            // findViewById lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.category_container, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.nameView);
                holder.timeView = (TextView) convertView.findViewById(R.id.timeView);
                holder.scoreView = (TextView) convertView.findViewById(R.id.scoreView);
                holder.categoryLayout = (RelativeLayout) convertView.findViewById(R.id.categoryLayout);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Category object = items.get(position);
            holder.nameView.setText(object.getCategory());

            // A score of 0 is shown as a dash instead of a number.
            if (object.getScore() != 0) {
                holder.scoreView.setText(object.getScore() + "");
            } else {
                holder.scoreView.setText("-");
            }

            // The stored time is in seconds and is split into minutes and zero-padded seconds, so
            // 125 gives 2 and 5 and shows as "2:05". Math.abs on each part keeps a negative value
            // from showing minus signs.
            if (object.getTime() != 0) {
                int minute = Math.abs(object.getTime() / 60);
                int second = Math.abs(object.getTime() % 60);
                holder.timeView.setText(minute + ":" + String.format("%02d", second));
            } else {
                holder.timeView.setText("-");
            }

            // A fresh listener is set on each bind, so a recycled row always opens the category at
            // its current position and passes its name and color to WordSearchActivity.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays the click sound according to the stored "key_sound" setting before
                    // moving on.
                    Utils.playButtonSound(CategoryActivity.this, Utils.getSoundValue(CategoryActivity.this, "key_sound"));
                    Intent intent = new Intent(CategoryActivity.this, WordSearchActivity.class);
                    intent.putExtra("key_category", items.get(position).getCategory());
                    intent.putExtra("key_color", items.get(position).getColor());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView nameView, timeView, scoreView;
            RelativeLayout categoryLayout;
        }
    }

    class BackButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
