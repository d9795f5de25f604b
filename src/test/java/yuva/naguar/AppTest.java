/*
 * Robolectric tests that drive each screen through StartApp.open and StartApp.next. They check the
 * intents the screens fire, the preferences written through PrefHelper, and the record at
 * feedback/<uid> in the Firebase database. Database answers and spinner selections arrive as
 * messages posted to the main looper, so the helpers idle that looper before reading results.
 */
package yuva.naguar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yuva.naguar.StartApp.next;
import static yuva.naguar.StartApp.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import settergetter.UserFeedBackGtSt;
import utils.PrefHelper;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Expected screen texts; toast assertions compare them exactly with the string ShadowToast
     * recorded.
     */
    static final String OFFLINE = "कृपया अपना इंटरनेट कनेक्शन जांच करे!", NAME = "रमेश कुमार", SENT = "सुनीता देवी",
            FIRST_OPTION = "नागौर का सम्पूर्ण विकास", VIDHANSABHA = "लाडनूं", GRAM = "निम्बी",
            RETRY = "थो\u095cी देर बाद कोशिश कीजिये";
    /**
     * The application Robolectric provides for the current test; PrefHelper calls here and the
     * started activities share its preferences.
     */
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void cleanState() {
        // Before each test there is no signed-in user and no data, because setValue(null) on the
        // root removes the whole tree; each test that needs a user signs in itself.
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference().setValue(null);
    }

    // The splash screen refreshes the stored status from feedback/<uid>, then takes one of four routes.
    @Test
    public void splashRoutesBySignInAreaDataAndFeedbackStatus() throws Exception {
        // Each start builds a new splash screen. With no user signed in, it opens the login.
        assertOpens(MainActivity.class, next(start(SplashSCreen.class)));
        FirebaseAuth.getInstance().signInAnonymously();
        // Signed in but with no area data stored, the splash opens the area form.
        assertOpens(SelectAreaAgeActivity.class, next(start(SplashSCreen.class)));
        PrefHelper.storeareadata(context, "{}");
        PrefHelper.storefeedbackstatus(context, true); // stale: there is no record, so the read clears it
        // Area data is present but no record exists, so the splash opens the feedback form.
        assertOpens(SendFeedBackActivity.class, next(start(SplashSCreen.class)));
        storeRecord();
        // Once a record exists at feedback/<uid>, the splash opens the show screen.
        assertOpens(ShowUserFeedBackACtivity.class, next(start(SplashSCreen.class)));
    }

    @Test
    public void signInOpensAreaForm() throws Exception {
        MainActivity main = start(MainActivity.class);
        // performClick only starts the sign-in; next idles the looper so the completion listener
        // runs and starts the area form.
        main.findViewById(R.id.buttonContinue).performClick();
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertOpens(SelectAreaAgeActivity.class, next(main));
    }

    @Test
    public void areaFormStoresAreaDataAndOpensFeedbackForm() throws Exception {
        SelectAreaAgeActivity form = start(SelectAreaAgeActivity.class);
        type(form, R.id.edtage, "24");
        type(form, R.id.edtvidhansabha, VIDHANSABHA);
        type(form, R.id.edtgram, GRAM);
        form.findViewById(R.id.buttonContinue).performClick();
        JSONObject area = new JSONObject(PrefHelper.GetAreaData(context));
        assertEquals("24", area.getString("age"));
        assertEquals(VIDHANSABHA, area.getString("vidhansabha"));
        assertEquals(GRAM, area.getString("gramma"));
        assertOpens(SendFeedBackActivity.class, next(form));
    }

    @Test
    public void areaFormWithEmptyFieldShowsErrorAndStoresNothing() throws Exception {
        // Vidhansabha is left empty, so the check stops there: that field gets the error and
        // nothing is stored or started.
        SelectAreaAgeActivity form = start(SelectAreaAgeActivity.class);
        type(form, R.id.edtage, "24");
        type(form, R.id.edtgram, GRAM);
        form.findViewById(R.id.buttonContinue).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.edtvidhansabha)).getError());
        // checkareadatastatus tests whether the key is present, so this proves storeareadata was
        // never called.
        assertFalse(PrefHelper.checkareadatastatus(context));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void sendFeedbackWritesRecordAndOpensShowScreen() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        // Uses the same keys the area form writes, including "gramma", so each record field can be
        // traced back to its source.
        PrefHelper.storeareadata(context, "{\"age\":\"24\",\"vidhansabha\":\"" + VIDHANSABHA + "\",\"gramma\":\"" + GRAM + "\"}");
        SendFeedBackActivity form = start(SendFeedBackActivity.class);
        Spinner options = form.findViewById(R.id.spinnerfeedbackoption);
        // The spinner holds six options and starts on the first one.
        assertEquals(6, options.getCount());
        assertEquals(FIRST_OPTION, ((TextView) options.getSelectedView()).getText().toString());
        type(form, R.id.edtsansadname, NAME);
        form.findViewById(R.id.buttonContinue).performClick();
        Map<String, Object> record = record();
        // Exactly one child per getter of UserFeedBackGtSt, all non-null here; a null field would
        // not be stored and would lower the count.
        assertEquals(5, record.size());
        assertEquals("24", record.get("userage"));
        assertEquals(VIDHANSABHA, record.get("vidhansabha"));
        // Worked mapping: the area JSON key "gramma" becomes the record key "gramm".
        assertEquals(GRAM, record.get("gramm"));
        assertEquals(NAME, record.get("sansad"));
        assertEquals(FIRST_OPTION, record.get("feedbackuser"));
        assertTrue(PrefHelper.checkfeedbackshared(context));
        assertOpens(ShowUserFeedBackACtivity.class, next(form));
    }

    @Test
    public void otherOptionShowsFreeTextAndSendsIt() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        SendFeedBackActivity form = start(SendFeedBackActivity.class);
        View freeText = form.findViewById(R.id.edtfeedback);
        assertEquals(View.GONE, freeText.getVisibility());
        // Position 5, the last of the six options, shows the free-text field; position 1 below
        // hides it again.
        select(form, 5);
        assertEquals(View.VISIBLE, freeText.getVisibility());
        type(form, R.id.edtsansadname, NAME);
        type(form, R.id.edtfeedback, "सड़कों की मरम्मत");
        form.findViewById(R.id.buttonContinue).performClick();
        // With the last option chosen, feedbackuser holds the typed text instead of the option's
        // label.
        assertEquals("सड़कों की मरम्मत", record().get("feedbackuser"));
        select(form, 1);
        assertEquals(View.GONE, freeText.getVisibility());
    }

    @Test
    public void shortNameOrFeedbackOrNoUserShowsErrorAndWritesNothing() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        SendFeedBackActivity form = start(SendFeedBackActivity.class);
        // A three-character name gets an error, while NAME, at ten characters, passes later.
        type(form, R.id.edtsansadname, "राम");
        form.findViewById(R.id.buttonContinue).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.edtsansadname)).getError());
        select(form, 5);
        type(form, R.id.edtsansadname, NAME);
        type(form, R.id.edtfeedback, "अच्छा");
        form.findViewById(R.id.buttonContinue).performClick();
        // A five-character free text is rejected too.
        assertNotNull(((EditText) form.findViewById(R.id.edtfeedback)).getError());
        // Neither rejected click wrote a record or opened a screen.
        assertNull(record());
        assertNull(shadowOf(form).getNextStartedActivity());
        // Valid input but no user: the send fails, the progress bar goes back to INVISIBLE and the
        // RETRY toast shows.
        FirebaseAuth.getInstance().signOut();
        select(form, 0);
        form.findViewById(R.id.buttonContinue).performClick();
        assertEquals(View.INVISIBLE, form.findViewById(R.id.progressBar2).getVisibility());
        assertEquals(RETRY, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void existingRecordSendsFormStraightToShowScreen() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        storeRecord();
        assertOpens(ShowUserFeedBackACtivity.class, next(start(SendFeedBackActivity.class)));
    }

    @Test
    public void offlineFormAndShowScreenToastAndNeitherReadsNorWrites() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        storeRecord();
        // A null active network makes Utils.haveNetworkConnection false for every screen started
        // after this.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShowUserFeedBackACtivity show = start(ShowUserFeedBackACtivity.class);
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        // Offline, the show screen leaves the name empty even though a record exists.
        assertEquals("", ((TextView) show.findViewById(R.id.edtsansadname)).getText().toString());
        SendFeedBackActivity form = start(SendFeedBackActivity.class);
        // The offline form does not find the existing record, so it stays open.
        assertNull(shadowOf(form).getNextStartedActivity());
        // Cleared so the next check sees only the toast from the click.
        ShadowToast.reset();
        type(form, R.id.edtsansadname, NAME);
        form.findViewById(R.id.buttonContinue).performClick();
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        // The record still holds SENT and not NAME, so the offline click wrote nothing.
        assertEquals(SENT, record().get("sansad"));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void showScreenShowsStoredFeedbackAndCloses() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        storeRecord();
        ShowUserFeedBackACtivity show = start(ShowUserFeedBackACtivity.class);
        assertEquals(SENT, ((TextView) show.findViewById(R.id.edtsansadname)).getText().toString());
        assertEquals(FIRST_OPTION, ((TextView) show.findViewById(R.id.edtfeedback)).getText().toString());
        show.findViewById(R.id.buttonContinue).performClick();
        // The continue button on the show screen finishes the activity.
        assertTrue(show.isFinishing());
    }

    <T extends Activity> T start(Class<T> type) throws Exception {
        // open builds, creates and resumes the activity and idles the looper; the cast returns the
        // concrete type to the caller.
        return type.cast(open(new Intent(context, type)));
    }

    static void assertOpens(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Compares the flags exactly, so any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void select(Activity activity, int position) {
        ((Spinner) activity.findViewById(R.id.spinnerfeedbackoption)).setSelection(position);
        // Spinner reports a selection through a posted message; idling delivers it so the
        // visibility change has happened before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void storeRecord() {
        UserFeedBackGtSt record = new UserFeedBackGtSt();
        record.setSansad(SENT);
        record.setFeedbackuser(FIRST_OPTION);
        // Only sansad and feedbackuser are set, so the stored node holds just those two children.
        userRecord().setValue(record);
    }

    static DatabaseReference userRecord() {
        // Throws NullPointerException when no user is signed in, so every caller must sign in
        // first.
        return FirebaseDatabase.getInstance().getReference("feedback/" + FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    /** The record at feedback/<uid> of the signed-in user, or null. */
    static HashMap<String, Object> record() {
        // A one-element array lets the anonymous listener hand the value back, since a captured
        // local must be effectively final.
        final Object[] value = new Object[1];
        userRecord().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The answer is posted to the main looper; idling runs it before the return, so value[0]
        // is filled, and it stays null for a missing node.
        shadowOf(Looper.getMainLooper()).idle();
        // A node with children comes back as a HashMap, so the cast holds for a record but would
        // throw ClassCastException for a leaf value.
        return (HashMap<String, Object>) value[0];
    }
}
