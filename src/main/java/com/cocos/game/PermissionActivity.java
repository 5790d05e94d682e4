/*
 * Shows a full-screen white launch screen and, on first run, a dialog that loads a web page and
 * offers agree and disagree buttons. Agreeing stores true under the key need_show in the
 * "galvolix" preferences and starts AppActivity. Disagreeing finishes this activity. Later
 * launches read that flag and go straight to AppActivity without the dialog.
 */
package com.cocos.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class PermissionActivity extends Activity {

    private static final String TAG = "KuyouRequestPermissionA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or Android throws. Hiding the title
        // and status bars lets the white layout fill the screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.WHITE);
        relativeLayout.setVisibility(View.VISIBLE);
        setContentView(relativeLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A missing key reads as false, so a first launch shows the dialog; true means the user
        // already agreed.
        if (getSharePreferenceBoolValue(this, "need_show")) {
            justMainGame();
        } else {
            webViewDialog = new WebViewDialog(this);
            webViewDialog.setListener(new WebViewDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                saveSharePreference(getBaseContext(), "need_show", true);
                                justMainGame();
                                // The positive button does not close the dialog by itself, so it
                                // is dismissed here after the game activity has been started.
                                webViewDialog.dismiss();
                            } else {
                                // After this returns, the dialog dismisses itself, because the
                                // negative button always does so.
                                finish();
                            }
                        }
                    })
                    .setTitle("隐私政策")
                    .setNegativeButton("不同意")
                    .setPositiveButton("同意")
                    .setUrl("https://update.gamestudio.example/privacy/zydts.html")
                    .setCancelable(false);
            webViewDialog.show();
        }
    }

    /**
     * Finishing after startActivity removes this screen from the back stack, so Back from the game
     * does not return to it.
     */
    private void justMainGame() {
        startActivity(new Intent(this, AppActivity.class));
        finish();
    }

    public static boolean getSharePreferenceBoolValue(Context context, String distinctId) {
        return context.getSharedPreferences("galvolix", Context.MODE_PRIVATE).getBoolean(distinctId, false);
    }

    /**
     * 保存到共享存储空间中
     *
     * @param mContext
     * @param distinctId
     * @param value
     */
    public static void saveSharePreference(Context mContext, String distinctId, boolean value) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // later getSharePreferenceBoolValue in the same process already sees it.
        SharedPreferences sp = mContext.getSharedPreferences("galvolix", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(distinctId, value);
        edit.apply();
    }


    private WebViewDialog webViewDialog;

}
