/*
 * Lists apps behind running services and lets the user stop their background processes.
 * onCreateView starts Loadappdoing, which fills the shared listservce off the main thread and then
 * hands it to the list view; the kill button starts Appkiller, which calls killBackgroundProcesses
 * for each package in that same list and then hides the list and button behind the tv_sa text.
 * Both tasks show a progress dialog while they run, and onDestroyView cancels them and closes
 * their dialogs.
 */
package epic.app.cleaner.activity;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import epic.app.cleaner.R;

import java.util.ArrayList;
import java.util.List;

public class taskkilling extends Fragment {
    RelativeLayout layout;
    public TextView tv_sa;
    public Button bt_kill;
    /**
     * Shared by the load task, the list adapter and the kill task; never cleared, so a repeat load
     * only adds apps whose label is not already in it.
     */
    public ArrayList<PInfo> listservce = new ArrayList<PInfo>();
    public ListView lv;
    int killedCount=0;
    public int memoryCount=0;
    /**
     * Sum of sent and received bytes over every service whose process resolves to a package, reset
     * at the start of each load.
     */
    long totalTraffic;
    Loadappdoing loadappdoing;
    Appkiller appkiller;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.killtask,container,false);
        layout = (RelativeLayout) v.findViewById(R.id.adView);
        tv_sa = (TextView) v.findViewById(R.id.tv_sa);
        // The task starts before lv is found, which works because lv is only used in onPostExecute
        // on the main thread after this method returns.
        loadappdoing = new Loadappdoing();
        loadappdoing.execute();
        lv = (ListView) v.findViewById(R.id.lv_app);
        bt_kill =(Button) v.findViewById(R.id.bt_kill);
        bt_kill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appkiller = new Appkiller();
                appkiller.execute();
            }
        });
        return v;
    }
    /**
     * A cancelled task skips onPostExecute, which would reach the views, the dialog and the
     * activity after they are gone, and its background work no longer ends the app if the
     * fragment is detached while it runs. The next onCreateView loads again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadappdoing.cancel(true);
        loadappdoing.dialog.dismiss();
        // Appkiller exists only after the first tap on the kill button.
        if (appkiller != null) {
            appkiller.cancel(true);
            appkiller.dialog.dismiss();
        }
    }
    class Appkiller extends AsyncTask<Void,Integer,String>
    {
        ArrayList<PInfo> listappar1 = new ArrayList<PInfo>();
        /**
         * Built when the task object is created, so the fragment must be attached at that moment.
         */
        ProgressDialog dialog = new ProgressDialog(getActivity());
        protected void onPreExecute()
        {
            dialog.setTitle("Kill Process");
            dialog.setMessage("Killing");
            dialog.show();
        }
        protected String doInBackground(Void ...args)
        {
            // Runs on a background thread over listservce as the last load left it.
            killpakganame();
            return "You are at PostExecute";
        }
        protected void onProgressUpdate(Integer ...args)
        {

        }
        @Override
        protected void onPostExecute(String result)
        {
            // The list is not reloaded; the screen switches to the tv_sa text instead.
            tv_sa.setVisibility(View.VISIBLE);
            lv.setVisibility(View.INVISIBLE);
            bt_kill.setVisibility(View.INVISIBLE);
            Toast.makeText(getActivity(),"Finish killing selecteds",Toast.LENGTH_LONG).show();
            dialog.dismiss();
            dialog.cancel();
        }
    }
    public void loadrunningservice()
    {
        totalTraffic = 0;
        PackageManager pm = getActivity().getPackageManager();
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service without a cap.
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        for(ActivityManager.RunningServiceInfo service:runningServices)
        {
            try{
                String process = service.process;
                // The process name is used as a package name; a process whose name is not a
                // package name throws NameNotFoundException and that service is skipped.
                ApplicationInfo applicationInfo = pm.getApplicationInfo(process,0);
                PInfo info = new PInfo();
                info.appname = applicationInfo.loadLabel(pm).toString();
                info.pname = pm.getApplicationInfo(service.process,0).packageName;
                int uid = service.uid;
                long txByte = TrafficStats.getUidTxBytes(uid);
                long rxByte=TrafficStats.getUidRxBytes(uid);
                // Example: a service whose uid sent 100 and received 250 bytes adds 350.
                totalTraffic = totalTraffic+txByte+rxByte;
                info.icon= pm.getApplicationInfo(service.process, 0).loadIcon(getActivity().getPackageManager());
                boolean isListed=false;
                for(int i=0;i<listservce.size();i++)
                {
                    try
                    {
                        // Duplicates are found by label ignoring case, so "Maps" and "maps" count
                        // as one; an exception on one entry skips only that comparison.
                        if (listservce.get(i).appname.toLowerCase().equals(info.appname.toLowerCase()))
                        {
                            isListed=true;
                            break;
                        }
                    }catch (Exception e){}
                }
                // System apps are left out, so they are never offered for killing.
                if (isSystemApp(info.pname)==false&&isListed==false)
                {
                    listservce.add(info);
                }
            }catch(PackageManager.NameNotFoundException ee){ }
        }

    }
    /**
     * A package counts as system when its first signing certificate equals the first one of the
     * android package; an unknown package gives false.
     */
    public boolean isSystemApp(String name)
    {
        final PackageManager pm = getActivity().getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(name,PackageManager.GET_SIGNATURES);
            PackageInfo sig = pm.getPackageInfo("android",PackageManager.GET_SIGNATURES);
            return (info != null && info.signatures != null && sig.signatures[0].equals(info.signatures[0]));
        } catch (PackageManager.NameNotFoundException e) {

        }

        return false;
    }
    public void killpakganame()
    {
        killedCount=0;
        // A failure for one package is ignored and the loop goes on; the 200 ms pause means five
        // packages take at least one second.
        for(int i=0;i<listservce.size();i++)
        {
            try {
                ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                am.killBackgroundProcesses(listservce.get(i).pname);
            } catch (Exception e) {

            }
            try{
                Thread.sleep(200);
            }
            catch (InterruptedException ex)
            {
                ex.printStackTrace();
            }
        }

    }

    class Loadappdoing extends AsyncTask<Void,Integer,String>
    {
        ArrayList<PInfo> listappar1 = new ArrayList<PInfo>();
        ProgressDialog dialog = new ProgressDialog(getActivity());
        protected void onPreExecute()
        {
            dialog.setTitle("Waiting");
            dialog.setMessage("Loading...");
            dialog.show();
        }
        protected String doInBackground(Void ...args)
        {
            loadrunningservice();
            return "You are at PostExecute";
        }
        protected void onProgressUpdate(Integer ...args)
        {

        }
        @Override
        protected void onPostExecute(String result)
        {
            // Runs on the main thread after the load, so the adapter gets the filled list.
            CustomAdapter adp = new CustomAdapter(getActivity(), listservce);
            lv.setAdapter(adp);
            dialog.dismiss();
            dialog.cancel();
        }
    }
}
