/*
 * Runs the app's startup screen: with a network connection it requests an id, then fetches remote
 * link settings before opening MainActivity; without one it shows a blocking error dialog.
 * Utility.getId receives this activity as its GetIdInterface, and both onSuccess and onFailed lead
 * to getData, so a failed id lookup does not stop startup. getData stores the three share and rate
 * links through SharedPrefs, and every outcome of that request ends in goToMain.
 */
package com.mirolix.indianflagwallpapers.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mirolix.indianflagwallpapers.APIs.APIClient;
import com.mirolix.indianflagwallpapers.APIs.APIInterface;
import com.mirolix.indianflagwallpapers.APIs.GetIdInterface;
import com.mirolix.indianflagwallpapers.R;
import com.mirolix.indianflagwallpapers.models.DataModel;
import com.mirolix.indianflagwallpapers.utils.DialogAsync;
import com.mirolix.indianflagwallpapers.utils.SharedPrefs;
import com.mirolix.indianflagwallpapers.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity implements GetIdInterface {

    Activity activity;
    APIInterface apiInterface;
    private String appUrl;


    /**
     * Holds the id from onSuccess; getData does not send it, because its own local variable
     * shadows this field.
     */
    String aid = "";
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        activity=this;
        // This preferences file is where onSuccess writes the "aid" key.
        preferences = getSharedPreferences("Indian Flag Wallpapers", MODE_PRIVATE);

        apiInterface= APIClient.getClient().create(APIInterface.class);
        appUrl= Utility.getAppUrl(activity);

        // Without a connection no request is made, and the dialog's button closes the splash
        // screen instead of moving on.
        if (Utility.hasConnection(activity)){
            Utility.getId(this);
        }else {
            new ViewDialog().showDialog(activity,getString(R.string.error_internet));
        }
    }

    @Override
    public void onSuccess(String aid) {
        this.aid=aid;

        //save the id in shared preferences
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("aid", this.aid);
        // commit writes synchronously, so the id is stored before getData starts the request.
        editor.commit();

        getData();
    }

    @Override
    public void onFailed(String message) {
        getData();
    }

    public class ViewDialog {
        public void showDialog(Activity activity, String msg){
            final Dialog dialog = new Dialog(activity,R.style.MyDialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog cannot be cancelled, so its button is the only way to dismiss it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_internet_error);

            TextView text = dialog.findViewById(R.id.text_dialog);
            text.setText(msg);

            Button dialogBtnYes = dialog.findViewById(R.id.btn_dialog);
            dialogBtnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // finish here closes the enclosing SplashActivity, not the dialog.
                    finish();
                }
            });

            dialog.show();
        }
    }

    void goToMain(){

        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        // Finishing removes the splash screen from the back stack, so Back from MainActivity does
        // not return to it.
        finish();
    }

    private void getData() {
        DialogAsync.getInstance(activity).show();
        // The request always uses the fixed value "IFW", whatever id was received.
        String aid="IFW";
        apiInterface.doGetData(aid).enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(Call<DataModel> call, Response<DataModel> response) {
                DialogAsync.getInstance(activity).dismiss();

                if (response.body() != null){
                    DataModel dataModel = response.body();

                    // A failure while reading or storing one link is only logged, and startup
                    // still continues to goToMain.
                    try {

                        new SharedPrefs(activity).setAppShareLink(dataModel.getAppShareLink());
                        new SharedPrefs(activity).setAppRateLink(dataModel.getAppRateLink());
                        new SharedPrefs(activity).setStatusShareLink(dataModel.getStatusShareLink());

                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                }else {

                    // The appUrl fallback applies only when no status share link was stored
                    // earlier, so links saved on a previous successful run are kept.
                    if (Utility.isNull(new SharedPrefs(activity).getStatusShareLink())){

                        new SharedPrefs(activity).setAppShareLink(appUrl);
                        new SharedPrefs(activity).setAppRateLink(appUrl);
                        new SharedPrefs(activity).setStatusShareLink(appUrl);
                    }
                }
                goToMain();
            }

            @Override
            public void onFailure(Call<DataModel> call, Throwable t) {
                // A network failure leaves all stored links untouched, and startup still continues
                // to MainActivity.
                call.cancel();

                DialogAsync.getInstance(activity).dismiss();
                goToMain();
            }
        });
    }
}
