/*
 * Fetches a list of promoted apps from a server and shows it in a grid, and posts download-counter
 * updates back to the same server. When a connection exists, onCreate calls setAdsGridContent,
 * which queues a Volley POST. Its response is parsed into arrAdData and the success flag, which
 * showAd then reads to fill the grid. Tapping a grid item posts a counter update for that app's
 * package and opens its store page. The activity's own package is counted once, on the first load,
 * through a flag kept in SharedPreferences.
 */
package talsavel.wordfinder.technology.MitUtils.AdsGridServiceUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import talsavel.wordfinder.technology.MitUtils.LoadMakSekure;
import talsavel.wordfinder.technology.MitUtils.PlayStoreGo;
import talsavel.wordfinder.technology.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TrendingAppActivity extends AppCompatActivity {

    private Activity mContext;
    private LoadMakSekure loadMakSekure;

    private String APP_URL = "";
    private GridView adsGridView ;
    private ArrayList<AdsDataGetSet> arrAdData;

    private static String INSTALL_PREF = "install_pref";
    private int success = 0;
    private String result = "";
    private String clickedpackagename = "";


    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trendind_app);
        mContext = TrendingAppActivity.this;
        loadMakSekure = new LoadMakSekure(mContext);
        // Base address for both requests: GETAD_URL and "updatedownloadcount.php" are appended to
        // it.
        APP_URL = loadMakSekure.MitAdsService();

        ImageView backBtn  = (ImageView)findViewById(R.id.btn_Adsback);
        RelativeLayout noInternetLayout = (RelativeLayout)findViewById(R.id.no_internet_layout);
        adsGridView = (GridView) findViewById(R.id.ads_gridview);

        arrAdData = new ArrayList<>();
        // With no connection, only the no-internet layout is shown and no request is made, so the
        // first-load counter is not spent either.
        if(ConnectivityReceiver.isConnected()){
            noInternetLayout.setVisibility(View.GONE);
            setAdsGridContent();
        }else{
            noInternetLayout.setVisibility(View.VISIBLE);
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }});
    }
    private void setAdsGridContent() {
        // checkNewInstall returns false only on its first call, so the app's own counter is posted
        // once, on the first connected load of this screen.
        if (!checkNewInstall()) {
            updateDownloadCounter();
        }
        getAdData();
    }
    private void updateDownloadCounter() {
        updateCounter(mContext.getPackageName());
    }
    private void getAdData() {
        try {
            // Volley delivers both callbacks on the main thread, so setGridAdsResponse can touch
            // views directly. A network or server error is only logged, and the grid keeps its
            // layout state.
            StringRequest sr = new StringRequest(Request.Method.POST, APP_URL + AdsStaticData.GETAD_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            setGridAdsResponse(response);

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e("Error Grid Ads","==>" + volleyError.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    params.put(AdsStaticData.KEY_ADTYPE, AdsStaticData.VIEWAS_TRENDING_APPS);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    // Returned as the body content type, so the server reads the getParams map in
                    // that form.
                    return AdsStaticData.STR_ADDHEADER;
                }
            };
            AppController.getInstance().addToRequestQueue(sr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    class ResultListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            result=response;
        }
    }
    private void setGridAdsResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing or non-integer success key throws JSONException, caught below, and showAd
            // is then never called.
            success = jsonObject.getInt(AppConfTags.JSONSUCCESS);
            if (success == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray(AppConfTags.JSONDATA);
                // If any item lacks a name, package or icon, the loop stops there. Items added
                // before it stay in arrAdData, but showAd is skipped.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    AdsDataGetSet adsDataGetSet = new AdsDataGetSet();
                    adsDataGetSet.setApp_name(object.getString(AppConfTags.JSONAPPNAME));
                    adsDataGetSet.setPackage_name(object.getString(AppConfTags.JSONPACKAGENAME));
                    adsDataGetSet.setApp_icon(object.getString(AppConfTags.JSONAPPICON));
                    arrAdData.add(adsDataGetSet);
                }
            }
            showAd();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("WrongConstant")
    private void showAd() {
        // Shown only when the server reported success 1 and sent at least one item. For example,
        // success 1 with an empty data array leaves the grid untouched.
        boolean isShow = (success == 1 && arrAdData.size() > 0);
        if (isShow && adsGridView != null) {
            adsGridView.setVisibility(View.VISIBLE);
            adsGridView.setAdapter(new AdsGridAdapter(mContext, R.layout.ads_griditem, arrAdData));
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                    // index is a position in the same list handed to the adapter, so it picks the
                    // tapped app's entry.
                    clickedpackagename = arrAdData.get(index).getPackage_name();
                    // The counter POST is queued without waiting for it, and the store page opens
                    // at once.
                    updateCounter(clickedpackagename);
                    PlayStoreGo.onClickToGoPlayStore(mContext, clickedpackagename);
                }
            });
        }
    }
    public void updateCounter(String packageName) {
        try {
            // The reply is stored in result by ResultListener, and errors are silently dropped.
            StringRequest sr = new StringRequest(Request.Method.POST, APP_URL + "updatedownloadcount.php",
                    new ResultListener(), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, packageName);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }
            };
            AppController.getInstance().addToRequestQueue(sr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Returns the flag as it was before this call. The first call finds false, stores true and
     * returns false; every later call returns true.
     */
    private boolean checkNewInstall() {
        // The preferences file is named after the app's package, so the flag survives restarts
        // until app data is cleared.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        boolean isInstalled = sharedPreferences.getBoolean(INSTALL_PREF, false);
        if (!isInstalled) {
            sharedPreferences.edit().putBoolean(INSTALL_PREF, true).apply();
        }

        return isInstalled;
    }
}
