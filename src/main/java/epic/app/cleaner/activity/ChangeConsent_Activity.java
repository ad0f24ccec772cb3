/*
 * Marks the stored ad-consent choice on one of two radio buttons. A tap on either button stores 0
 * for the personalised button or 1 for any other, then closes the screen.
 */
package epic.app.cleaner.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import epic.app.cleaner.R;

/**
 * Lets the user pick personalised (ads_const 0) or non-personalised (1) ads; every screen reads
 * the choice from the "pref_ads" preferences before it builds its ad requests.
 */
public class ChangeConsent_Activity extends ToolbarActivity implements View.OnClickListener {
    SharedPreferences spref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_change_consent);
        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        RadioButton personalized = (RadioButton) findViewById(R.id.rb_personalized);
        RadioButton nonPersonalized = (RadioButton) findViewById(R.id.rb_non_personalized);
        // A missing key reads as 0, so personalised is checked until a choice has been saved.
        if (spref.getInt("ads_const", 0) == 0) {
            personalized.setChecked(true);
        } else {
            nonPersonalized.setChecked(true);
        }
        personalized.setOnClickListener(this);
        nonPersonalized.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // commit writes synchronously, so the choice is stored before finish hands control back to
        // the previous screen.
        spref.edit().putInt("ads_const", v.getId() == R.id.rb_personalized ? 0 : 1).commit();
        finish();
    }
}
