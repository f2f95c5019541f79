/*
 * Builds a home dashboard from static data held on MainActivity: a profile header, stat tiles, a
 * survey card and a news list. onCreateView binds the views, wires the tile clicks and registers a
 * refresh listener with MainActivity, and onStart fills the views from the first ProfileHomeData
 * entry. A swipe calls MainActivity.RefreshData(activity, 1). The registered listener repeats the
 * same fill when MainActivity calls its onRefresh, then stops the spinner. Both fill paths swallow
 * every exception, so an empty ProfileHomeData leaves the views as they were.
 */
package com.jaldalin.echosystem;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaldalin.echosystem.ref.ShadowLayout;
import com.jaldalin.echosystem.view.ListNewsAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Acts as its own SwipeRefreshLayout listener, so a pull gesture on swipeLayout lands in onRefresh
 * below.
 */
public class HomeFrag1 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Wraps MainActivity.dataNews directly, so changes to that shared list reach the screen only
     * after notifyDataSetChanged is called on this adapter.
     */
    public ListNewsAdapter adapterNews;

    public SwipeRefreshLayout swipeLayout;
    public CircleImageView profile_image;
    public RecyclerView recyclerViewNews;
    public LinearLayout survey_box;
    public CardView survey_card_view;
    public TextView survey_txt,survey_badge;

    /**
     * Each tile opens a screen or switches a pager page; the click handlers below set which one.
     */
    public RelativeLayout info_score, info_wallet, info_profile, info_dorat, info_nashatat, info_ayam, info_rasids, info_kasbs;


    public TextView FirstName, UserName, MainRole, Stat_Points, Stat_Rasid, Stat_Days, Stat_FieldsCompleted, Stat_DoratCount, Stat_NashatatCount, Stat_KasbCount, Stat_HelpToOrganization;
    /**
     * Exactly one of these two panels is visible after either more button is clicked: more_btn
     * shows bot_info_open, and more_btn1 shows bot_info_close.
     */
    public ShadowLayout bot_info_open, bot_info_close;
    public CardView more_btn, more_btn1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.frag_home1, container, false);

        bot_info_open = rootView.findViewById(R.id.bot_info_open);
        bot_info_close = rootView.findViewById(R.id.bot_info_close);
        more_btn = rootView.findViewById(R.id.more_btn);
        more_btn1 = rootView.findViewById(R.id.more_btn1);
        info_score = rootView.findViewById(R.id.info_score);
        info_wallet = rootView.findViewById(R.id.info_wallet);
        info_profile = rootView.findViewById(R.id.info_profile);
        info_dorat = rootView.findViewById(R.id.info_dorat);
        info_nashatat = rootView.findViewById(R.id.info_nashatat);
        info_ayam = rootView.findViewById(R.id.info_ayam);
        info_rasids = rootView.findViewById(R.id.info_rasids);
        info_kasbs = rootView.findViewById(R.id.info_kasbs);
        FirstName = rootView.findViewById(R.id.FirstName);
        UserName = rootView.findViewById(R.id.UserName);
        MainRole = rootView.findViewById(R.id.MainRole);
        Stat_Points = rootView.findViewById(R.id.Stat_Points);
        Stat_Rasid = rootView.findViewById(R.id.Stat_Rasid);
        Stat_Days = rootView.findViewById(R.id.Stat_Days);
        Stat_FieldsCompleted = rootView.findViewById(R.id.Stat_FieldsCompleted);
        Stat_DoratCount = rootView.findViewById(R.id.Stat_DoratCount);
        Stat_NashatatCount = rootView.findViewById(R.id.Stat_NashatatCount);
        Stat_KasbCount = rootView.findViewById(R.id.Stat_KasbCount);
        Stat_HelpToOrganization = rootView.findViewById(R.id.Stat_HelpToOrganization);
        profile_image = rootView.findViewById(R.id.profile_image);
        recyclerViewNews = rootView.findViewById(R.id.recyclerViewNews);

        survey_box = rootView.findViewById(R.id.survey_box);
        survey_card_view = rootView.findViewById(R.id.survey_card_view);
        survey_txt = rootView.findViewById(R.id.survey_txt);
        survey_badge = rootView.findViewById(R.id.survey_badge);



        // The list uses a vertical manager whose canScrollVertically returns false, so the
        // RecyclerView itself never scrolls vertically.
        RecyclerView.LayoutManager mLayoutManagerNews = new NewsLayoutManager(this, getActivity());
        // The literal 1 and the item layout are passed to the adapter as they stand; the data is
        // the shared static list, not a copy made here.
        adapterNews = new ListNewsAdapter(rootView.getContext(), 1, R.layout.list_item_news, MainActivity.dataNews);
        recyclerViewNews.setLayoutManager(mLayoutManagerNews);
        recyclerViewNews.setAdapter(adapterNews);


        swipeLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        // Pulling down calls this fragment's onRefresh, which asks MainActivity to reload; the
        // spinner keeps turning until the MainActivity listener below calls setRefreshing(false).
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.colorAccent);

        more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                bot_info_close.setVisibility(View.GONE);
                bot_info_open.setVisibility(View.VISIBLE);
            }
        });

        more_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                bot_info_close.setVisibility(View.VISIBLE);
                bot_info_open.setVisibility(View.GONE);
            }
        });

        info_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ProfilePointActivity.class);
                // Without a ProfileHomeData entry no "cPoint" is sent, and the screen starts at 0.
                if (MainActivity.ProfileHomeData.size()>0) {
                    intent.putExtra("cPoint", MainActivity.ProfileHomeData.get(0).getStat_Points());
                }
                startActivity(intent);

            }
        });

        info_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                startActivity(intent);

            }
        });

        info_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wallet tile starts no activity; it moves MainActivity's static viewPager to
                // page 0.
                MainActivity.viewPager.setCurrentItem(0);
            }
        });
        info_ayam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "type" extra is read by the target activity, so its meaning depends on that
                // activity. Here 3 selects a detail screen, while the list tiles below send 1, 2,
                // 3 and 4 to InfoListActivity.
                Intent intent = new Intent(getActivity(), InfoDetailActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
            }
        });
        info_dorat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), InfoListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        info_nashatat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), InfoListActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        info_kasbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), InfoListActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
            }
        });
        info_rasids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), InfoListActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
            }
        });


        survey_card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =
                        new Intent(getActivity(), SurveyActivity.class);
                // Sends the survey text as it stands now. The card is only shown when surveyQueId
                // is above 0, but the click itself does not check this.
                intent.putExtra("que", MainActivity.surveyQue);
                startActivity(intent);
            }
        });

        ((MainActivity) getActivity())
                .setFragmentRefreshListener(new MainActivity.FragmentRefreshListener() {
                    // Registering goes through a cast of getActivity() to MainActivity, so this
                    // fragment must be hosted by MainActivity or onCreateView throws
                    // ClassCastException.
                    @Override
                    public void onRefresh() {
                        // Any failure inside, such as get(0) on an empty ProfileHomeData, skips
                        // the rest of the updates silently. Views already set keep their new
                        // values.
                        try {

                            adapterNews.notifyDataSetChanged();

                            FirstName.setText(MainActivity.ProfileHomeData.get(0).getFirstName() + " " + MainActivity.ProfileHomeData.get(0).getLastName());
                            UserName.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getUserName()));
                            // The role is cleared first. A grade title is shown only when it is
                            // neither null nor the literal text "null", so a stale role never
                            // survives a refresh.
                            MainRole.setText("");
                            if (MainActivity.ProfileHomeData.get(0).getGradeId_Title() != null) {
                                if (!MainActivity.ProfileHomeData.get(0).getGradeId_Title().equals("null")) {
                                    MainRole.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getGradeId_Title()));
                                }
                            }
                            Stat_Points.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getStat_Points()));

                            // US symbols keep commas as the group separator on any device locale.
                            // The pattern has no decimals, so 1234567 shows as "1,234,567" and any
                            // fraction is rounded away.
                            DecimalFormat formatter = new DecimalFormat("#,###", new DecimalFormatSymbols(Locale.US));
                            Stat_Rasid.setText(formatter.format(MainActivity.ProfileHomeData.get(0).getStat_Rasid()));


                            Stat_Days.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getStat_Days()));
                            // The percent sign is appended with a space: a value of 75 becomes "75
                            // %".
                            Stat_FieldsCompleted.setText( String.valueOf(MainActivity.ProfileHomeData.get(0).getStat_FieldsCompleted()) +" %");
                            Stat_DoratCount.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getStat_DoratCount()));
                            Stat_NashatatCount.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getStat_NashatatCount()));
                            Stat_KasbCount.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getStat_KasbCount()));
                            Stat_HelpToOrganization.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getStat_HelpToOrganization()));


                            // The survey box starts hidden on each fill and only reappears when
                            // surveyQueId is positive. This way a survey that has since been
                            // answered disappears on refresh.
                            survey_box.setVisibility(View.GONE);
                            if (MainActivity.surveyQueId>0) {
                                survey_box.setVisibility(View.VISIBLE);
                                survey_txt.setText(MainActivity.surveyQue);

                            }
                            // The badge is always shown. It reads R.string.new_txt when VotesCount
                            // is 0 or 1 and shows the count when it is 2 or more: VotesCount 3
                            // shows "3".
                            survey_badge.setVisibility(View.VISIBLE);
                            survey_badge.setText(getString(R.string.new_txt));
                            if (MainActivity.VotesCount>1)
                            {
                                survey_badge.setText(String.valueOf(MainActivity.VotesCount));
                            }


                        } catch (Exception e) {
                        }

                        // This sits outside the try, so the spinner stops even when the profile
                        // fill fails partway.
                        swipeLayout.setRefreshing(false);
                    }
                });


        return rootView;
    }


    /**
     * The argument 1 is passed to MainActivity.RefreshData as is. Repainting happens only when
     * MainActivity later calls the listener registered in onCreateView.
     */
    @Override
    public void onRefresh() {
        ((MainActivity)getActivity()).RefreshData(getActivity(),1);
    }


    /**
     * This runs on every start, including returning from the screens opened by the tiles. The
     * views are refilled from whatever the static data holds at that moment.
     */
    @Override
    public void onStart() {
        super.onStart();
        getActivity();

        // The picture has its own try, so a bad image does not stop the text fill below.
        try {

            // With no picture body the previous image is kept. Malformed Base64 throws and is
            // caught. Bytes that BitmapFactory cannot decode give a null bitmap, which clears the
            // image.
            if (MainActivity.ProfileHomeData.get(0).getPicture_FileBody() != null) {
                byte[] decodedString = Base64.decode(MainActivity.ProfileHomeData.get(0).getPicture_FileBody(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                profile_image.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
        }

        // This repeats the listener's fill, so any change to how a field is shown must be made in
        // both places. Unlike the listener, this path also reveals the news list and leaves the
        // spinner alone.
        try {
            FirstName.setText(MainActivity.ProfileHomeData.get(0).getFirstName() + " " + MainActivity.ProfileHomeData.get(0).getLastName());
            UserName.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getUserName()));
            MainRole.setText("");
            if (MainActivity.ProfileHomeData.get(0).getGradeId_Title() != null) {
                if (!MainActivity.ProfileHomeData.get(0).getGradeId_Title().equals("null")) {
                    MainRole.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getGradeId_Title()));
                }
            }
            Stat_Points.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getStat_Points()));
            DecimalFormat formatter = new DecimalFormat("#,###", new DecimalFormatSymbols(Locale.US));
            Stat_Rasid.setText(formatter.format(MainActivity.ProfileHomeData.get(0).getStat_Rasid()));
            Stat_Days.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getStat_Days()));
            Stat_FieldsCompleted.setText( String.valueOf(MainActivity.ProfileHomeData.get(0).getStat_FieldsCompleted()) +" %");
            Stat_DoratCount.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getStat_DoratCount()));
            Stat_NashatatCount.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getStat_NashatatCount()));
            Stat_KasbCount.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getStat_KasbCount()));
            Stat_HelpToOrganization.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getStat_HelpToOrganization()));

            survey_box.setVisibility(View.GONE);
            if (MainActivity.surveyQueId>0) {
                survey_box.setVisibility(View.VISIBLE);
                survey_txt.setText(MainActivity.surveyQue);

            }
            survey_badge.setVisibility(View.VISIBLE);
            survey_badge.setText(getString(R.string.new_txt));
            if (MainActivity.VotesCount>1)
            {
                survey_badge.setText(String.valueOf(MainActivity.VotesCount));
            }

            // The list is made visible only if every step above succeeded. With an empty
            // ProfileHomeData it keeps the visibility set by the layout.
            recyclerViewNews.setVisibility(View.VISIBLE);

            adapterNews.notifyDataSetChanged();

        } catch (Exception e) {
        }

    }



}
