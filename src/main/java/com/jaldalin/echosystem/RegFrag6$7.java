package com.jaldalin.echosystem;

import android.widget.RadioGroup;

/**
 * Saves the checked button's id as the relation id. Where an interest id parsed as a positive int,
 * that id is the saved value.
 */
class MyRadioListener implements RadioGroup.OnCheckedChangeListener {

    public final RegFrag6 fragment;

    public MyRadioListener(RegFrag6 frag){
        this.fragment = frag;
    }
    @Override
    public void onCheckedChanged(RadioGroup RG, int id) {
        String message = fragment.selectRadioGroup.getCheckedRadioButtonId()+ " " + id;

        fragment.MoarrefRelationId = String.valueOf(id);
        RegActivity.registerData.setMoarrefRelationId(fragment.MoarrefRelationId);
    }

}
