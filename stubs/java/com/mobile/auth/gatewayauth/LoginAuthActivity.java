// Stand-in for the Aliyun number-auth (one-key login) SDK (not served): the SDK's authorisation page; never opened here.
package com.mobile.auth.gatewayauth;

import androidx.appcompat.app.AppCompatActivity;

public class LoginAuthActivity extends AppCompatActivity {
}
