package com.obdara.app.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.obdara.app.component.qq.TencentShareWithLogin;

/**
 * Base of the app's pages: hands every activity result on to the QQ component, which takes QQ's
 * replies to login and share requests.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TencentShareWithLogin.shareResultHandle(this, requestCode, resultCode, data);
    }
}
