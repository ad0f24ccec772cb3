package epic.app.cleaner.activity;

import android.app.Application;

/**
 * The application class. The boost state it reports is PhoneBoostActivity's 30 second window, so
 * the widget, Utils and the boost screen share one state.
 */
public class App extends Application {

    public static void setOptimized() {
        PhoneBoostActivity.boosTime = System.currentTimeMillis();
    }

    public static boolean isOptimized() {
        return PhoneBoostActivity.isOptimized();
    }
}
