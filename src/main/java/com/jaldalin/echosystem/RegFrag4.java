/*
 * Binds the education and job page of registration and writes every choice and text straight into
 * RegActivity.registerData. The two spinners read RegActivity's static title lists and map a
 * position to an id through the matching *All list. The four text fields reuse RegFrag3.watch, so
 * each edit updates registerData immediately.
 */
package com.jaldalin.echosystem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Fourth registration step: education and job. The two spinners show the lists RegActivity.ReadData
 * loaded; every input is written straight into the static RegActivity.registerData, as RegFrag2
 * does. Position 0 is the placeholder and stores "" as the id. Leaving this page is not checked.
 */
public class RegFrag4 extends Fragment {
    public Spinner EducationLevelId, JobTypeId;
    public TextInputEditText EducationBranch, EducationSchool, EducationEndYear, JobPlace;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_reg4, container, false);

        EducationLevelId = v.findViewById(R.id.EducationLevelId);
        JobTypeId = v.findViewById(R.id.JobTypeId);
        EducationBranch = v.findViewById(R.id.EducationBranch);
        EducationSchool = v.findViewById(R.id.EducationSchool);
        EducationEndYear = v.findViewById(R.id.EducationEndYear);
        JobPlace = v.findViewById(R.id.JobPlace);

        // The adapters are local because nothing on this page reloads the lists; they show
        // whatever RegActivity has filled in by the time the page is built.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_dropdown_item, RegActivity.EducationLevelIdData);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        EducationLevelId.setAdapter(dataAdapter);
        EducationLevelId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and stores ""; choosing position 2 stores
                // EducationLevelIdDataAll.get(2).getId(), since the titles and the *All list share
                // positions.
                RegActivity.registerData.setEducationLevelId(position > 0 ? RegActivity.EducationLevelIdDataAll.get(position).getId() : "");
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Built the same way as the education adapter, over RegActivity.JobTypeIdData.
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_dropdown_item, RegActivity.JobTypeIdData);
        dataAdapter1.setDropDownViewResource(R.layout.spinner_dropdown_item);
        JobTypeId.setAdapter(dataAdapter1);
        JobTypeId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same mapping as the education spinner, read from JobTypeIdDataAll.
                RegActivity.registerData.setJobTypeId(position > 0 ? RegActivity.JobTypeIdDataAll.get(position).getId() : "");
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Reuses RegFrag3's package-level helper, so the text fields here keep registerData
        // current exactly as the third page does.
        RegFrag3.watch(EducationBranch, text -> RegActivity.registerData.setEducationBranch(text));
        RegFrag3.watch(EducationSchool, text -> RegActivity.registerData.setEducationSchool(text));
        RegFrag3.watch(EducationEndYear, text -> RegActivity.registerData.setEducationEndYear(text));
        RegFrag3.watch(JobPlace, text -> RegActivity.registerData.setJobPlace(text));
        return v;
    }
}
