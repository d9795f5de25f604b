/*
 * Login screen with a single action, the continue button. A click starts an anonymous Firebase
 * sign-in. When that task succeeds, the activity opens SelectAreaAgeActivity as the root of a new
 * task. If the sign-in fails, the callback just returns, so the user stays here and can click
 * again.
 */
package yuva.naguar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Sign-in screen for a user who is not signed in. Once signed in, the user goes on to the area
 * form.
 */
public class MainActivity extends AppCompatActivity {
    Button btnlogin;
    @Override
    protected  void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        btnlogin=findViewById(R.id.buttonContinue);
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Passing the activity scopes the listener to it, so the listener is removed
                    // when the activity stops and a sign-in that finishes after that opens
                    // nothing.
                    FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener(MainActivity.this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if(!task.isSuccessful())
                                return;
                            Intent intent=new Intent(MainActivity.this,SelectAreaAgeActivity.class);
                            // CLEAR_TASK together with NEW_TASK removes this screen from the back
                            // stack, so Back on the area form leaves the app instead of coming
                            // back here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                }catch (Exception ed){
                    // Only exceptions thrown while starting the sign-in reach this catch; the
                    // completion callback runs later, outside this try.
                    ed.printStackTrace();
                }
            }
        });
    }
}
