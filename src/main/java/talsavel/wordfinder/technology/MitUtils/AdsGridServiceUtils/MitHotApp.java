/*
 * Fetches the ad list requested with adtype VIEWAS_HOTAPP and delivers it through
 * OnMitTrendingAdsLoad. It follows the same path as MitGridAds: the constructor reads the base URL
 * and takes the activity as listener if it implements the interface. When online, it may post the
 * download counter before posting the getad request. setGridAdsResponse parses the reply and calls
 * showAd only when the success code is 1.
 */
package talsavel.wordfinder.technology.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import talsavel.wordfinder.technology.MitUtils.LoadMakSekure;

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

public class MitHotApp {

    /**
     * Same preferences file and key as MitGridAds and OnBackAdsDialog, so the counter gate is
     * shared across all three.
     */
    private static String INSTALL_PREF = "install_pref";
    Activity mContext;
    private String result = "";
    /**
     * Last parsed success code; it stays 0 until a getad response sets it.
     */
    private int success = 0;
    private ArrayList<AdsDataGetSet> arrAdData;
    private String clickedpackagename = "";
    private LoadMakSekure loadMakSekure;
    /**
     * Null unless the activity implements OnMitTrendingAdsLoad or setListener supplies a listener;
     * showAd calls it without checking.
     */
    public OnMitTrendingAdsLoad onMitAdsLoad;

    /**
     * Each request URL is this base plus a page name, joined with no separator.
     */
    private String APP_URL = "";

    public interface OnMitTrendingAdsLoad {
        void onMitTrendingLoading(ArrayList<AdsDataGetSet> arrAdData);
    }

    public MitHotApp(Activity pContext) {

        this.mContext = pContext;

        loadMakSekure = new LoadMakSekure(this.mContext);
        APP_URL = loadMakSekure.MitAdsService();

        arrAdData = new ArrayList<>();

        setListener(onMitAdsLoad);

        if (mContext instanceof OnMitTrendingAdsLoad)
            onMitAdsLoad = (OnMitTrendingAdsLoad) mContext;

        // The fetch begins inside the constructor, so any listener passed to setListener
        // afterwards must be set before the response arrives.
        if (ConnectivityReceiver.isConnected())
            setAdsGridContent();
    }

    public void setListener(OnMitTrendingAdsLoad pOnMitAdsLoad) {
        this.onMitAdsLoad = pOnMitAdsLoad;
    }


    /**
     * The counter is posted only when checkNewInstall reports the flag was unset; the ad request
     * is posted every time.
     */
    public void setAdsGridContent() {
        if (!checkNewInstall()) {
            updateDownloadCounter();
        }
        getAdData();
    }

    /**
     * Read-then-set: the first call ever sees false, stores true and returns false; later calls
     * return true.
     */
    private boolean checkNewInstall() {
        SharedPreferences installpref = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        boolean isInstalled = installpref.getBoolean(INSTALL_PREF, false);
        if (!isInstalled)
            installpref.edit().putBoolean(INSTALL_PREF, true).apply();

        return isInstalled;
    }
    /**
     * A callback needs success 1 and a non-empty list; otherwise nothing is delivered.
     */
    private void showAd() {
        Integer result=null;
        if(success==1){
            if(arrAdData.size()>0){
                result=1;
            }
        }

        if (result!=null&&arrAdData!=null){
            onMitAdsLoad.onMitTrendingLoading(arrAdData);
        }
    }
    private void getAdData() {
        try {
            StringRequest mStringRequest;

            // Volley turns getParams into a form-encoded POST body and sends it with the content
            // type from getBodyContentType.
            mStringRequest = new StringRequest(Request.Method.POST, APP_URL+AdsStaticData.GETAD_URL,

                    new AdsResponseListener(), new AdsErrorListener()) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    // This adtype is the only thing that separates the request from the otherwise
                    // identical one in MitGridAds.
                    params.put(AdsStaticData.KEY_ADTYPE, AdsStaticData.VIEWAS_HOTAPP);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }

            };

            AppController.getInstance().addToRequestQueue(mStringRequest);

        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }

    /**
     * Posts this app's package name to the download counter API.
     */
    private void updateDownloadCounter() {

        try {
            StringRequest mStringRequest;
            mStringRequest = new StringRequest(Request.Method.POST, APP_URL+"updatedownloadcount.php",
                    new StoredResultListener(), new IgnoredErrorListener()) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }

            };

            AppController.getInstance().addToRequestQueue(mStringRequest);

        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }

    /**
     * Failures of counter requests are discarded with no log and no retry.
     */
    class IgnoredErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError pError) {

        }
    }

    /**
     * Keeps the raw response of a counter request in result.
     */
    class StoredResultListener implements Response.Listener<String> {

        @Override
        public void onResponse(String pResponse) {
            result = pResponse;
        }
    }

    class AdsResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String pResponse) {
            setGridAdsResponse(pResponse);
        }
    }

    /**
     * Logs the failure; the listener receives nothing for this fetch.
     */
    class AdsErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError pError) {
            Log.e("Error Grid Ads", "==>" + pError.getMessage());
        }
    }

    /**
     * Each data entry must hold an app name, package and icon. A missing one throws JSONException,
     * which leaves the items parsed so far in arrAdData and skips showAd. A response whose success
     * is not 1 keeps the previous list and calls nothing.
     */
    private void setGridAdsResponse(String pResponse) {
        try {
            JSONObject jsonObject = new JSONObject(pResponse);
            success = jsonObject.getInt(AppConfTags.JSONSUCCESS);
            if (success == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray(AppConfTags.JSONDATA);
                // A fresh list for each fetch, so a repeated one does not add to the last.
                arrAdData = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject object = jsonArray.getJSONObject(i);

                    AdsDataGetSet adsDataGetSet = new AdsDataGetSet();
                    adsDataGetSet.setApp_name(object.getString(AppConfTags.JSONAPPNAME));
                    adsDataGetSet.setPackage_name(object.getString(AppConfTags.JSONPACKAGENAME));
                    adsDataGetSet.setApp_icon(object.getString(AppConfTags.JSONAPPICON));

                    arrAdData.add(adsDataGetSet);

                }
                // Called only inside the success branch, unlike MitGridAds, which calls showAd for
                // any parsed code.
                showAd();
            }
        } catch (JSONException pE) {
            pE.printStackTrace();
        }

    }

    /**
     * Posts the counter for the package the caller names, independent of the install flag, using
     * the same stored-result and ignored-error listeners.
     */
    public void updateCounter(String pPackageName) {

        try {

            StringRequest mStringRequest;

            mStringRequest = new StringRequest(Request.Method.POST, APP_URL+"updatedownloadcount.php",

                    new StoredResultListener(), new IgnoredErrorListener()) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, pPackageName);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }

            };

            AppController.getInstance().addToRequestQueue(mStringRequest);


        } catch (Exception pE) {
            pE.printStackTrace();
        }

    }

}
