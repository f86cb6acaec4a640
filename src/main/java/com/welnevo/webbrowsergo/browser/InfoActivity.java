/*
 * Fills the info screen once in onCreate with the app name from Const.APP_NAME and the build's
 * version name prefixed with "Version ".
 */
package com.welnevo.webbrowsergo.browser;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.welnevo.webbrowsergo.BuildConfig;
import com.welnevo.webbrowsergo.Const;
import com.welnevo.webbrowsergo.R;
import com.welnevo.webbrowsergo.databinding.ActivityInfoBinding;

public class InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInfoBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_info);
        // Both texts are written here directly, because the layout's binding carries no variables
        // to set them.
        binding.tvAppName.setText(Const.APP_NAME);
        binding.tvVersion.setText("Version " + BuildConfig.VERSION_NAME);
    }
}
