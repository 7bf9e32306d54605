package ads;

import android.app.Application;
import android.os.Handler;

import com.appsflyer.independent.c_2;

public class AppContext {

    public static Application getApplication() {
        return c_2.bh();
    }

    public static boolean isInitialized() {
        return c_2.cd();
    }

    public static Handler getHandler() {
        return c_2.getHandler();
    }
}
