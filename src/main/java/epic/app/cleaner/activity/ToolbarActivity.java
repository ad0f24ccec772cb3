/*
 * Base for screens whose layout contains a view with id toolbar. Subclasses call
 * setContentViewWithToolbar instead of setContentView, which installs that toolbar as the action
 * bar with an up arrow; pressing the arrow finishes the screen.
 */
package epic.app.cleaner.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import epic.app.cleaner.R;

/**
 * A screen whose layout holds the toolbar; its up arrow closes the screen.
 */
public class ToolbarActivity extends AppCompatActivity {

    protected void setContentViewWithToolbar(int layoutResId) {
        setContentView(layoutResId);
        // This must follow setContentView, since the toolbar is looked up in the layout just set.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow; every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
