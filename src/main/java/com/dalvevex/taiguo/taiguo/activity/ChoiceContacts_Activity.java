/*
 * Contact form screen. initView looks up six text fields by the ids in FIELD_IDS. A submit tap
 * first adds the two ids from the launching Intent, then walks the fields in order, pairing each
 * trimmed value with the key at the same index in KEYS. The first empty field stops the walk with
 * a toast, so nothing is sent until all six are filled. The request goes through ChoiceContacts_p,
 * whose answer arrives in res_req_status.
 */
package com.dalvevex.taiguo.taiguo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvevex.taiguo.taiguo.MainActivity;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.mvp.ChoiceContacts_in;
import com.dalvevex.taiguo.taiguo.mvp.ChoiceContacts_p;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.ArrayList;
import java.util.List;

/**
 * The emergency contacts item (code "4"): two contacts, each a relation, a name and a phone, posted
 * with "code" and "user_verify_id" to req_contacts. Status "1" closes the screen, "0" keeps it.
 */
public class ChoiceContacts_Activity extends MainActivity implements View.OnClickListener, ChoiceContacts_in.View {

    /**
     * The parameter names, in the order of FIELD_IDS.
     */
    private static final String[] KEYS = {"contact1_relation", "contact1_name", "contact1_phone",
            "contact2_relation", "contact2_name", "contact2_phone"};
    /**
     * Must keep the same length and order as KEYS, because the index i links a field to its key.
     */
    private static final int[] FIELD_IDS = {R.id.id_contact1_relation, R.id.id_contact1_name, R.id.id_contact1_phone,
            R.id.id_contact2_relation, R.id.id_contact2_name, R.id.id_contact2_phone};

    private ChoiceContacts_p present;
    /**
     * Sized from FIELD_IDS and filled in initView.
     */
    private EditText[] fields = new EditText[FIELD_IDS.length];

    @Override
    public int getLayout() {
        return R.layout.activity_choice_contacts;
    }

    @Override
    public void initView() {
        super.initView();
        present = new ChoiceContacts_p(this, this);
        for (int i = 0; i < FIELD_IDS.length; i++) {
            fields[i] = findViewById(FIELD_IDS[i]);
        }
        findViewById(R.id.id_back).setOnClickListener(this);
        findViewById(R.id.id_tijiao).setOnClickListener(this);
    }

    @Override
    public void initNetData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.id_tijiao:
                List<Request_CanShu> list = new ArrayList<>();
                // These are the extras "code" and "verify_id" that RenZhengClick puts; verify_id
                // is sent under the name user_verify_id.
                list.add(new Request_CanShu("code", getIntent().getStringExtra("code")));
                list.add(new Request_CanShu("user_verify_id", getIntent().getStringExtra("verify_id")));
                for (int i = 0; i < fields.length; i++) {
                    String value = fields[i].getText().toString().trim();
                    // Checked after trimming, so a field of spaces counts as empty; for example, a
                    // blank contact2_phone stops the walk at i = 5, and the list already holding
                    // the first five values is dropped.
                    if (value.equals("")) {
                        Toast.makeText(this, R.string.contacts_incomplete, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    list.add(new Request_CanShu(KEYS[i], value));
                }
                // Closed in res_req_status whatever the status.
                showLoadingDialog();
                present.req_user_contacts(list);
                break;
        }
    }

    @Override
    public void res_req_status(String status) {
        dismissLoadingDialog();
        if (status.equals("1")) {
            finish();
        }
    }
}
