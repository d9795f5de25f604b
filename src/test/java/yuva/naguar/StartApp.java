package yuva.naguar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start. Robolectric is the app's host: this starts the launcher activity that the
 * manifest names, lets its wait pass, starts the activity it opened, and prints that activity's
 * class and the texts its screen shows. It asserts nothing; `mvn test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity screen = open(next(open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()))));
        System.out.println(screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    /** Starts the activity that the intent names, as the host does. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next activity that the given one starts, waiting up to 10 s for it; null if none. */
    static Intent next(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null)
                return intent;
            Thread.sleep(100);
        }
        return null;
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            System.out.println(textView.getText().length() > 0 ? textView.getText() : "[" + textView.getHint() + "]");
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
