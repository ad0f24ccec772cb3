/*
 * Hosts a ViewPager with three fragment pages, charger, mode and task killing, whose tab titles
 * come from string resources. A separate button opens the optimized screen.
 */
package epic.app.cleaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import epic.app.cleaner.R;

/**
 * Battery screen: the charger, mode and task killing pages, and a button to the optimise screen.
 */
public class MainActivity_Battery extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_main_battery);
        ViewPager pager = (ViewPager) findViewById(R.id.battery_pager);
        pager.setAdapter(new BatteryPagerAdapter(getSupportFragmentManager()));
        findViewById(R.id.bt_optimize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity_Battery.this, optimized.class));
            }
        });
    }

    class BatteryPagerAdapter extends FragmentPagerAdapter {
        /**
         * The page count is this array's length, so a page added here also needs a case in
         * getItem.
         */
        private final int[] titles = {R.string.charger, R.string.mode, R.string.task_killing};

        BatteryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position past 1 falls to the default and gets a taskkilling page; with three
            // titles, that is only position 2.
            switch (position) {
                case 0:
                    return new charger();
                case 1:
                    return new mode();
                default:
                    return new taskkilling();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position indexes titles directly, which is valid only for 0 to 2.
            return getString(titles[position]);
        }
    }
}
