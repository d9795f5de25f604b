/*
 * Shows a splash layout, waits 3.5 seconds on a background thread, then picks the next screen from
 * the sign-in state and PrefHelper checks. With no signed-in user it opens MainActivity. When
 * checkareadatastatus is false it opens SelectAreaAgeActivity; otherwise it opens
 * SendFeedBackActivity or ShowUserFeedBackACtivity, depending on checkfeedbackshared. Meanwhile
 * getuserfeedback reads feedback/<uid> once and stores whether a node exists. The routing does not
 * wait for that read's answer.
 */
package yuva.naguar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

import utils.PrefHelper;

public class SplashSCreen extends AppCompatActivity {
    private DatabaseReference mFirebaseDatabase;
    private FirebaseDatabase mFirebaseInstance;
    @Override
    protected  void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        try{
            // Started before the wait, so the database read runs during it; if starting it throws,
            // the error is logged and routing still goes ahead.
            this.getuserfeedback();
        }catch (Exception ds){
            ds.printStackTrace();
        }

        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    // An interrupt ends the wait early, and the finally block still routes.
                    sleep(3500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Back during the wait finishes the splash screen; then nothing opens
                    if(isFinishing())
                        return;
                    // Each branch sets CLEAR_TASK with NEW_TASK, so the splash screen and any
                    // earlier activities leave the back stack and Back cannot return here.
                    if(FirebaseAuth.getInstance().getCurrentUser() !=null){
                        if(PrefHelper.checkareadatastatus(SplashSCreen.this)){
                            if(!PrefHelper.checkfeedbackshared(SplashSCreen.this)){
                                Intent intent=new Intent(SplashSCreen.this,SendFeedBackActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }else{
                                Intent intent=new Intent(SplashSCreen.this,ShowUserFeedBackACtivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }else{
                            Intent intent=new Intent(SplashSCreen.this,SelectAreaAgeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }else{
                        Intent intent=new Intent(SplashSCreen.this,MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        };

        thread.start();
    }

    /**
     * Same presence check as in SendFeedBackActivity, but without navigating. It stores true only
     * when a node exists, and false when the node is absent, the read is cancelled, or no user is
     * signed in.
     */
    public void getuserfeedback(){
        try{
            FirebaseUser firebaseUser=FirebaseAuth.getInstance().getCurrentUser();
            if(firebaseUser !=null) {
                mFirebaseInstance = FirebaseDatabase.getInstance();
                mFirebaseDatabase = mFirebaseInstance.getReference("feedback/" + firebaseUser.getUid());
                mFirebaseDatabase.keepSynced(true);
                // A single read; the listener runs once and is then dropped, so later writes to
                // the node do not change the stored status from here.
                mFirebaseDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot != null) {
                            HashMap<String, Object> map = (HashMap<String, Object>) dataSnapshot.getValue();
                            if (map != null) {
                                PrefHelper.storefeedbackstatus(SplashSCreen.this, true);
                            } else
                                PrefHelper.storefeedbackstatus(SplashSCreen.this, false);
                        } else
                            PrefHelper.storefeedbackstatus(SplashSCreen.this, false);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        PrefHelper.storefeedbackstatus(SplashSCreen.this, false);
                    }
                });
            }else
                PrefHelper.storefeedbackstatus(SplashSCreen.this, false);
        }catch (Exception jj){
            jj.printStackTrace();
        }
    }
}
