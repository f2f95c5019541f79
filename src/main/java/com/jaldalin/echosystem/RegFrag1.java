/*
 * Inflates the first registration page and shows one of two panels based on the static
 * RegActivity.type. Type 1 shows p_type1 and hides p_type; any other value does the reverse. The
 * choice is made only when the view is created, so a later change of type takes effect only on a
 * new view.
 */
package com.jaldalin.echosystem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class RegFrag1 extends Fragment {
    public LinearLayout p_type, p_type1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_reg1, container, false);
        TextView m_text = view.findViewById(R.id.m_text);
        p_type = view.findViewById(R.id.p_type);
        p_type1 = view.findViewById(R.id.p_type1);
        if (RegActivity.type == 1) {
            p_type1.setVisibility(View.VISIBLE);
            p_type.setVisibility(View.GONE);
        } else {
            p_type1.setVisibility(View.GONE);
            p_type.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
