/*
 * Fetches a list of type-3 ads from the server at the native base URL and hands it to an
 * OnAdsLoadedListener. The constructor starts loading at once when the device is online. The
 * listener is the activity if the activity implements the interface, and setListener replaces it.
 * The first time the shared install flag is found unset, a download count is also posted. The
 * parsed list reaches the listener only when success is 1 and the list is not empty.
 */
package wink.brain.test.prank.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wink.brain.test.prank.MitUtils.ConnectivityReceiver;
import wink.brain.test.prank.MitUtils.LoadMakSekure;

public class GridAdsLoader {

    private static String installPrefKey = "install_pref";
    Activity activity;
    LoadMakSekure loader;
    public OnAdsLoadedListener listener;

    public GridAdsLoader(Activity mActivity) {
        this.activity = mActivity;
        this.loader = new LoadMakSekure(this.activity);
        this.baseUrl = this.loader.MitAdsService();
        this.adItems = new ArrayList<>();
        this.setListener(listener);
        // Only an activity that implements OnAdsLoadedListener becomes the listener; otherwise the
        // caller has to call setListener before a reply arrives.
        if (this.activity instanceof OnAdsLoadedListener) {
            this.listener = ((OnAdsLoadedListener) this.activity);
        }
        // Loading starts inside the constructor, so an object built while offline loads nothing
        // until loadAds is called.
        if (ConnectivityReceiver.isConnected()) {
            this.loadAds();
        }
    }

    public void setListener(OnAdsLoadedListener listener) {
        this.listener = listener;
    }

    private ArrayList<AdItem> adItems;
    private int successStatus = 0;
    private String downloadCountResponse = "";
    private String pendingResponse = "";
    private String baseUrl = "";

    /**
     * Each call posts the ad request again. The count request goes out only while the install flag
     * is still unset.
     */
    public void loadAds() {
        if (!checkAndMarkInstalled()) {
            updateDownloadCount();
        }
        fetchAdList();
    }

    /**
     * Shares the install_pref key and prefs file with BackAdsDialog, so a flag set by either class
     * counts for both. Returns the value from before it was marked.
     */
    private boolean checkAndMarkInstalled() {
        SharedPreferences pref = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        boolean installed = pref.getBoolean(installPrefKey, false);
        if (!installed) {
            pref.edit().putBoolean(installPrefKey, true).apply();
        }
        return installed;
    }

    /**
     * Example: success 1 with two ads calls onAdsLoaded once with both. Success 0, or an empty
     * data array, calls nothing.
     */
    private void notifyListener() {
        boolean result = false;
        if (successStatus == 1) {
            if (adItems.size() > 0) {
                result = true;
            }
        }
        if (result && adItems != null) {
            // When success is 1 and the list is not empty, the listener receives the same list
            // object that AdItem.items holds.
            listener.onAdsLoaded(adItems);
        }
    }

    /**
     * Posts the package name and ad type 3 as a form body. Volley delivers the reply on the main
     * thread to parseAdList.
     */
    private void fetchAdList() {
        try {
            String url = baseUrl + AdsApiConstants.getAdScript;

            StringRequest strReq = new StringRequest(
                    Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            parseAdList(response);

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    // On failure the listener is not called; the error is only logged.
                    Log.e("Error Grid Ads",
                            "==>" + error.getMessage());
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return AdsApiConstants.formContentType;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsApiConstants.packageNameKey, activity.getPackageName());
                    params.put(AdsApiConstants.adTypeKey, AdsApiConstants.adType3);
                    return params;
                }

            };

            // Queued with the default tag, so cancelPendingRequests(AppController.TAG) cancels it.
            AppController.getInstance().addToRequestQueue(strReq);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * successStatus is read before the data array, so a parse that stops partway still passes on
     * the entries read so far when success was 1.
     */
    private void parseAdList(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            successStatus = jObj.getInt("success");
            if (successStatus == 1) {
                // A fresh list for each answer, so a further loadAds does not repeat the ads.
                adItems = new ArrayList<>();
                JSONArray infoArr = jObj.getJSONArray("data");
                for (int i = 0; i < infoArr.length(); i++) {
                    JSONObject adObj = infoArr.getJSONObject(i);
                    String appName = adObj.getString("app_name");
                    String packageName = adObj
                            .getString("package_name");
                    String icon = adObj.getString("app_icon");
                    AdItem item = new AdItem();
                    item.setAppName(appName);
                    item.setPackageName(packageName);
                    item.setIconUrl(icon);
                    // A bad entry stops the loop but keeps the items before it.
                    adItems.add(item);
                    AdItem.setItems(adItems);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This also runs after a parse error. In that case, if the reply's success value was not
        // read, successStatus and adItems keep their values from an earlier reply.
        notifyListener();
    }

    /**
     * Posts only the package name. The reply is stored in downloadCountResponse, and errors are
     * ignored.
     */
    private void updateDownloadCount() {
        try {
            String url = baseUrl + "updatedownloadcount.php";
            StringRequest strReq = new StringRequest(
                    Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            downloadCountResponse = response;
                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public String getBodyContentType() {
                    return AdsApiConstants.formContentType;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsApiConstants.packageNameKey, activity.getPackageName());
                    return params;
                }

            };

            AppController.getInstance().addToRequestQueue(strReq);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives the non-empty ad list on the main thread.
     */
    public interface OnAdsLoadedListener {
        void onAdsLoaded(ArrayList<AdItem> adItems);
    }

}
