/*
 * Keeps the main screen's tab bar and header in step with the pager. When a page is selected, all
 * four tab icons and labels are first reset to c_blue. Then the selected tab is drawn in
 * colorPrimary, and the activity's title text and logo image are replaced. It writes view fields
 * held directly on the given MainActivity, so those fields must be set before the pager reports a
 * selection.
 */
package com.jaldalin.echosystem;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * The screen whose tab views and header this listener restyles.
     */
    public final MainActivity activity;

    /**
     * Scroll progress and state changes are ignored; only a settled selection changes the tab bar.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public TabPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Resetting all four first removes the previous highlight without having to remember which
        // tab held it.
        activity.tab_btn_home_img.setColorFilter(ContextCompat.getColor(activity, R.color.c_blue));
        activity.tab_btn_notif_img.setColorFilter(ContextCompat.getColor(activity, R.color.c_blue));
        activity.tab_btn_email_img.setColorFilter(ContextCompat.getColor(activity, R.color.c_blue));
        activity.tab_btn_wallet_img.setColorFilter(ContextCompat.getColor(activity, R.color.c_blue));
        activity.tab_btn_home_txt.setTextColor(activity.getResources().getColor(R.color.c_blue));
        activity.tab_btn_notif_txt.setTextColor(activity.getResources().getColor(R.color.c_blue));
        activity.tab_btn_email_txt.setTextColor(activity.getResources().getColor(R.color.c_blue));
        activity.tab_btn_wallet_txt.setTextColor(activity.getResources().getColor(R.color.c_blue));
        // Positions map to tabs as 3 home, 2 notifications, 1 email, 0 wallet. For example, page 1
        // leaves email in colorPrimary, turns the other three blue and shows the frag3 title. A
        // position outside 0 to 3 only resets the colors and keeps the last title and logo.
        if (position == 3) {
            activity.tab_btn_home_img.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary));
            activity.tab_btn_home_txt.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            activity.act_title.setText(activity.getString(R.string.p_title_home_frag1));
            activity.tab_logo.setImageDrawable(activity.getResources().getDrawable(R.drawable.logo_white));
        }
        if (position == 2) {
            activity.tab_btn_notif_img.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary));
            activity.tab_btn_notif_txt.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            activity.act_title.setText(activity.getString(R.string.p_title_home_frag2));
            activity.tab_logo.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_notifications_none));
        }
        if (position == 1) {
            activity.tab_btn_email_img.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary));
            activity.tab_btn_email_txt.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            activity.act_title.setText(activity.getString(R.string.p_title_home_frag3));
            activity.tab_logo.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_markunread));
        }
        if (position == 0) {
            activity.tab_btn_wallet_img.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary));
            activity.tab_btn_wallet_txt.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            activity.act_title.setText(activity.getString(R.string.p_title_home_frag4));
            activity.tab_logo.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_account_balance_wallet));
        }
    }
}
