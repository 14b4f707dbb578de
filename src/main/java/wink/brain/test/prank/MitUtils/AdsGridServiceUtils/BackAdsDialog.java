/*
 * Shows a non-cancelable exit prompt with No, Yes and More buttons. When the device is online, the
 * prompt also lists ads loaded from a server whose base URL comes from the native LoadMakSekure
 * call. show builds the dialog and starts loadAds. loadAds posts a download count the first time
 * the install flag is found unset, then posts a request for ad type 4. The reply is parsed into
 * adItems and status, and displayAds fills the ListView only when status is 1 and at least one
 * item arrived. Tapping an ad opens that package's page through AppLauncher.
 */
package wink.brain.test.prank.MitUtils.AdsGridServiceUtils;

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
import android.widget.Button;
import android.widget.ListView;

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

import wink.brain.test.prank.MitUtils.AppLauncher;
import wink.brain.test.prank.MitUtils.ConnectivityReceiver;
import wink.brain.test.prank.MitUtils.LoadMakSekure;
import wink.brain.test.prank.R;

public class BackAdsDialog {

    /**
     * GridAdsLoader uses the same key in the same prefs file, so the count is posted once per
     * install, whichever class runs first.
     */
    private static String installPrefKey = "install_pref";
    private Activity activity;
    LoadMakSekure loader;
    private ArrayList<AdItem> adItems;
    private ListView listView;
    /**
     * Holds the server's success value. It stays 0 until a reply parses, so displayAds shows
     * nothing before then.
     */
    private int status = 0;
    private String downloadCountResponse = "";
    private String placeholder = "";
    private String baseUrl = "";

    public BackAdsDialog(Activity mActivity) {
        this.activity = mActivity;
        this.loader = new LoadMakSekure(mActivity);
        // Each request URL is this prefix plus a script name, such as baseUrl + getad.php.
        this.baseUrl = this.loader.MitAdsService();
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = LayoutInflater.from(activity).inflate(
                R.layout.layout_onbackdialog, null);
        Button no = (Button) layout.findViewById(R.id.btn_no_backadsdialog);
        Button yes = (Button) layout.findViewById(R.id.btn_yes_backadsdialog);
        Button more = (Button) layout.findViewById(R.id.btn_more_backadsdialog);
        listView = (ListView) layout.findViewById(R.id.list_adsview_backdialog);
        dialog.setContentView(layout);
        // With these two settings, neither the back key nor a tap outside closes the dialog, so
        // the user has to pick a button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Copying the current attributes keeps the window's other settings while the width is set
        // to fill the screen and the height to fit the content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        assert window != null;
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // A fresh list for each show, so ads from an earlier dialog are not listed twice.
        adItems = new ArrayList<>();
        // When offline, no request is made and the list receives no adapter.
        if (ConnectivityReceiver.isConnected()) {
            loadAds();
        }

        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismissing before finishing keeps the dialog's window from outliving the
                // activity.
                activity.finish();
            }
        });
        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppLauncher.openMoreApps(activity);
            }
        });

    }

    private void loadAds() {
        // checkAndMarkInstalled returns the flag as it was before the call: false the first time,
        // true on every later call. So the count request goes out only once.
        if (!checkAndMarkInstalled()) {
            updateDownloadCount();
        }
        fetchAdList();
    }

    /**
     * Reads the install flag and sets it if it is absent. The return value is the state before
     * this call.
     */
    private boolean checkAndMarkInstalled() {
        SharedPreferences pref = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        boolean installed = pref.getBoolean(installPrefKey, false);
        if (!installed) {
            // apply writes to disk later, but the in-memory prefs read true at once, so a second
            // call right away already returns true.
            pref.edit().putBoolean(installPrefKey, true).apply();
        }
        return installed;
    }

    /**
     * Posts the package name and ad type 4 as a form body. Volley delivers the reply on the main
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

                    // On failure the list stays empty; only the log records the error.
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
                    params.put(AdsApiConstants.adTypeKey, AdsApiConstants.adType4);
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
     * Expects a JSON object with an integer success. When success is 1, it also expects a data
     * array whose entries hold app_name, package_name and app_icon. A missing key or malformed
     * JSON is logged and ends parsing, and any items added before that point are kept.
     */
    private void parseAdList(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            status = jObj.getInt("success");
            if (status == 1) {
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
                    adItems.add(item);
                    // Published again after each item, so AdItem.items ends up as this same list
                    // object.
                    AdItem.setItems(adItems);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after a parse error too, so if success was already read as 1, the entries parsed
        // before the error still appear.
        displayAds();
    }

    /**
     * Example: success 1 with three entries shows a three-row list. Success 0, or success 1 with
     * an empty data array, leaves the list view as it was.
     */
    private void displayAds() {
        boolean result = false;
        if (status == 1) {
            if (adItems.size() > 0) {
                result = true;
            }
        }
        if (result && listView != null) {
            listView.setVisibility(View.VISIBLE);
            AdGridAdapter adapter = new AdGridAdapter(activity,
                    R.layout.ads_listitem_backdialog, adItems);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // position indexes adItems, the same list the adapter draws its rows from.
                    String pacName = adItems.get(position)
                            .getPackageName();
                    AppLauncher.openAppPage(activity, pacName);
                }
            });
        }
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

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
