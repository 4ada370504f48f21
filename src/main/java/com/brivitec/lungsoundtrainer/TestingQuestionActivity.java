package com.brivitec.lungsoundtrainer;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs one testing module. The question, answer and results panels share one layout and are
 * swapped by visibility. The module ends once its question number reaches 6.
 */
public class TestingQuestionActivity extends Activity implements View.OnClickListener
{
    // Declare a TestingLevel enum for the current testing level
    private TestingLevel testingLevel;

    // Integer for the currently selected module number
    private int moduleNumber;

    // Declare a media player for all of the screens
    private MediaPlayer mediaPlayer;

    // Declare a Module for the moduleNumber and testingLevel. This will have 5 LungSound questions
    // within each Module.
    private Module testingModule;

    // App bar components:
    private TextView moduleTitle;

    // Question Linear Layout components:
    private LinearLayout questionLinearLayout;

    // Answer Linear Layout components:
    private LinearLayout answerLinearLayout;
    private TextView answerTitle;
    private TextView answerExplanation;
    private Button listenAgainButton;
    private Button nextQuestionButton;

    // Declare the description that will identify what question number this is. E.g. Question 1
    private TextView questionNumberTitle;

    // Declare buttons for the Question screen
    private Button testingPlayButton;
    private CheckBox crackleCheckBox;
    private CheckBox wheezeCheckBox;
    private CheckBox pleuralRubCheckBox;
    private CheckBox normalCheckBox;
    private Button submitTestingButton;

    // Results Linear Layout components:
    private LinearLayout resultsLinearLayout;
    private TextView resultsDetails;
    private TextView moduleCompleteText;
    private Button nextModuleButton;
    private Button returnHomeButton;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);

        // Declare an intent to get the values sent from the previous screen
        Intent activityIntent = getIntent();

        // Get the enum from the intent
        testingLevel = (TestingLevel) activityIntent.getSerializableExtra("level");

        // Read in the moduleNumber. If nothing is read, set it to 1.
        moduleNumber = activityIntent.getIntExtra("moduleNumber", 1);

        // Set the current testingModule
        testingModule = getTestingModule(testingLevel, moduleNumber);

        // Declare all the components for the questionLinearLayout
        questionLinearLayout = findViewById(R.id.questionLinearLayout);
        moduleTitle = findViewById(R.id.moduleTitle);
        questionNumberTitle = findViewById(R.id.questionNumberTitle);
        testingPlayButton = findViewById(R.id.testingPlayButton);
        crackleCheckBox = findViewById(R.id.crackleCheckBox);
        wheezeCheckBox = findViewById(R.id.wheezeCheckBox);
        pleuralRubCheckBox = findViewById(R.id.pleuralRubCheckBox);
        normalCheckBox = findViewById(R.id.normalCheckBox);
        submitTestingButton = findViewById(R.id.submitTestingButton);

        // Declare all the components for the answerLinearLayout
        answerLinearLayout = findViewById(R.id.answerLinearLayout);
        answerTitle = findViewById(R.id.answerTitle);
        answerExplanation = findViewById(R.id.answerExplanation);
        listenAgainButton = findViewById(R.id.listenAgainButton);
        nextQuestionButton = findViewById(R.id.nextQuestionButton);

        // Declare all the components for the results screen
        resultsLinearLayout = findViewById(R.id.resultsLinearLayout);
        resultsDetails = findViewById(R.id.resultsDetails);
        moduleCompleteText = findViewById(R.id.moduleCompleteText);
        nextModuleButton = findViewById(R.id.nextModuleButton);
        returnHomeButton = findViewById(R.id.returnHomeButton);

        // Set onClickListeners for all fo the buttons
        testingPlayButton.setOnClickListener(this);
        submitTestingButton.setOnClickListener(this);
        listenAgainButton.setOnClickListener(this);
        nextQuestionButton.setOnClickListener(this);
        nextModuleButton.setOnClickListener(this);
        returnHomeButton.setOnClickListener(this);

        // Make questionLinearLayout visible and the answer and results layouts invisible
        questionLinearLayout.setVisibility(View.VISIBLE);
        answerLinearLayout.setVisibility(View.GONE);
        resultsLinearLayout.setVisibility(View.GONE);

        // Update the moduleTitle and the questionNumberTitle
        moduleTitle.setText(testingLevel.toString() + " Module " + moduleNumber);
        questionNumberTitle.setText("Question " + testingModule.getQuestionNumber());

    }

    /**
     * Opens the raw CSV anew on every call because SoundDataCSVFile closes the stream after one
     * read. Parsing runs on the calling thread.
     */
    private Module getTestingModule (TestingLevel testingLevel, int moduleNumber)
    {
        // Get the InputStream for the sound labels sheet
        InputStream inputStream = getResources().openRawResource(R.raw.lung_sound_labels);

        // Get the module of testing sounds from the SoundDataCSVFile
        return new SoundDataCSVFile(inputStream).readTestingModuleSounds(Constants.QUESTIONS_PER_MODULE, testingLevel, moduleNumber);
    }

    /**
     * Builds the guesses as a SoundType set so they can be compared directly with the answer set.
     */
    private Set<SoundType> getGuesses()
    {
        Set<SoundType> guessedSounds = new HashSet<>();

        if (crackleCheckBox.isChecked())
        {
            guessedSounds.add(SoundType.CRACKLE);
        }
        if (wheezeCheckBox.isChecked())
        {
            guessedSounds.add(SoundType.WHEEZE);
        }
        if (pleuralRubCheckBox.isChecked())
        {
            guessedSounds.add(SoundType.PLEURAL_RUB);
        }
        if (normalCheckBox.isChecked())
        {
            guessedSounds.add(SoundType.NORMAL);
        }

        return guessedSounds;
    }

    private void launchAnswerScreen (Module testingModule, Set<SoundType> guessedSounds)
    {
        // Get the current lung sound object of the current testing module
        LungSound lungSound = testingModule.getCurrentLungSound();

        // Get the correct sounds
        Set<SoundType> correctSounds = lungSound.getSoundTypesSet();

        // Make questionLinearLayout invisible and answerLinearLayout visible
        questionLinearLayout.setVisibility(View.GONE);
        answerLinearLayout.setVisibility(View.VISIBLE);

        StringBuilder explanation = new StringBuilder();


        // If the guesses and correct sounds are equal, then increment the number correct
        if (guessedSounds.equals(correctSounds))
        {
            answerTitle.setText("Correct!");
            // Set toString prints the SoundType labels in brackets, e.g. "[Crackle, Wheeze]".
            // HashSet order is not fixed.
            explanation.append("You guessed: " + guessedSounds.toString() + "\n");
            testingModule.incrementNumCorrect();
        }

        // Otherwise, explain how the user was incorrect
        else
        {
            answerTitle.setText("Incorrect");
            explanation.append("You guessed: " + guessedSounds.toString() + "\n");
            explanation.append("The correct answer is: " + correctSounds.toString());

        }

        answerExplanation.setText(explanation);

    }

    private void launchNextQuestion ()
    {
        questionLinearLayout.setVisibility(View.VISIBLE);
        answerLinearLayout.setVisibility(View.GONE);
        resultsLinearLayout.setVisibility(View.GONE);

        questionNumberTitle.setText("Question " + testingModule.getQuestionNumber());
        // Clears the ticks so the previous question's guesses do not carry over.
        resetCheckBoxes();


    }

    private void launchResults()
    {
        questionLinearLayout.setVisibility(View.GONE);
        answerLinearLayout.setVisibility(View.GONE);
        resultsLinearLayout.setVisibility(View.VISIBLE);

        // "out of 5" is fixed text, even when the module loaded fewer sounds.
        resultsDetails.setText("You got " + testingModule.getNumCorrect() + " out of 5 questions correct!");
        moduleCompleteText.setText("Congratulations! You have completed " + testingLevel + " Module " + moduleNumber );

    }

    private void nextModule()
    {
        // Three modules per level. After module 3 the level advances and the module restarts at 1.
        // At ADVANCED module 3 neither branch applies, so the same module is loaded again.
        if (moduleNumber < Constants.NUM_MODULES_PER_LEVEL)
        {
            moduleNumber++;
        }
        else
        {
            if (testingLevel == TestingLevel.BEGINNER)
            {
                testingLevel = TestingLevel.INTERMEDIATE;
                moduleNumber = 1;
            }
            else if (testingLevel == TestingLevel.INTERMEDIATE)
            {
                testingLevel = TestingLevel.ADVANCED;
                moduleNumber = 1;
            }
        }

        // A new Module object replaces the finished one.
        testingModule = getTestingModule(testingLevel, moduleNumber);
        moduleTitle.setText(testingLevel.toString() + " Module " + moduleNumber);

    }

    private void resetCheckBoxes()
    {
        crackleCheckBox.setChecked(false);
        wheezeCheckBox.setChecked(false);
        pleuralRubCheckBox.setChecked(false);
        normalCheckBox.setChecked(false);
    }


    @Override
    public void onClick (View view)
    {
        // If there's a media player in use, stop and free it.
        if (mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        switch (view.getId ())
        {
            case R.id.testingPlayButton:
                // Create a media player and play the current testing sound
                int resIDTest = getResources().getIdentifier(testingModule.getCurrentLungSound().getSoundFileName(), "raw", getPackageName());
                mediaPlayer = MediaPlayer.create(this, resIDTest);
                mediaPlayer.start();
                break;

            case R.id.submitTestingButton:
                Set<SoundType> guessedSounds = getGuesses();
                launchAnswerScreen(testingModule, guessedSounds);
                break;


            case R.id.listenAgainButton:
                // Create a media player and play the testing sound
                int resIDReplay = getResources().getIdentifier(testingModule.getCurrentLungSound().getSoundFileName(), "raw", getPackageName());
                mediaPlayer = MediaPlayer.create(this, resIDReplay);
                mediaPlayer.start();
                break;

            // The number is incremented before the check, so after question 5 it becomes 6 and the
            // results show.
            case R.id.nextQuestionButton:

                // Increment the question number
                testingModule.incrementQuestionNumber();

                // If the next question number is less than 6 keep playing...
                if (testingModule.getQuestionNumber() < 6)
                {
                    launchNextQuestion();
                }
                // Otherwise, launch the results screen!
                else
                {
                    // Set the module to complete
                    Module.setModuleComplete(testingModule);

                    launchResults();
                }
                break;

            // Return to the home screen, clearing the activities above it from the stack
            case R.id.returnHomeButton:
                Intent toHomeIntent = new Intent(this, HomeActivity.class);
                // CLEAR_TOP removes the activities above an existing HomeActivity in the task, and
                // finish() closes this one as well.
                toHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(toHomeIntent);
                finish();
                break;

            case R.id.nextModuleButton:
                // The module is reloaded before launchNextQuestion so the title shows the new
                // module's question number.
                nextModule();
                launchNextQuestion();
                Log.d("NEXT MODULE BUTTON", String.valueOf(moduleNumber));
        }

    }

    @Override
    protected void onDestroy ()
    {
        // Free the last media player when the screen goes away
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
