/*
 * Fetches the list of advertised apps for the main grid from a remote ads service and hands it to
 * a listener. The constructor reads the base URL from LoadMakSekure and takes the activity as
 * listener if it implements OnMitAdsLoad. When ConnectivityReceiver reports a connection, it runs
 * setAdsGridContent, which may post the download counter and then posts a getad request.
 * AdsResponseListener routes the reply to setGridAdsResponse, and the parsed items reach the
 * listener through showAd.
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

public class MitGridAds {

    /**
     * Key of a flag in the preferences file named after the app package. MitHotApp and
     * OnBackAdsDialog use the same file and key, so whichever of the three runs first sets it for
     * all of them.
     */
    private static String INSTALL_PREF = "install_pref";
    Activity mContext;
    private String result = "";
    private int success = 0;
    private ArrayList<AdsDataGetSet> arrAdData;
    private String clickedpackagename = "";
    private LoadMakSekure loadMakSekure;
    public OnMitAdsLoad onMitAdsLoad;

    /**
     * Each request URL is this base followed directly by a page name such as getad.php, with no
     * separator added.
     */
    private String APP_URL = "";

    public interface OnMitAdsLoad {
        void onMitGridLoading(ArrayList<AdsDataGetSet> arrAdData);
    }

    public MitGridAds(Activity pContext) {

        this.mContext = pContext;
        loadMakSekure = new LoadMakSekure(this.mContext);
        APP_URL = loadMakSekure.MitAdsService();
        arrAdData = new ArrayList<>();

        setListener(onMitAdsLoad);

        // Only an activity implementing OnMitAdsLoad becomes the listener here. Otherwise the
        // field stays null until setListener is called, and that call must happen before a getad
        // response arrives.
        if (mContext instanceof OnMitAdsLoad)
            onMitAdsLoad = (OnMitAdsLoad) mContext;

        // When offline nothing is requested and nothing retries; a caller can run
        // setAdsGridContent again later.
        if (ConnectivityReceiver.isConnected())
            setAdsGridContent();
    }

    public void setListener(OnMitAdsLoad pOnMitAdsLoad) {
        this.onMitAdsLoad = pOnMitAdsLoad;
    }


    public void setAdsGridContent() {
        if (!checkNewInstall()) {
            updateDownloadCounter();
        }
        getAdData();
    }

    /**
     * Returns the flag as it was before this call and sets it if unset. On the first run it reads
     * false, writes true and returns false, so setAdsGridContent posts the counter; every later
     * run reads true and skips it.
     */
    private boolean checkNewInstall() {
        SharedPreferences installpref = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        boolean isInstalled = installpref.getBoolean(INSTALL_PREF, false);
        if (!isInstalled)
            installpref.edit().putBoolean(INSTALL_PREF, true).apply();

        return isInstalled;
    }
    /**
     * The listener is called only when success is 1 and at least one ad was parsed. A success of
     * 0, or a success of 1 with an empty data array, gives no callback. The listener is called
     * without a null check.
     */
    private void showAd() {
        Integer result=null;
        if(success==1){
            if(arrAdData.size()>0){
                result=1;
            }
        }

        if (result!=null&&arrAdData!=null){
            onMitAdsLoad.onMitGridLoading(arrAdData);
        }
    }
    private void getAdData() {
        try {


            StringRequest mStringRequest;


            mStringRequest = new StringRequest(Request.Method.POST, APP_URL+AdsStaticData.GETAD_URL,

                    new AdsResponseListener(), new AdsErrorListener()) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    // adtype VIEWAS_MAINGRID selects this grid's ads; the other ad classes send
                    // different codes to the same page.
                    params.put(AdsStaticData.KEY_ADTYPE, AdsStaticData.VIEWAS_MAINGRID);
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
     * Expects an object with a success code and, when that code is 1, a data array whose entries
     * each hold an app name, package and icon. A missing field throws JSONException, which ends
     * the parse and skips showAd. For example, with five entries where the third lacks an icon,
     * arrAdData keeps two and the listener hears nothing.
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
            }
            // Runs for any parsed success value; the check inside showAd stops the callback when
            // the value is not 1.
            showAd();
        } catch (JSONException pE) {
            pE.printStackTrace();
        }
    }

    /**
     * Posts the counter for a package the caller names, such as a clicked ad, regardless of the
     * install flag.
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

    /**
     * Keeps the raw body of a counter response in result.
     */
    class StoredResultListener implements Response.Listener<String> {

        @Override
        public void onResponse(String pResponse) {

            result = pResponse;
        }
    }

    class IgnoredErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError pError) {

        }
    }

    class AdsResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String pResponse) {
            setGridAdsResponse(pResponse);
        }
    }

    /**
     * Failures are only logged, so the listener simply never gets a callback for that fetch.
     */
    class AdsErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError pError) {
            Log.e("Error Grid Ads", "==>" + pError.getMessage());
        }
    }

}
