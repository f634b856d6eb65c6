/*
 * Shows a dialog pinned to the bottom of the screen that lists place names from a bundled JSON
 * asset, one level at a time. The first click picks a top-level entry, the second a city under it
 * and the third an entry under that city. The three choice fields are the shared state: the first
 * one still empty decides which level a click fills, and choice_city reads them to filter the next
 * list. show() must run before choice_city, which writes into the list view that show() looks up.
 * After the third pick, the listener receives all three names and the dialog closes.
 */
package com.dalvevex.taiguo.taiguo.myview.choiceaddress;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvinor.fenmiframe.selfview.MyDialog;
import com.google.gson.Gson;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.datas.AddressData;
import com.dalvevex.taiguo.taiguo.myview.YuanView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ChoiceAddress {
    private Context context;
    private MyDialog dialog;
    private LinearLayout idL1;
    private LinearLayout idL2;
    private LinearLayout idL3;
    private ListView idListview;
    private TextView idTitle;
    private TextView idT;
    private TextView idT1;
    private TextView idT2;
    private TextView idT3;
    private YuanView idD1;
    private YuanView idD2;
    private YuanView idD3;
    /**
     * The whole asset text, parsed again each time choice_city rebuilds the list.
     */
    private String data_string;
    /**
     * An empty string means this level has not been picked yet. The three levels fill in order:
     * sheng, then shi, then qu.
     */
    private String choice_sheng = "";
    private String choice_shi = "";
    private String choice_qu = "";
    public OnChoiceAddress onChoiceAddress;

    public ChoiceAddress(Context context) {
        this.context = context;
        data_string = readAssetsTxt(context, "china_city_data.json");
    }

    public void show() {
        // A new dialog is made on every call to show(). Its window is moved to the bottom and set
        // to full width so it spans the screen's lower edge.
        dialog = new MyDialog(context, R.style.MyDialog, R.layout.dialog_choice_address);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        idTitle = dialog.findViewById(R.id.id_title);
        idL1 = dialog.findViewById(R.id.id_l1);
        idD1 = dialog.findViewById(R.id.id_d1);
        idL2 = dialog.findViewById(R.id.id_l2);
        idD2 = dialog.findViewById(R.id.id_d2);
        idL3 = dialog.findViewById(R.id.id_l3);
        idD3 = dialog.findViewById(R.id.id_d3);
        idT = dialog.findViewById(R.id.id_t);
        idT1 = dialog.findViewById(R.id.id_t1);
        idT2 = dialog.findViewById(R.id.id_t2);
        idT3 = dialog.findViewById(R.id.id_t3);
        idListview = dialog.findViewById(R.id.id_listview);
        idListview.setDivider(new ColorDrawable(0xff999999));//设置颜色
        idListview.setDividerHeight(1);
        // Fills the list with the top level before the click listener is attached.
        choice_city(1);
        idListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds plain Strings, so toString() yields the clicked name itself.
                String city_name = parent.getItemAtPosition(position).toString();
                Toast.makeText(context, city_name, Toast.LENGTH_SHORT).show();
                // The first empty field gets the click. For example, once sheng and shi are set,
                // the next click goes into choice_qu and ends the dialog.
                if (choice_sheng.equals("")) {
                    choice_sheng = city_name;
                    idL1.setVisibility(View.VISIBLE);
                    idT1.setText(choice_sheng);
                    choice_city(2);
                } else if (choice_shi.equals("")) {
                    choice_shi = city_name;
                    idL2.setVisibility(View.VISIBLE);
                    idT2.setText(choice_shi);
                    choice_city(3);
                } else if (choice_qu.equals("")) {
                    choice_qu = city_name;
                    idL3.setVisibility(View.VISIBLE);
                    idT3.setText(choice_qu);
                    // The listener is optional; without one, the dialog still closes after the
                    // third pick.
                    if (onChoiceAddress != null)
                        onChoiceAddress.choice_address(choice_sheng, choice_shi, choice_qu);
                    dialog.dismiss();
                }
            }
        });
    }

    private ArrayAdapter<String> arrayadapter;
    private List<String> choice_data = new ArrayList<>();

    /**
     * Level 1 lists every top-level name, 2 the cities under choice_sheng, and 3 the entries under
     * choice_shi within that. Each loop stops at the first name match, so later duplicates never
     * show. No match leaves the list empty.
     */
    private void choice_city(int level) {
        Gson gson = new Gson();
        try {
            // If a JSONException occurs, it stops the loop, but names added before it stay in
            // choice_data and are still shown.
            JSONArray jsonArray = new JSONArray(data_string);
            choice_data.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                if (level == 1) {
                    AddressData data = gson.fromJson(jsonArray.getString(i), AddressData.class);
                    choice_data.add(data.getName());
                }
                if (level == 2) {
                    AddressData data = gson.fromJson(jsonArray.getString(i), AddressData.class);
                    if (choice_sheng.equals(data.getName())) {
                        List<AddressData.CityListBeanX> cityList = data.getCityList();
                        for (int j = 0; j < cityList.size(); j++) {
                            choice_data.add(cityList.get(j).getName());
                        }
                        break;
                    }
                }
                if (level == 3) {
                    AddressData data = gson.fromJson(jsonArray.getString(i), AddressData.class);
                    if (choice_sheng.equals(data.getName())) {
                        List<AddressData.CityListBeanX> cityList = data.getCityList();
                        for (int j = 0; j < cityList.size(); j++) {
                            if (choice_shi.equals(cityList.get(j).getName())) {
                                // Reads entry j again through data.getCityList(), which gives the
                                // same element as cityList.get(j).
                                List<AddressData.CityListBeanX.CityListBean> cityList1 = data.getCityList().get(j).getCityList();
                                for (int n = 0; n < cityList1.size(); n++) {
                                    choice_data.add(cityList1.get(n).getName());
                                }
                                break;
                            }
                        }
                        // Ends the outer loop once the top-level name matches, whether or not a
                        // city matched, so an unmatched city leaves the list empty.
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new adapter replaces the old one on every call, which refreshes what the list shows.
        String[] names = new String[choice_data.size()];
        choice_data.toArray(names);

        arrayadapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, names);
        idListview.setAdapter(arrayadapter);
    }

    public static String readAssetsTxt(Context context, String fileName) {
        try {
            //Return an AssetManager instance for your application's package
            InputStream is = context.getAssets().open(fileName);
            // available() is taken as the asset's full length, and a single read() fills the
            // buffer.
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            String text = new String(buffer, "utf-8");
            return text;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On failure, "0" is returned. JSONArray cannot parse it, so choice_city catches the
        // exception and shows an empty list.
        return "0";

    }

    public void setOnChoiceAddress(OnChoiceAddress onChoiceAddress) {
        this.onChoiceAddress = onChoiceAddress;
    }

    /**
     * Called once per completed dialog, with the three picked names in level order.
     */
    public interface OnChoiceAddress {
        void choice_address(String sheng, String shi, String qu);
    }
}
