/*
 * Lists emergency phone numbers, and tapping any of them opens a dialog from the shared DialogUtil
 * instance with that number. The six fixed numbers are wired through click annotations.
 * initViewsAndEvents creates the inflater, then initRoadHelp adds one row per entry of the static
 * RoadHelpTel.roadHelpTels list, in list order. Each row shows the entry's two names and dials its
 * value. mInflater must be set before initRoadHelp runs.
 */
package com.dorlalin.app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.common.RoadHelpTel;
import com.dorlalin.app.utils.DialogUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_emergency_tel)
public class EmergencyTelActivity extends BaseActivity {

    @ViewInject(R.id.emergency_road_help)
    LinearLayout mRoad_help;
    private LayoutInflater mInflater;

    private DialogUtil instance = DialogUtil.getInstance();

    @Event(R.id.emergency_tel_110)
    private void call110(View view) {
        instance.newDialog(this, "110");
    }

    @Event(R.id.emergency_tel_122)
    private void call122(View view) {
        instance.newDialog(this, "122");
    }

    @Event(R.id.emergency_tel_120)
    private void call120(View view) {
        instance.newDialog(this, "120");
    }

    @Event(R.id.emergency_tel_119)
    private void call119(View view) {
        instance.newDialog(this, "119");
    }

    @Event(R.id.emergency_tel_95511)
    private void call95511(View view) {
        instance.newDialog(this, "95511");
    }

    @Event(R.id.emergency_tel_95512)
    private void call95512(View view) {
        instance.newDialog(this, "95512");
    }

    @Event(R.id.back)
    private void back(View view) {
        finish();
    }


    @Override
    protected void initViewsAndEvents() {
        mInflater = LayoutInflater.from(this);
        initRoadHelp();
    }

    private void initRoadHelp() {
        for (int i = 0; i < RoadHelpTel.roadHelpTels.size(); i++) {
            RoadHelpTel roadHelpTel = RoadHelpTel.roadHelpTels.get(i);
            // The number goes into a final local so that each row's listener captures its own
            // entry's value.
            final String phone = roadHelpTel.getValue();
            // With a null parent, the row's root layout attributes are not applied, and addView
            // gives the row the container's default layout params.
            View view = mInflater.inflate(R.layout.item_emergency_tel, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    instance.newDialog(EmergencyTelActivity.this, phone);
                }
            });
            TextView tv = view.findViewById(R.id.item_emergency_tittle1);
            TextView tv2 = view.findViewById(R.id.item_emergency_tittle2);
            tv.setText(roadHelpTel.getName());
            tv2.setText(roadHelpTel.getName2());
            // Rows are appended after any children already in the layout, in the same order as
            // roadHelpTels.
            mRoad_help.addView(view);
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
