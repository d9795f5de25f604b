/*
 * Shows the signed-in user's stored feedback, read once from feedback/<uid> in the Realtime
 * Database, in two text views. onCreate builds the path only when online and hands it to
 * getuserfeedback. Its listener pulls the sansad and feedbackuser fields and passes them to
 * ShowData. The close button and Back both end the screen.
 */
package yuva.naguar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

import utils.Utils;

public class ShowUserFeedBackACtivity extends AppCompatActivity {
    TextView txtfeedback,txtsansadname;
    Button btnclose;
    private DatabaseReference mFirebaseDatabase;
    private FirebaseDatabase mFirebaseInstance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewfeedback);
        // The layout reuses the ids edtsansadname and edtfeedback for these text views.
        txtsansadname=findViewById(R.id.edtsansadname);
        txtfeedback=findViewById(R.id.edtfeedback);
        btnclose=findViewById(R.id.buttonContinue);
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (Utils.haveNetworkConnection(ShowUserFeedBackACtivity.this)) {

            try {
                // With no signed-in user, getCurrentUser returns null, so getUid throws; the catch
                // logs it and both views keep their layout text.
                String path = "feedback/" + FirebaseAuth.getInstance().getCurrentUser().getUid();
                getuserfeedback(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(this, "कृपया अपना इंटरनेट कनेक्शन जांच करे!", Toast.LENGTH_SHORT).show();
    }

    public void getuserfeedback(String path) {
        try {
            mFirebaseInstance = FirebaseDatabase.getInstance();
            mFirebaseDatabase = mFirebaseInstance.getReference(path);
            mFirebaseDatabase.keepSynced(true);
            // A single read, so later changes to the node do not update the views; a cancelled
            // read leaves them unchanged.
            mFirebaseDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    try {
                        if (dataSnapshot != null) {
                            HashMap<String, Object> map = (HashMap<String, Object>) dataSnapshot.getValue();
                            if (map != null) {
                                if (dataSnapshot.child("sansad") != null) {
                                    // These keys match the sansad and feedbackuser properties set
                                    // in SendFeedBackActivity.savefeedback. If either is absent,
                                    // getValue is null, toString throws, and the catch skips
                                    // ShowData.
                                    String sansad = dataSnapshot.child("sansad").getValue().toString();
                                    String feedbackuser = dataSnapshot.child("feedbackuser").getValue().toString();
                                    ShowData(sansad, feedbackuser);
                                }
                            }
                        }
                    } catch (Exception jj) {
                        jj.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        } catch (Exception ky) {
            ky.printStackTrace();
        }
    }

    public void ShowData(String sansadname, String feedback) {
        try {
            txtsansadname.setText(sansadname);
            txtfeedback.setText(feedback);
        } catch (Exception dd) {
            dd.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
