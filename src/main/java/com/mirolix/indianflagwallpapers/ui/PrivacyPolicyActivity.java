/*
 * Shows the privacy policy string in the shared text layout; the disclaimer screen uses the same
 * layout and the same view id.
 */
package com.mirolix.indianflagwallpapers.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mirolix.indianflagwallpapers.R;

public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.tv_text)).setText(R.string.privacy_policy_text);
    }
}
