/*
 * Shows the text of the privacy.txt asset in a single text view, read once when the screen is
 * created, and closes the screen through the button handler.
 */
package com.dordetor.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dordetor.R;
import com.dordetor.utils.TxtFileToString;
import com.dordetor.utils.WindowToolsType;

public class PrivacyActivity extends AppCompatActivity {

    TextView privacyText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        WindowToolsType.ToolsColor(this,getColor(R.color.colorBlue));
        intView();
    }

    private void intView() {

        privacyText =(TextView)findViewById(R.id.textView_privacy_text);
        // The whole file is read into a string on the main thread before it is shown.
        String privacyTxt= TxtFileToString.readTxtAsssets("privacy.txt",this);
        privacyText.setText(privacyTxt);
    }

    /**
     * Closes the screen; a failure is shown as a short message.
     */
    public void fanhui(View view) {
        try {
            this.finish();
        }
        catch (Exception ex){
            Toast.makeText(PrivacyActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
