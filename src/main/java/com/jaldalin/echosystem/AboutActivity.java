/*
 * Shows a static about screen. onCreate fills one text view from an HTML string with a clickable
 * link, sets a fixed version label on another, and closes the screen from a button. The context
 * wrap in attachBaseContext runs before onCreate, so the views inflated there already go through
 * ViewPump.
 */
package com.jaldalin.echosystem;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class AboutActivity extends AppCompatActivity {

    public ImageButton btnClose;
    public TextView mTxt, vTxt;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context routes layout inflation through ViewPump, so its interceptors
        // can alter each view as it is created.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        this.mTxt = findViewById(R.id.m_text);
        this.vTxt = findViewById(R.id.v_txt);
        this.btnClose = findViewById(R.id.btn_close);

        // Android N added the flags argument to Html.fromHtml, and older releases only have the
        // one-argument form, so the same markup is passed both ways. FROM_HTML_MODE_LEGACY keeps
        // the older parsing behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTxt.setText(Html.fromHtml("لمزيد من المعلومات اتصل بنا <br>تطبيق تليغرام <a href=\"https://t.me/app_support\">app_support@</a> <br>" +
                    " الاتصال الهاتفي على الرقم: 5555<br>" +
                    " ايميل: info@app-portal.example<br><br>" +
                    " جميع الحقوق محفوظة<br>" +
                    " نظام هويتي 2020",Html.FROM_HTML_MODE_LEGACY));
        } else {
            mTxt.setText(Html.fromHtml("لمزيد من المعلومات اتصل بنا <br>تطبيق تليغرام <a href=\"https://t.me/app_support\">app_support@</a> <br>" +
                    " الاتصال الهاتفي على الرقم: 5555<br>" +
                    " ايميل: info@app-portal.example<br><br>" +
                    " جميع الحقوق محفوظة<br>" +
                    " نظام هويتي 2020"));
        }
        // Without a LinkMovementMethod the anchor in the parsed HTML is drawn as a link, but taps
        // on it do nothing.
        mTxt.setMovementMethod(LinkMovementMethod.getInstance());

        // The version label is a literal and is not read from the package info.
        vTxt.setText("V 1.0.8");


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
