/*
 * Main menu. On start it shows a progress overlay, requests a Facebook interstitial that is
 * displayed as soon as it loads, and prepares and loads an AdMob interstitial. It then sets up the
 * database. The menu buttons open the category list, a word search for a random category, the
 * settings screen or a store page. Every screen change except the store page goes through
 * navigateToDetails, which also shows the AdMob ad if one has loaded. The AdMob ad is reloaded
 * after each close. The overlay hides after five seconds, as soon as the Facebook ad loads, or two
 * seconds after that ad fails.
 */
package talsavel.wordfinder.technology.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import talsavel.wordfinder.technology.MitUtils.PlayStoreGo;
import talsavel.wordfinder.technology.R;
import talsavel.wordfinder.technology.db.DataBaseHelper;
import talsavel.wordfinder.technology.db.DatabaseAccessor;
import talsavel.wordfinder.technology.model.Category;
import talsavel.wordfinder.technology.utils.Utils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Random;

public class HomeActivity extends Activity implements View.OnClickListener {

    Activity mContext;

    /**
     * Overwritten on every click. It holds only the intent of the latest navigation.
     */
    private Intent intent;
    private RelativeLayout ll_Ad_Progress;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private InterstitialAd interstitialAd;// facebook ad

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        mContext = this;

        ll_Ad_Progress = (RelativeLayout) findViewById(R.id.ll_Ad_Progress);
        // The overlay covers the menu while the Facebook ad loads. The delayed runnable hides it
        // after 5000 ms even if no ad callback ever arrives.
        ll_Ad_Progress.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_Ad_Progress.setVisibility(View.GONE);
            }
        }, 5000);

        showFbFullAd();
        initAdmobInterstitial(this);
        loadAdmobInterstitial();

        findViewById(R.id.categoryButton).setOnClickListener(this);
        findViewById(R.id.moreButton).setOnClickListener(this);
        findViewById(R.id.settingsButton).setOnClickListener(this);
        findViewById(R.id.quickButton).setOnClickListener(this);

        findViewById(R.id.btn_back).setOnClickListener(new BackButtonListener());

        // Database setup comes before initDB. An exception from initDB is only printed, so the
        // menu still appears.
        DataBaseHelper.manageDatabase(this);

        try {
            DatabaseAccessor.initDB(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        Utils.playButtonSound(this, Utils.getSoundValue(this, "key_sound"));
        // A default target set before the switch. The more button never uses it.
        intent = new Intent(this, CategoryActivity.class);
        switch (v.getId()) {
            case R.id.categoryButton:
                intent = new Intent(this, CategoryActivity.class);
                navigateToDetails(intent);
                break;

            case R.id.quickButton:
                ArrayList<Category> items = DatabaseAccessor.getCategory();
                // With no categories, the quick button does nothing. Otherwise nextInt(size) picks
                // an index from 0 to size-1; for example, with 5 categories it picks 0 to 4.
                if (items.size() > 0) {
                    Category category = items.get(new Random().nextInt(items.size()));
                    intent = new Intent(HomeActivity.this, WordSearchActivity.class);
                    intent.putExtra("key_category", category.getCategory());
                    intent.putExtra("key_color", category.getColor());
                    navigateToDetails(intent);
                }
                break;
            case R.id.moreButton:
                PlayStoreGo.onClickMoreApps(mContext);
                break;
            case R.id.settingsButton:
                intent = new Intent(this, SettingsActivity.class);
                navigateToDetails(intent);
                break;

        }
    }

    private void navigateToDetails(Intent intent) {
        startActivity(intent);
        // The AdMob ad appears only when a load has finished; otherwise the navigation goes ahead
        // without one.
        showAdmobIntrestitial();
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    protected void onDestroy() {
        // interstitialAd is created in onCreate through showFbFullAd, and it is released here with
        // the activity.
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }


    class BackButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }


    private void showFbFullAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                // On failure, the overlay is hidden after a further 2000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_Ad_Progress.setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown only if it reports itself loaded, and the progress overlay is
                // hidden first.
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    return;
                }
                ll_Ad_Progress.setVisibility(View.GONE);
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        interstitialAd.loadAd();
    }



    private void initAdmobInterstitial(Context context) {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requests a new ad once the shown one is closed, so that a loaded ad can be ready
                // for the next navigation.
                loadAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    private void loadAdmobInterstitial() {
        // initAdmobInterstitial must run first; onCreate calls it before the first load.
        if (mInterstitialAd != null) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    private void showAdmobIntrestitial() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

}
