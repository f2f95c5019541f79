package com.jaldalin.echosystem;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the four bottom tab buttons, the title and the logo in step with the page the ViewPager
 * shows.
 */
public class MainActivity$12 implements ViewPager.OnPageChangeListener {

    public final MainActivity this$0;

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public MainActivity$12(MainActivity mainactivity) {
        this$0 = mainactivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every tab is reset to c_blue before one is highlighted, so the previously selected tab
        // loses its colorPrimary; dropping this leaves two tabs highlighted.
        this$0.tab_btn_home_img.setColorFilter(ContextCompat.getColor(this$0, R.color.c_blue));
        this$0.tab_btn_notif_img.setColorFilter(ContextCompat.getColor(this$0, R.color.c_blue));
        this$0.tab_btn_email_img.setColorFilter(ContextCompat.getColor(this$0, R.color.c_blue));
        this$0.tab_btn_wallet_img.setColorFilter(ContextCompat.getColor(this$0, R.color.c_blue));
        this$0.tab_btn_home_txt.setTextColor(this$0.getResources().getColor(R.color.c_blue));
        this$0.tab_btn_notif_txt.setTextColor(this$0.getResources().getColor(R.color.c_blue));
        this$0.tab_btn_email_txt.setTextColor(this$0.getResources().getColor(R.color.c_blue));
        this$0.tab_btn_wallet_txt.setTextColor(this$0.getResources().getColor(R.color.c_blue));
        // Pages map to tabs in reverse: 3 is home, 2 notifications, 1 email, 0 wallet. Any other
        // position leaves all tabs blue and keeps the old title and logo.
        if (position == 3) {
            this$0.tab_btn_home_img.setColorFilter(ContextCompat.getColor(this$0, R.color.colorPrimary));
            this$0.tab_btn_home_txt.setTextColor(this$0.getResources().getColor(R.color.colorPrimary));
            this$0.act_title.setText(this$0.getString(R.string.p_title_home_frag1));
            this$0.tab_logo.setImageDrawable(this$0.getResources().getDrawable(R.drawable.logo_white));
        }
        if (position == 2) {
            this$0.tab_btn_notif_img.setColorFilter(ContextCompat.getColor(this$0, R.color.colorPrimary));
            this$0.tab_btn_notif_txt.setTextColor(this$0.getResources().getColor(R.color.colorPrimary));
            this$0.act_title.setText(this$0.getString(R.string.p_title_home_frag2));
            this$0.tab_logo.setImageDrawable(this$0.getResources().getDrawable(R.drawable.ic_notifications_none));
        }
        if (position == 1) {
            this$0.tab_btn_email_img.setColorFilter(ContextCompat.getColor(this$0, R.color.colorPrimary));
            this$0.tab_btn_email_txt.setTextColor(this$0.getResources().getColor(R.color.colorPrimary));
            this$0.act_title.setText(this$0.getString(R.string.p_title_home_frag3));
            this$0.tab_logo.setImageDrawable(this$0.getResources().getDrawable(R.drawable.ic_markunread));
        }
        if (position == 0) {
            this$0.tab_btn_wallet_img.setColorFilter(ContextCompat.getColor(this$0, R.color.colorPrimary));
            this$0.tab_btn_wallet_txt.setTextColor(this$0.getResources().getColor(R.color.colorPrimary));
            this$0.act_title.setText(this$0.getString(R.string.p_title_home_frag4));
            this$0.tab_logo.setImageDrawable(this$0.getResources().getDrawable(R.drawable.ic_account_balance_wallet));
        }
    }
}
