/*
 * Area form. On the continue click it checks age, vidhansabha and gram in that order and rejects a
 * field that is empty after trimming. It packs the three trimmed values into one JSON object,
 * stores its string through PrefHelper.storeareadata, and opens SendFeedBackActivity as a fresh
 * task. All checks finish before anything is stored, so the app either saves the whole object or
 * nothing.
 */
package yuva.naguar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;

import utils.PrefHelper;

/**
 * Takes the user's age, vidhansabha and gram once and stores them through PrefHelper as the JSON
 * that SendFeedBackActivity.savefeedback reads.
 */
public class SelectAreaAgeActivity extends AppCompatActivity {
    EditText edtage,edtvidhansabha,edtgram;
    Button btnsave;
    @Override
    protected  void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectareaage);
        edtage=findViewById(R.id.edtage);
        edtvidhansabha=findViewById(R.id.edtvidhansabha);
        edtgram=findViewById(R.id.edtgram);
        btnsave=findViewById(R.id.buttonContinue);
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The first empty field gets the error, and nothing is stored.
                    for(EditText editText:new EditText[]{edtage,edtvidhansabha,edtgram}){
                        // Trimming makes a field of spaces count as empty, and the same trimmed
                        // text is what gets stored below.
                        if(editText.getText().toString().trim().equals("")){
                            editText.setError("कृपया यह जानकारी भरें");
                            // Focus moves to the field that failed, so its error shows where the
                            // user must type.
                            editText.requestFocus();
                            return;
                        }
                    }
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("age",edtage.getText().toString().trim());
                    jsonObject.put("vidhansabha",edtvidhansabha.getText().toString().trim());
                    // The gram value goes under the key "gramma". Readers of the area data must
                    // use that spelling, and AppTest checks for it.
                    jsonObject.put("gramma",edtgram.getText().toString().trim());
                    // apply updates the in-memory preferences at once, so the next screen can read
                    // the area data even before the disk write ends.
                    PrefHelper.storeareadata(SelectAreaAgeActivity.this,jsonObject.toString());
                    Intent intent=new Intent(SelectAreaAgeActivity.this,SendFeedBackActivity.class);
                    // Clearing the task drops this form, so Back from the feedback screen cannot
                    // bring it back.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }catch (Exception ed){
                    // JSONObject.put declares the checked JSONException, which arises only for a
                    // null key or a non-finite number; none of these string puts pass one.
                    ed.printStackTrace();
                }
            }
        });
    }
}
