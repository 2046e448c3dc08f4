/*
 * Shows a full-width dialog with a grid of advertised apps: its yes button finishes the host
 * activity and its no button only closes the dialog. Showing it starts the same install-gated
 * counter post and a getad request with adtype VIEWAS_BACKDIALOG. The response fills arrAdData,
 * and showAd binds that list to the grid held in adsGridView. Tapping a grid item posts a counter
 * for that package and opens its store page. Nothing is fetched until showOnBackAdsDialog runs.
 */
package talsavel.wordfinder.technology.MitUtils.AdsGridServiceUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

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

public class OnBackAdsDialog {

    /**
     * Shared with MitGridAds and MitHotApp: same preferences file and key, so one flag gates the
     * counter for all three.
     */
    private static String INSTALL_PREF = "install_pref";
    private Activity mContext;
    private String result = "";
    private int success = 0;
    /**
     * Created in showOnBackAdsDialog before the request. setGridAdsResponse appends to it, and the
     * grid adapter and click handler read this same list.
     */
    private ArrayList<AdsDataGetSet> arrAdData;

    private String APP_URL = "";

    private String clickedpackagename = "";
    private LoadMakSekure loadMakSekure;
    /**
     * Written when the dialog is built and read by showAd when the response arrives later; showing
     * the dialog again points it at the new dialog's grid.
     */
    private GridView adsGridView;
    private ListView listViewAds;

    /**
     * Only stores the activity and the base URL; no request starts here.
     */
    public OnBackAdsDialog(Activity pContext) {
        this.mContext = pContext;
        loadMakSekure = new LoadMakSekure(this.mContext);
        APP_URL = loadMakSekure.MitAdsService();
    }

    public void showOnBackAdsDialog() {
        final Dialog dialog = new Dialog(mContext);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater dialogInflater = LayoutInflater.from(mContext);
        // With a null root, the layout params of the layout's own root are dropped; the window
        // attributes set after show then fix the dialog's width and height.
        View dialogView = dialogInflater.inflate(R.layout.layout_onbackdialog, null);
        ImageView noDialogButton = (ImageView) dialogView.findViewById(R.id.btn_no_backadsdialog);
        ImageView yesDialogButton = (ImageView) dialogView.findViewById(R.id.btn_yes_backadsdialog);
        adsGridView = (GridView) dialogView.findViewById(R.id.ads_gridview);

        dialog.setContentView(dialogView);
        // Neither the back key nor a tap outside can close the dialog, so its two buttons are the
        // only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The live window's attributes are copied so that only width and height change; all others
        // keep the dialog's values.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // The list must exist before the response, which appends to it. A new list for each
        // showing also stops a second showing from listing each ad twice.
        arrAdData = new ArrayList<>();
        // When offline, no request is made and the grid stays as the layout defines it.
        if (ConnectivityReceiver.isConnected())
            setAdsGridContent();

        noDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        yesDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mContext.finish();
            }
        });
    }


    /**
     * Posts the counter only when the install flag was unset, then always requests the ads.
     */
    private void setAdsGridContent() {
        if (!checkNewInstall()) {
            updateDownloadCounter();
        }
        getAdData();
    }

    /**
     * Returns the flag's prior value and sets it. The first call reads false, stores true and
     * returns false, so the counter is posted; later calls return true.
     */
    private boolean checkNewInstall() {
        SharedPreferences installpref = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        boolean isInstalled = installpref.getBoolean(INSTALL_PREF, false);
        if (!isInstalled)
            installpref.edit().putBoolean(INSTALL_PREF, true).apply();

        return isInstalled;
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
                    // VIEWAS_BACKDIALOG picks this dialog's ads from the shared getad page.
                    params.put(AdsStaticData.KEY_ADTYPE, AdsStaticData.VIEWAS_BACKDIALOG);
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
     * Entries need an app name, package and icon; a missing one throws JSONException, which keeps
     * the items appended so far and skips showAd. Unlike the other two ad classes, this method
     * does not replace the list, so it relies on showOnBackAdsDialog creating it.
     */
    private void setGridAdsResponse(String pResponse) {
        try {
            JSONObject jsonObject = new JSONObject(pResponse);
            success = jsonObject.getInt(AppConfTags.JSONSUCCESS);
            if (success == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray(AppConfTags.JSONDATA);
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject object = jsonArray.getJSONObject(i);

                    AdsDataGetSet adsDataGetSet = new AdsDataGetSet();
                    adsDataGetSet.setApp_name(object.getString(AppConfTags.JSONAPPNAME));
                    adsDataGetSet.setPackage_name(object.getString(AppConfTags.JSONPACKAGENAME));
                    adsDataGetSet.setApp_icon(object.getString(AppConfTags.JSONAPPICON));

                    arrAdData.add(adsDataGetSet);

                }
            }
            // Runs for any parsed success code; showAd tests the code and the list size itself.
            showAd();
        } catch (JSONException pE) {
            pE.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    private void showAd() {
        // The grid is revealed and filled only when success is 1, at least one ad was parsed and a
        // grid view exists; otherwise the grid is left untouched.
        boolean is_success = success == 1 && arrAdData.size() > 0;
        if (is_success && adsGridView != null) {
            adsGridView.setVisibility(View.VISIBLE);
            // The adapter shares arrAdData, so grid position p maps to arrAdData.get(p) in the
            // click handler below.
            adsGridView.setAdapter(new AdsGridAdapter(mContext, R.layout.ads_griditem, arrAdData));

            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent,
                                        final View view, int position, long id) {
                    clickedpackagename = arrAdData.get(position).getPackage_name();
                    // The counter request is only queued here, so the store page opens without
                    // waiting for it.
                    updateCounter(clickedpackagename);
                    PlayStoreGo.onClickToGoPlayStore(mContext, clickedpackagename);
                }
            });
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
     * Posts the same counter for a caller-given package, but its inline listeners discard both the
     * response and any error instead of storing result.
     */
    public void updateCounter(String pPackageName) {

        try {

            StringRequest mStringRequest;

            mStringRequest = new StringRequest(Request.Method.POST, APP_URL+"updatedownloadcount.php",

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {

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
     * Logs getad failures; the grid stays as it was.
     */
    class AdsErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError pError) {
            Log.e("Error Grid Ads", "==>" + pError.getMessage());
        }
    }

    class AdsResponseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String pResponse) {
            setGridAdsResponse(pResponse);
        }
    }


    class IgnoredErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError pError) {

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

}
