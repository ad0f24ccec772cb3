/*
 * Shows the privacy policy layout under the shared toolbar, whose up arrow closes the screen.
 */
package epic.app.cleaner.activity;

import android.os.Bundle;

import epic.app.cleaner.R;

/**
 * Shows the privacy policy text.
 */
public class Privacy_Policy_activity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_privacy_policy);
    }
}
