/*
 * Shows a task page. On creation it sets the navigation bar title, and it changes the availability
 * text when HailStateHelper reports the account as unset.
 */
package com.meldenix.amoffice.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldenix.amoffice.R;

import app.util2.HailStateHelper;

public class TaskFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_task, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skips all view setup when the host activity is already finishing.
        if(getActivity().isFinishing())
            return;
        initNavigationBar();
    }

    private void initNavigationBar(){
        TextView centerTv = (TextView) getView().findViewById(R.id.tv_sub_nb_center);
        centerTv.setText(getString(R.string.frg_home_call));
        centerTv.setVisibility(View.VISIBLE);

        TextView tv = (TextView)getView().findViewById(R.id.zhaohu_available_tv);
        // Only the unset case changes the text; otherwise the text from the layout stays.
        if(HailStateHelper.isHailAccountUnset()){ //招呼未开通
            tv.setText(getString(R.string.zhaohu_not_available));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

}
