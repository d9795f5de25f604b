/*
 * Collects a feedback choice and a name, checks them, and writes them together with area data from
 * preferences to the Firebase Realtime Database under feedback/<uid>. onCreate wires the send
 * button and the spinner and fills the spinner with six fixed categories. When online, it also
 * reads the user's existing node; if one exists, it stores a true status and moves to
 * ShowUserFeedBackACtivity. The send path stores the JSON in preferences, then savefeedback writes
 * the record and on success opens the same view screen. The category list field is shared: the
 * spinner adapter shows it and the selection listener indexes into it by position.
 */
package yuva.naguar;

import adapter.CustomAdapterMainCategory;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import settergetter.CategoryMainTM;
import settergetter.UserFeedBackGtSt;

import utils.PrefHelper;
import utils.Utils;

public class SendFeedBackActivity extends AppCompatActivity {
    EditText edtfeedback,edtsansadname;
    Button btnsend;
    ProgressBar progressBar;
    private DatabaseReference mFirebaseDatabase;
    private FirebaseDatabase mFirebaseInstance;
    /**
     * Filled once by getspinnerdata; the spinner adapter is built on this same list, so spinner
     * positions index it directly.
     */
    ArrayList<CategoryMainTM> categoryMainTMS=new ArrayList<>();
    Spinner spinnerfeedbackoption;
    @Override
    protected  void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendfeedback);
        edtfeedback=findViewById(R.id.edtfeedback);
        // Hidden until the category with id "6" is chosen; the selection listener below toggles
        // it.
        edtfeedback.setVisibility(View.GONE);
        edtsansadname=findViewById(R.id.edtsansadname);
        btnsend=findViewById(R.id.buttonContinue);
        progressBar=findViewById(R.id.progressBar2);
        spinnerfeedbackoption = findViewById(R.id.spinnerfeedbackoption);
        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String feedbacktext="";
                    // getSelectedItem returns the adapter's item; with no selection it is null,
                    // the getId call throws into the catch, and nothing is sent.
                    CategoryMainTM categoryMainTM=(CategoryMainTM) spinnerfeedbackoption.getSelectedItem();
                    // The "other" option (id 6) takes free text; the rest send the category name
                    if(categoryMainTM.getId().equals("6"))
                        feedbacktext=edtfeedback.getText().toString();
                    else
                        feedbacktext=categoryMainTM.getCategory_name();
                    String sansadname=edtsansadname.getText().toString();
                    // Names of 3 characters or fewer are rejected, for example "abc" (3) fails and
                    // "abcd" (4) passes; the feedback check runs only once the name passes.
                    if(sansadname==null || sansadname.equals("") || sansadname.length()<=3){
                        edtsansadname.setError("कृपया सही नाम डालें");
                        edtsansadname.requestFocus();
                    }else if(feedbacktext==null || feedbacktext.equals("") || feedbacktext.length()<=5){
                        edtfeedback.setError("कृपया सही अपेक्षा डालें");
                        edtfeedback.requestFocus();
                    }else{
                        // Holds the same two values that go to the database; PrefHelper keeps the
                        // string locally before the write starts.
                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("sansadname",sansadname);
                        jsonObject.put("feedback",feedbacktext);
                        // With no network, nothing is stored or written; only a toast appears.
                        if(Utils.haveNetworkConnection(SendFeedBackActivity.this)){
                            PrefHelper.storefeedback(SendFeedBackActivity.this,jsonObject.toString());
                            // The write result arrives asynchronously through the listeners in
                            // savefeedback, so this handler returns right after starting it.
                            savefeedback(sansadname,feedbacktext);
                        }else
                            Toast.makeText(SendFeedBackActivity.this,"कृपया अपना इंटरनेट कनेक्शन जांच करे!",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception ed){
                    ed.printStackTrace();
                }


            }
        });

        spinnerfeedbackoption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try{
                    // Uses the spinner's own selected position rather than the position argument;
                    // both name the same entry.
                    CategoryMainTM categoryMainTM=categoryMainTMS.get(spinnerfeedbackoption.getSelectedItemPosition());
                    if(categoryMainTM.getId().equals("6"))
                        edtfeedback.setVisibility(View.VISIBLE);
                    else
                        edtfeedback.setVisibility(View.GONE);
                }catch (Exception ed){
                    ed.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Called on the UI thread, so runOnUiThread inside runs the adapter setup at once and the
        // spinner is filled before onCreate returns.
        try {
            getspinnerdata();
        }catch (Exception ed){
            ed.printStackTrace();
        }
        // Online, an existing record for this user redirects to the view screen; offline, only a
        // toast is shown and the stored status is left as it was.
        try{
            if(Utils.haveNetworkConnection(SendFeedBackActivity.this))
                this.getuserfeedback();
            else
                Toast.makeText(SendFeedBackActivity.this,"कृपया अपना इंटरनेट कनेक्शन जांच करे!",Toast.LENGTH_SHORT).show();

        }catch (Exception dd){
            dd.printStackTrace();
        }
    }

    /**
     * Builds six fixed entries with ids "1" to "6"; id "6" is the free-text option that both
     * listeners test for. Calling this again would append another six entries to the shared list.
     */
    public void  getspinnerdata(){
        try {
            CategoryMainTM categoryMainTM=new CategoryMainTM();
            categoryMainTM.setId("1");
            categoryMainTM.setCategory_name("नागौर का सम्पूर्ण विकास");
            categoryMainTMS.add(categoryMainTM);

            CategoryMainTM categoryMainTM1=new CategoryMainTM();
            categoryMainTM1.setId("2");
            categoryMainTM1.setCategory_name("पीने के पानी की समस्या का समाधान");
            categoryMainTMS.add(categoryMainTM1);

            CategoryMainTM categoryMainTM2=new CategoryMainTM();
            categoryMainTM2.setId("3");
            categoryMainTM2.setCategory_name("रोजगार सृजन");
            categoryMainTMS.add(categoryMainTM2);

            CategoryMainTM categoryMainTM3=new CategoryMainTM();
            categoryMainTM3.setId("4");
            categoryMainTM3.setCategory_name("किसान की आमदनी ब\u0922\u093c\u093eना");
            categoryMainTMS.add(categoryMainTM3);

            CategoryMainTM categoryMainTM4=new CategoryMainTM();
            categoryMainTM4.setId("5");
            categoryMainTM4.setCategory_name("महिला सुरक्षा");
            categoryMainTMS.add(categoryMainTM4);
            CategoryMainTM categoryMainTM5=new CategoryMainTM();
            categoryMainTM5.setId("6");
            categoryMainTM5.setCategory_name("अन्य");
            categoryMainTMS.add(categoryMainTM5);

            SetSpinnerFeedbackValue(categoryMainTMS);
        }catch (Exception ky){
            ky.printStackTrace();
        }
    }
    /**
     * The parameter shadows the field, but onCreate passes the field itself, so both refer to the
     * same list.
     */
    public void SetSpinnerFeedbackValue(final ArrayList<CategoryMainTM> categoryMainTMS){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    CustomAdapterMainCategory customadapter=new CustomAdapterMainCategory(SendFeedBackActivity.this,R.layout.listitem_layout,R.id.spinnertext,categoryMainTMS);
                    spinnerfeedbackoption.setAdapter(customadapter);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The progress bar stays visible until one of the write listeners below hides it, or at once
     * when no user is signed in.
     */
    public void savefeedback(String sansad,String feedback){
        progressBar.setVisibility(View.VISIBLE);
        final UserFeedBackGtSt userFeedBackGtSt=new UserFeedBackGtSt();
        try{
            // Area data is a JSON string read with the keys age, vidhansabha and gramma. If it is
            // missing or a key is absent, the exception is caught and the fields from that key
            // onward stay unset, yet the write below still goes ahead.
            JSONObject jsonObject=new JSONObject(PrefHelper.GetAreaData(SendFeedBackActivity.this));
            userFeedBackGtSt.setUserage(jsonObject.getString("age"));
            userFeedBackGtSt.setVidhansabha(jsonObject.getString("vidhansabha"));
            userFeedBackGtSt.setGramm(jsonObject.getString("gramma"));

        }catch (Exception sph){
            sph.printStackTrace();
        }
        userFeedBackGtSt.setSansad(sansad);
        userFeedBackGtSt.setFeedbackuser(feedback);
        // With no signed-in user there is no node to write, so it ends as a failed write does.
        // setValue replaces the whole node at feedback/<uid>, so each user has one record and
        // sending again overwrites it.
        FirebaseUser firebaseUser=FirebaseAuth.getInstance().getCurrentUser();
        if(firebaseUser==null){
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(SendFeedBackActivity.this,"थो\u095cी देर बाद कोशिश कीजिये",Toast.LENGTH_SHORT).show();
            return;
        }
        // On a failed write, both listeners fire. The complete listener returns early, so only the
        // failure path stores a false status and shows the retry toast.
        FirebaseDatabase.getInstance().getReference().child("feedback").child(firebaseUser.getUid()).setValue(userFeedBackGtSt).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                try{
                    progressBar.setVisibility(View.INVISIBLE);
                    PrefHelper.storefeedbackstatus(SendFeedBackActivity.this,false);
                    Toast.makeText(SendFeedBackActivity.this,"थो\u095cी देर बाद कोशिश कीजिये",Toast.LENGTH_SHORT).show();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                try{
                    // Failures are handled by the failure listener
                    if(!task.isSuccessful())
                        return;
                    progressBar.setVisibility(View.INVISIBLE);
                    // The status is stored as true before navigation. CLEAR_TASK with NEW_TASK
                    // removes this screen from the back stack, so Back from the view screen does
                    // not return here.
                    PrefHelper.storefeedbackstatus(SendFeedBackActivity.this,true);
                    Intent  intent=new Intent(SendFeedBackActivity.this,ShowUserFeedBackACtivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }catch (Exception kl){
                    kl.printStackTrace();
                }
            }
        });
    }
    /**
     * A node at feedback/<uid> is taken to mean feedback was already sent; keepSynced(true) keeps
     * that path synced and cached by the client.
     */
    public void getuserfeedback(){
        try{
            FirebaseUser firebaseUser=FirebaseAuth.getInstance().getCurrentUser();
            if(firebaseUser !=null) {
                mFirebaseInstance = FirebaseDatabase.getInstance();
                mFirebaseDatabase = mFirebaseInstance.getReference("feedback/" + firebaseUser.getUid());
                mFirebaseDatabase.keepSynced(true);
                mFirebaseDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot != null) {
                            // A node written by savefeedback reads back as a map of its fields; an
                            // absent node gives null, which is stored as no feedback yet.
                            HashMap<String, Object> map = (HashMap<String, Object>) dataSnapshot.getValue();
                            if (map != null) {
                                PrefHelper.storefeedbackstatus(SendFeedBackActivity.this, true);
                                Intent intent = new Intent(SendFeedBackActivity.this, ShowUserFeedBackACtivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else
                                PrefHelper.storefeedbackstatus(SendFeedBackActivity.this, false);
                        } else
                            PrefHelper.storefeedbackstatus(SendFeedBackActivity.this, false);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A cancelled read is stored the same as an absent node.
                        PrefHelper.storefeedbackstatus(SendFeedBackActivity.this, false);
                    }
                });
            }else
                PrefHelper.storefeedbackstatus(SendFeedBackActivity.this, false);
        }catch (Exception jj){
            jj.printStackTrace();
        }
    }
}
