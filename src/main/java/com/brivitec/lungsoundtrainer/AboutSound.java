package com.brivitec.lungsoundtrainer;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * This activity shows a title and a short description of a sound type. The text changes according
 * to the sound type passed in with the intent that launched it.
 */
public class AboutSound extends Activity implements View.OnClickListener {

    //private fields
    private Button aboutSoundBackButton;
    private TextView aboutSoundTitle;
    private TextView aboutSoundContent;
    private SoundType activitySoundType;
    private String aboutSoundTitleText;
    private String aboutSoundTextContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_sound);

        //assign buttons to fields
        aboutSoundBackButton = findViewById(R.id.aboutSoundBackButton);

        //assign TextViews to fields
        aboutSoundTitle = findViewById(R.id.aboutSoundTitle);
        aboutSoundContent = findViewById(R.id.aboutSoundContent);

        //get intent containing information about specific sound type
        activitySoundType = (SoundType) getIntent().getSerializableExtra("soundType");

        // Callers must put a SoundType under the "soundType" key, as ListenActivity does. This log
        // line and the switch below both dereference it.
        Log.d("SOUND TYPE", activitySoundType.toString());

        //switch statement to set title and content dynamically according to the sound type passed in
        switch(activitySoundType){
            // Each SoundType handled here gets its own title and text. A type with no case leaves
            // both strings null.
            case CRACKLE:
                aboutSoundTitleText = "About Crackles";
                aboutSoundTextContent = "Crackles are short, explosive breath sounds that are caused by the rapid opening of abnormally closed airways.";
                break;
            case WHEEZE:
                aboutSoundTitleText = "About Wheezes";
                aboutSoundTextContent = "Wheezes are harmonic lung sounds caused by obstructed airways that vibrate as air passes through them";
                break;
            case PLEURAL_RUB:
                aboutSoundTitleText = "About Pleural Rubs";
                // The leading "\n" puts a blank line above the pleural rub text. The normal text
                // below instead ends with one.
                aboutSoundTextContent = "\nPleural rubs are discontinuous or continuous, creaking or grating sounds. The sound " +
                        "has been described as similar to walking on fresh snow or a leather-on-leather type of sound.";
                break;
            case NORMAL:
                aboutSoundTitleText = "About Normal Lungs";
                aboutSoundTextContent = "Normal breath sounds are soft and low pitched with a rustling quality during inspiration and are even softer during expiration.\n";
                break;
        }
        //set the title and content according to the actual information that is passed over
        aboutSoundTitle.setText(aboutSoundTitleText);
        aboutSoundContent.setText(aboutSoundTextContent);

        //set this Activity as onClickListeners to the buttons
        aboutSoundBackButton.setOnClickListener(this);

    }

    /**
     * Method to handle what to do when the back button is pressed
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.aboutSoundBackButton:
                // Finishing returns to the ListenActivity that opened this screen, with its rows
                // and replay icons intact.
                finish();
                break;
        }
    }


}
