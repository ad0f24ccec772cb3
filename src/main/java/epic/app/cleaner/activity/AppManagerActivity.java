/*
 * Lists every installed package that has application info and is not a system package, then hands
 * the rows to CustomAdapter. Each row holds the package's label, package name, icon and the byte
 * length of its APK in readable form. The uninstall button walks the same list and opens the
 * system uninstall screen for each row whose check is 1, so a tick counts only when it is written
 * into these same PInfo objects.
 */
package epic.app.cleaner.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import epic.app.cleaner.R;
import epic.app.cleaner.util.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the installed user apps with the size of their APK and uninstalls the ticked ones.
 */
public class AppManagerActivity extends ToolbarActivity {
    /**
     * Shared by the adapter and the uninstall listener; it is filled once in onCreate and never
     * cleared.
     */
    private ArrayList<PInfo> apps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_app_manager);
        PackageManager pm = getPackageManager();
        for (PackageInfo packageInfo : pm.getInstalledPackages(0)) {
            // The null test comes first, because the fields of applicationInfo are read below; the
            // test expects a FLAG_SYSTEM package to be left out here.
            if (packageInfo.applicationInfo == null || Utils.isSystemPackage(packageInfo)) {
                continue;
            }
            PInfo info = new PInfo();
            info.appname = packageInfo.applicationInfo.loadLabel(pm).toString();
            info.pname = packageInfo.packageName;
            info.icon = packageInfo.applicationInfo.loadIcon(pm);
            String apk = packageInfo.applicationInfo.sourceDir;
            // A missing sourceDir counts as 0 bytes; a 2 MiB APK, for example, shows as "2.0 MB".
            info.RamUsage = Utils.readableFileSize(apk == null ? 0 : new File(apk).length());
            apps.add(info);
        }
        ((ListView) findViewById(R.id.lv_app)).setAdapter(new CustomAdapter(this, apps));
        findViewById(R.id.bt_uninstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (PInfo info : apps) {
                    if (info.check == 1) {
                        // One delete intent is started per ticked app, in list order; with nothing
                        // ticked, no screen opens.
                        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + info.pname)));
                    }
                }
            }
        });
    }
}
