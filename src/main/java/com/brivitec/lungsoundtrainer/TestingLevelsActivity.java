/*
 * Shows the level-selection screen, where the back button closes the screen and each of the three
 * level buttons opens SelectModuleActivity for its level. The activity itself is the click
 * listener for all four buttons, so onCreate must wire them before any click arrives, and onClick
 * tells them apart by view id.
 */
package com.brivitec.lungsoundtrainer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class TestingLevelsActivity extends Activity implements View.OnClickListener
{
    // Declare the back button, the level buttons
    private Button testingLevelsBackButton;
    private Button beginnerLevelButton;
    private Button intermediateLevelButton;
    private Button advancedLevelButton;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testing_levels);

        // Connect the buttons to the XML File buttons
        testingLevelsBackButton = findViewById(R.id.testingLevelsBackButton);
        beginnerLevelButton = findViewById(R.id.beginnerLevelButton);
        intermediateLevelButton = findViewById(R.id.intermediateLevelButton);
        advancedLevelButton = findViewById(R.id.advancedLevelButton);

        // Set the On Click Listeners
        testingLevelsBackButton.setOnClickListener(this);
        beginnerLevelButton.setOnClickListener(this);
        intermediateLevelButton.setOnClickListener(this);
        advancedLevelButton.setOnClickListener(this);

    }

    @Override
    public void onClick (View view)
    {
        Intent toBeginnerLevelIntent;
        Intent toIntermediateLevelIntent;
        Intent toAdvancedLevelIntent;

        // Each level case builds its own Intent and does not call finish, so this screen stays on
        // the back stack and backing out of module selection returns here; unknown ids are
        // ignored.
        switch (view.getId())
        {
            // Ending this activity returns to the screen beneath it on the back stack.
            case R.id.testingLevelsBackButton:
                finish();
                break;

            case R.id.beginnerLevelButton:
                toBeginnerLevelIntent = new Intent(this, SelectModuleActivity.class);
                // The level travels as a serializable enum under the "level" key, which must match
                // the key the receiving screen reads.
                toBeginnerLevelIntent.putExtra("level", TestingLevel.BEGINNER);
                startActivity(toBeginnerLevelIntent);
                break;

            case R.id.intermediateLevelButton:
                toIntermediateLevelIntent = new Intent(this, SelectModuleActivity.class);
                toIntermediateLevelIntent.putExtra("level", TestingLevel.INTERMEDIATE);
                startActivity(toIntermediateLevelIntent);
                break;

            case R.id.advancedLevelButton:
                toAdvancedLevelIntent = new Intent(this, SelectModuleActivity.class);
                toAdvancedLevelIntent.putExtra("level", TestingLevel.ADVANCED);
                startActivity(toAdvancedLevelIntent);
                break;

            default:
                break;
        }
    }
}
