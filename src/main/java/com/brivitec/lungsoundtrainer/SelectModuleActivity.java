package com.brivitec.lungsoundtrainer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The SelectModuleActivity displays the Modules available for the level that the user has accessed.
 * The Button for each module is generated dynamically, giving each module an incremented
 * ID and setting the text according to the TestingLevel that was passed in. The module number and
 * testing level are then sent to the TestingQuestionActivity so that the appropriate information
 * for the module can be displayed
 */
public class SelectModuleActivity extends Activity implements View.OnClickListener{

    //private fields
    private TestingLevel activityLevel;
    private Button selectModuleBackButton;
    private TextView selectModuleTitle;
    private LinearLayout modulesLayout;
    private String titleString;
    private String moduleLabelString;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_module);

        //get intent containing information about the testing level
        activityLevel = (TestingLevel) getIntent().getSerializableExtra("level");

        // Callers must supply a TestingLevel under "level". This log line and the switch
        // dereference it.
        Log.d("LEVEL", activityLevel.toString());

        //use a switch statement to set the title and module label according to the level passed in
        switch(activityLevel){
            case BEGINNER:
                titleString = "Beginner Modules:";
                moduleLabelString = "Beginner Module ";
                break;
            case INTERMEDIATE:
                titleString = "Intermediate Modules:";
                moduleLabelString = "Intermediate Module ";
                break;
            case ADVANCED:
                titleString = "Advanced Modules:";
                moduleLabelString = "Advanced Module ";
                break;
        }


        //assign Buttons to fields
        selectModuleBackButton = findViewById(R.id.selectModuleBackButton);

        //assign TextViews to fields
        selectModuleTitle = findViewById(R.id.selectModuleTitle);

        //assign LinearLayouts to fields
        modulesLayout = findViewById(R.id.selectModuleLinearLayout);

        //set onClickListeners
        selectModuleBackButton.setOnClickListener(this);

        //set text for the title TextView
        selectModuleTitle.setText(titleString);

        //loop to set up the modules dynamically
        for(int i = 0; i < Constants.NUM_MODULES_PER_LEVEL; i++){
            //set layout params for buttons
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            //set button ID and text
            final Button selectModuleButton = new Button(this);
            // The id doubles as the 1-based module number that the listener reads back. Button 2
            // sends moduleNumber 2.
            selectModuleButton.setId(i + 1);
            selectModuleButton.setText(moduleLabelString + (i+1));
            selectModuleButton.setLayoutParams(buttonParams);

            /* onClickListener initiates intent that passes the module number and testing level to
            the TestingQuestionActivity*/
            selectModuleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent toModuleIntent = new Intent(SelectModuleActivity.this, TestingQuestionActivity.class);
                    // The level is passed on unchanged, so the question screen matches the level
                    // picked here.
                    toModuleIntent.putExtra("level", activityLevel);
                    // The receiving screen reads this int under "moduleNumber" and the level under
                    // "level". Both keys must match there.
                    toModuleIntent.putExtra("moduleNumber", selectModuleButton.getId());
                    startActivity(toModuleIntent);
                }
            });

            //add Button View to main layout
            modulesLayout.addView(selectModuleButton);

        }
    }

    @Override
    public void onClick(View view) {
        // Module buttons have their own listeners, so only the back button reaches this switch.
        switch(view.getId()){
            case R.id.selectModuleBackButton:
                finish();
                break;
        }
    }
}
