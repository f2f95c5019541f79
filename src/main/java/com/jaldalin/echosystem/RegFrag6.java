/*
 * Collects a note, a MoarrefId, an organization and a relation choice for registration, writing
 * each edit straight into the static RegActivity.registerData instead of keeping values to be read
 * later. onCreateView attaches a watcher to each of the three text fields, builds one radio button
 * per entry of RegActivity.interestData, and attaches MyRadioListener, which stores the checked
 * button's view id as the relation id. Both statics must be filled before the view is created,
 * because the loop and every watcher use them. Taps on the two backdrop views, and a long enough
 * MoarrefId, close the soft keyboard.
 */
package com.jaldalin.echosystem;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;

public class RegFrag6 extends Fragment {
    public TextInputEditText DescInfo,MoarrefId,Organization;
    public RadioGroup selectRadioGroup;
    /**
     * Text of the checked radio button's view id, written by MyRadioListener together with the
     * copy in registerData.
     */
    public String MoarrefRelationId;
    public RegFrag6() {
        // Required empty public constructor
    }

    /**
     * Hides the soft keyboard for the focused view, or for a throwaway View when nothing has
     * focus. Any exception is swallowed, including the one from a null activity after the fragment
     * detaches, so callers never fail.
     */
    public static void forceHideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            if (view == null) {
                // A View that was never attached has no window token, so the hide request is then
                // made with a null token.
                view = new View(activity);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception ex) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_reg6, container, false);

        DescInfo = rootView.findViewById(R.id.DescInfo);
        MoarrefId = rootView.findViewById(R.id.MoarrefId);
        Organization = rootView.findViewById(R.id.Organization);
        selectRadioGroup= rootView.findViewById(R.id.selectRadioGroup);

        DescInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s, which holds the same text, so each keystroke
                // overwrites the stored note with the full current value.
                RegActivity.registerData.setNote(DescInfo.getText().toString());
            }
        });

        MoarrefId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The id is stored before the length check, so registerData also holds short,
                // partial ids.
                RegActivity.registerData.setMoarrefId(MoarrefId.getText().toString());
                // Six or more characters reveal the relation choices and close the keyboard.
                // Anything shorter hides them and clears both the checked choice and the stored
                // relation id, so a relation never outlives a shortened id.
                if(MoarrefId.length()>5){
                    selectRadioGroup.setVisibility(View.VISIBLE);
                    forceHideKeyboard(getActivity());
                }else {
                    selectRadioGroup.setVisibility(View.GONE);
                    selectRadioGroup.clearCheck();
                    RegActivity.registerData.setMoarrefRelationId("");
                }
            }
        });

        Organization.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                RegActivity.registerData.setOrganization(Organization.getText().toString());
            }
        });

        // When the finger lifts, the whole MoarrefId text is selected so typing replaces the old
        // id. Returning false keeps the EditText's normal touch handling.
        MoarrefId.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    MoarrefId.selectAll();
                }
                return false;
            }
        });

        final Context context = getActivity();
        // Removes any buttons declared in the layout, so the group holds exactly one button per
        // interestData entry, in list order.
        selectRadioGroup.removeAllViews();
        for(int i = 0; i< RegActivity.interestData.size(); i++) {
            RadioButton rdbtn = new RadioButton(context);

            // A positive numeric entry id becomes the button's view id, and that is the value
            // MyRadioListener later stores. For example, "7" gives view id 7. A null, non-numeric
            // or non-positive id leaves the button without an explicit id, and the parse exception
            // is swallowed so the button is still added.
            try {
                if(RegActivity.interestData.get(i).getId() != null && Integer.parseInt(RegActivity.interestData.get(i).getId()) > 0)
                    rdbtn.setId(Integer.parseInt(RegActivity.interestData.get(i).getId()));
            }catch (Exception e){}
            if(i==0)
                rdbtn.setSelected(true);
            rdbtn.setText(RegActivity.interestData.get(i).getTitle());
            rdbtn.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
            // Padding of 5 and a drawable gap of 10 are dp values scaled by the system display
            // density, so 5 × 2.0 gives 10 px on a density-2 screen. The int cast drops any
            // fraction.
            rdbtn.setPadding((int) (5 * Resources.getSystem().getDisplayMetrics().density), (int) (5 * Resources.getSystem().getDisplayMetrics().density), (int) (5 * Resources.getSystem().getDisplayMetrics().density), (int) (5 * Resources.getSystem().getDisplayMetrics().density));
            rdbtn.setCompoundDrawablePadding((int) (10 * Resources.getSystem().getDisplayMetrics().density));
            rdbtn.setTextSize(15);
            rdbtn.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/URW_DIN_Arabic_Medium.ttf"));
            rdbtn.setButtonDrawable(null);
            rdbtn.setBackgroundDrawable(null);
            // Looks up the single-choice indicator from the AppTheme style and draws it at the
            // right end of the text, replacing the button drawable removed above.
            int[] check = new int[]{android.R.attr.listChoiceIndicatorSingle};
            TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(R.style.AppTheme, check);
            int drawableFromTheme = styledAttributes.getResourceId(0, 0);
            styledAttributes.recycle();

            rdbtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(drawableFromTheme), null);
            TypedValue outValue = new TypedValue();
            // The theme's selectableItemBackground gives each row touch feedback in place of the
            // cleared background.
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            rdbtn.setBackgroundResource(outValue.resourceId);
            selectRadioGroup.addView(rdbtn);
        }

        selectRadioGroup.setOnCheckedChangeListener(new MyRadioListener(this));

        rootView.findViewById(R.id.touch_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceHideKeyboard(getActivity());
            }
        });

        rootView.findViewById(R.id.top_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceHideKeyboard(getActivity());
            }
        });

        return rootView;
    }

    /**
     * Static nested class, so it holds only the fragment passed in and no other outer reference.
     */
    static class MyRadioListener implements RadioGroup.OnCheckedChangeListener {

        public final RegFrag6 fragment;

        public MyRadioListener(RegFrag6 frag){
            this.fragment = frag;
        }
        @Override
        public void onCheckedChanged(RadioGroup group, int id) {
            // For example, view id 7 becomes "7". If clearCheck in the MoarrefId watcher triggers
            // this with -1, the watcher then overwrites the stored value with an empty string.
            fragment.MoarrefRelationId = String.valueOf(id);
            RegActivity.registerData.setMoarrefRelationId(fragment.MoarrefRelationId);
        }

    }
}
