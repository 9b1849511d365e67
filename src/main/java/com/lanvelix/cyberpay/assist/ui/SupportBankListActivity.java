/*
 * Builds a plain list screen in code from the BANKLIST array of
 * GetSystemInfoUtils.systemParameters. Each entry becomes one row that joins its BANKNAME with the
 * name Util.getCardTypeName gives for its CARDTYPE, shown below a header that cannot be selected.
 */
package com.lanvelix.cyberpay.assist.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelix.cbframework.R;
import com.lanvelix.cyberpay.assist.common.util.Util;
import com.lanvelix.cyberpay.assist.common.util.bussness.GetSystemInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The banks and card types this order can be paid with (BANKLIST of the system parameters). */
public class SupportBankListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> banks = new ArrayList<String>();
        JSONObject parameters = GetSystemInfoUtils.systemParameters;
        // With no parameters loaded or no BANKLIST present, list stays null and the loop never
        // runs, so only the header shows.
        JSONArray list = parameters == null ? null : parameters.optJSONArray("BANKLIST");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject bank = list.optJSONObject(i);
            banks.add(Util.getjsonObj(bank, "BANKNAME") + Util.getCardTypeName(Util.getjsonObj(bank, "CARDTYPE")));
        }
        ListView listView = new ListView(this);
        TextView header = new TextView(this);
        header.setText(R.string.cyberpay_moresupportbank);
        header.setTextSize(18);
        // Converts 16 dp to pixels; for example, a density of 2.0 gives 32 px on each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        // Added before setAdapter; false keeps the header row from being selectable.
        listView.addHeaderView(header, null, false);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, banks));
        setContentView(listView);
    }
}
