package com.brivitec.lungsoundtrainer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.List;

/**
 * Shows up to NUM_SOUNDS_FOR_TRAINING training sounds of the type passed under "soundType", one
 * row with a play button each. Which sounds were played is kept in SharedPreferences, keyed by
 * sound file name, so the replay icon survives restarts.
 */
public class ListenActivity extends Activity implements View.OnClickListener{

    //private fields
    private TextView listenLayoutTitle;
    private Button listenLayoutLearnMoreButton, listenLayoutBackButton;
    private String titleLabel, individualSoundLabel;
    private SoundType activitySoundType;

    private MediaPlayer mediaPlayer;

    //declare a constant for the number of training sounds for each sound type
    private final int NUM_SOUNDS_FOR_TRAINING = 10;

    //declare a String to act as a unique key for sharedpreferences so that we can check if a sound is listened to at this point
    private final String TRAINING_IS_LISTENED = "TrainingSharedPreferences";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen);

        //get intent containing information about specific sound type
        activitySoundType = (SoundType) getIntent().getSerializableExtra("soundType");

        // Callers must supply a SoundType under "soundType". This log line and the switch
        // dereference it.
        Log.d("SOUND TYPE", activitySoundType.toString());

        //use a switch statement to set the title and individualSoundLabel according to the sound type passed in
        switch(activitySoundType){
            case CRACKLE:
                titleLabel = "Listen to Crackles";
                individualSoundLabel = "Crackle ";
                break;
            case WHEEZE:
                titleLabel = "Listen to Wheezes";
                individualSoundLabel = "Wheeze ";
                break;
            case PLEURAL_RUB:
                titleLabel = "Listen to Pleural Rubs";
                individualSoundLabel = "Pleural Rub ";
                break;
            case NORMAL:
                titleLabel = "Listen to Normal Lungs";
                individualSoundLabel = "Normal ";
                break;
        }

        //set the appropriate TextViews and Buttons to the correct variables
        listenLayoutBackButton = findViewById(R.id.listenLayoutBackButton);
        listenLayoutLearnMoreButton = findViewById(R.id.listenLayoutLearnMoreButton);
        listenLayoutTitle = findViewById(R.id.listenLayoutTitle);

        //set all the buttons to have onClickListeners
        listenLayoutBackButton.setOnClickListener(this);
        listenLayoutLearnMoreButton.setOnClickListener(this);
        listenLayoutTitle.setText(titleLabel);


        //get the list of appropriate training sounds
        final List<LungSound> trainingSoundList = getTrainingSounds(activitySoundType);

        //use a LinearLayout to hold the individual sound rows
        LinearLayout soundsLayout = findViewById(R.id.listenSoundsLinearLayout);
        //get the number of sounds for this particular sound type
        final int numSoundsThisType = trainingSoundList.size();
        //number of rows actually shown
        final int numSoundsShown = Math.min(NUM_SOUNDS_FOR_TRAINING, numSoundsThisType);

        //loop to set up the views
        for(int i = 0; i < numSoundsShown; i++){

            // Each pass of the loop gets its own final copy, so every listener keeps the index of
            // its own row.
            final int index = i; //final index available for use in anonymous class but updates with for loop

            final LungSound currentSound = trainingSoundList.get(index);

            //establish new RelativeLayout to be the main layout which will contain the TextView and Button for each sound
            RelativeLayout soundRow = new RelativeLayout(this);

            //set layout params and create TextView to set to be put in RelativeLayout
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.CENTER_VERTICAL);
            TextView soundTitleDisplay = new TextView(this);
            // The label number is 1-based, while the list index is 0-based.
            soundTitleDisplay.setText(individualSoundLabel + (i + 1)); //set Text to be "Crackle 1", "Crackle 2", "Pleural Rub 1", etc.
            soundTitleDisplay.setLayoutParams(textParams);
            soundRow.addView(soundTitleDisplay);

            //set layout params and Button to be put in the RelativeLayout next to TextView
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            final Button playSoundButton = new Button(this);
            // Ids run from 1 to numSoundsShown, matching the row label. These buttons use their
            // own listener, so the activity's onClick never sees them.
            playSoundButton.setId(i + 1); //set the id of the button the increments with each sound
            playSoundButton.setLayoutParams(buttonParams);
            playSoundButton.setBackgroundResource(R.drawable.play_button_image_50);

            //get the sharedpreferences from the unique TRAINING_IS_LISTENED key
            SharedPreferences sharedPreferences = getSharedPreferences(TRAINING_IS_LISTENED, MODE_PRIVATE);
            //check if the current sound is already listened to and set the background accordingly
            if(sharedPreferences.getBoolean(currentSound.getSoundFileName(), false)){
                /* if sound has already been listened to, set the image as the replay image
                immediately instead of the play image */
                playSoundButton.setBackgroundResource(R.drawable.replay_button_image_50);
            }

            //set onClickListener that handles all logic when the button to play the sound is clicked
            playSoundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //stop any sound currently being played if necessary
                    if(mediaPlayer != null){
                        // Stops and frees the previous sound so that only one plays at a time. The
                        // field is then pointed at the new player.
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                    //get resource id for the media file corresponding to the proper button
                    int resID = getResources().getIdentifier(currentSound.getSoundFileName(), "raw", getPackageName());
                    Log.d("PLAY BUTTON", trainingSoundList.get(index).getSoundFileName());
                    mediaPlayer = MediaPlayer.create(ListenActivity.this, resID);
                    mediaPlayer.start();

                    //use SharedPreferences to indicate that this sound has been played
                    SharedPreferences.Editor editor = getSharedPreferences(TRAINING_IS_LISTENED, MODE_PRIVATE).edit();
                    // The key is the file name alone, so one file listed under two sound types
                    // shares a single played flag.
                    editor.putBoolean(currentSound.getSoundFileName(), true);
                    Log.d("SHARED PREF", currentSound.getSoundFileName());
                    // commit writes synchronously, so the flag is stored before the icon changes.
                    editor.commit();

                    //since sound has been played, set image to be a replay button
                    playSoundButton.setBackgroundResource(R.drawable.replay_button_image_50);

                }
            });
            soundRow.addView(playSoundButton);

            //add in the RelativeLayout for the TextView and Button into the overall main layout
            soundsLayout.addView(soundRow);

            //add in the line to visually separate the rows, but make sure it's blocked if it's the last item
            if(i < (numSoundsShown - 1)){
                //set Params for how the Line (view) will look
                int lineThickness = 2; //set height
                LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lineThickness);
                View line = new View(this);
                line.setLayoutParams(lineparams);
                line.setBackgroundColor(getResources().getColor(android.R.color.black)); //set line to be black

                //add in the line View to the main layout
                soundsLayout.addView(line);
            }
        }
    }

    @Override
    public void onClick(View view) {

        //stop any sound currently being played if necessary
        if(mediaPlayer != null){
            mediaPlayer.stop();
        }
        //use a switch to preform the logic for the respective buttons pressed
        switch(view.getId()){
            case R.id.listenLayoutBackButton:
                //stop any sound currently being played if necessary
                if(mediaPlayer != null){
                    mediaPlayer.stop();
                }

                finish();
                break;
            case R.id.listenLayoutLearnMoreButton:
                Intent toAboutSoundIntent = new Intent(this, AboutSound.class);
                // Passes the same type on, so AboutSound shows the text for the sounds listed
                // here.
                toAboutSoundIntent.putExtra("soundType", activitySoundType);
                startActivity(toAboutSoundIntent);
                break;

        }

    }

    /**
     * Method to read up to NUM_SOUNDS_FOR_TRAINING training sounds of the given sound type from the
     * lung sound labels file
     * @return the list of training sounds of that sound type
     */
    public List<LungSound> getTrainingSounds(SoundType activitySoundType){
        List<LungSound> soundList;
        // The labels CSV is opened fresh on every call. Nothing is cached between visits.
        InputStream inputStream = getResources().openRawResource(R.raw.lung_sound_labels);
        SoundDataCSVFile csvFile = new SoundDataCSVFile(inputStream);
        // The same cap is given to the reader, so it returns at most NUM_SOUNDS_FOR_TRAINING
        // sounds.
        soundList = csvFile.readTrainingSounds(NUM_SOUNDS_FOR_TRAINING, activitySoundType);

        Log.d("READING FILE", soundList.toString());
        return soundList;
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Stops playback when the user leaves with the system back key, which bypasses the
        // on-screen back button.
        if(mediaPlayer != null){
            mediaPlayer.stop();
        }
        finish();
    }

    @Override
    protected void onDestroy(){
        //free the last player when the screen goes away
        if(mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
