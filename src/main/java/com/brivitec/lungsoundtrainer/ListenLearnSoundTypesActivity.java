package com.brivitec.lungsoundtrainer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * ListenLearnSoundTypes allows the user to choose which type of sound they would like to listen
 * to. Each button opens the ListenActivity for its sound type so the user can hear the sounds
 */
public class ListenLearnSoundTypesActivity extends Activity implements View.OnClickListener {

    //private fields
    private Button listenLearnBackButton;
    private Button wheezeListenLearnButton;
    private Button crackleListenLearnButton;
    private Button normalListenLearnButton;
    private Button pleuralRubListenLearnButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_learn_sound_types);

        //assign buttons to fields
        listenLearnBackButton = findViewById(R.id.listenLearnBackButton);
        wheezeListenLearnButton = findViewById(R.id.wheezeListenLearnButton);
        crackleListenLearnButton = findViewById(R.id.crackleListenLearnButton);
        pleuralRubListenLearnButton = findViewById(R.id.pleuralRubListenLearnButton);
        normalListenLearnButton = findViewById(R.id.normalListenLearnButton);

        //set onClickListeners for buttons
        listenLearnBackButton.setOnClickListener(this);
        wheezeListenLearnButton.setOnClickListener(this);
        crackleListenLearnButton.setOnClickListener(this);
        pleuralRubListenLearnButton.setOnClickListener(this);
        normalListenLearnButton.setOnClickListener(this);

        //disable pleural rub button
        pleuralRubListenLearnButton.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        //switch to change what to do when a button is pressed
        switch(view.getId()){
            //back button simply finishes the current activity
            case R.id.listenLearnBackButton:
                // Returns to HomeActivity, which opened this screen.
                finish();
                break;
            case R.id.wheezeListenLearnButton:
                //intent to open ListenActivity but pass in a wheeze
                Intent toWheezeIntent = new Intent(this, ListenActivity.class);
                //pass in the SoundType which is used to set text and sounds appropriately
                toWheezeIntent.putExtra("soundType", SoundType.WHEEZE);
                startActivity(toWheezeIntent);
                break;
            case R.id.crackleListenLearnButton:
                //intent to open ListenActivity but pass in a crackle
                Intent toCrackleIntent = new Intent(this, ListenActivity.class);
                //pass in the SoundType which is used to set text and sounds appropriately
                toCrackleIntent.putExtra("soundType", SoundType.CRACKLE);
                startActivity(toCrackleIntent);
                break;
            case R.id.pleuralRubListenLearnButton:
                //intent to open ListenActivity but pass in a pleural rub
                Intent toPleuralRubIntent = new Intent(this, ListenActivity.class);
                //pass in the SoundType which is used to set text and sounds appropriately
                toPleuralRubIntent.putExtra("soundType", SoundType.PLEURAL_RUB);
                // Reachable only once the pleural rub button is enabled again.
                startActivity(toPleuralRubIntent);
                break;
            case R.id.normalListenLearnButton:
                //intent to open ListenActivity but pass in a normal sound
                Intent toNormalIntent = new Intent(this, ListenActivity.class);
                //pass in the SoundType which is used to set text and sounds appropriately
                toNormalIntent.putExtra("soundType", SoundType.NORMAL);
                startActivity(toNormalIntent);
                break;
        }
    }
}
