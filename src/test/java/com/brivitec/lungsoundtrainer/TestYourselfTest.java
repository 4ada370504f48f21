/*
 * Drives Test Yourself from the level list to the module list and through a whole module of
 * questions. The level screen is opened by an explicit intent because its home button is disabled.
 * Each hop rebuilds the next activity from the intent its predecessor captured. The question test
 * reads the same module from the shipped CSV and steps it in lockstep with the screen, so it knows
 * which sound each question plays and which answer is right. It scores three of five, checks the
 * results panel and the static count of completed modules, follows Next Module into Intermediate
 * Module 1, and checks that every MediaPlayer it replaces or leaves behind is released.
 */
package com.brivitec.lungsoundtrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Jobs 5, 6 and 7: Test Yourself, opened by intent as the home button is disabled. */
@RunWith(RobolectricTestRunner.class)
public class TestYourselfTest {

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // visible() attaches the activity to a window so layout runs; without it the height check
        // on the module buttons would see 0.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The test relies on module buttons using their module number as view id, so moduleNumber is
     * passed straight to findViewById.
     */
    private static Intent moduleIntent(int levelButton, int moduleNumber) {
        TestingLevelsActivity levels = start(TestingLevelsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TestingLevelsActivity.class));
        levels.findViewById(levelButton).performClick();
        SelectModuleActivity modules = start(SelectModuleActivity.class, shadowOf(levels).getNextStartedActivity());
        modules.findViewById(moduleNumber).performClick();
        return shadowOf(modules).getNextStartedActivity();
    }

    @Test
    public void levelButtonOpensModulesOfThatLevel() {
        TestingLevelsActivity levels = start(TestingLevelsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TestingLevelsActivity.class));
        levels.findViewById(R.id.intermediateLevelButton).performClick();
        Intent modules = shadowOf(levels).getNextStartedActivity();
        assertEquals(SelectModuleActivity.class.getName(), modules.getComponent().getClassName());
        assertEquals(TestingLevel.INTERMEDIATE, modules.getSerializableExtra("level"));

        levels.findViewById(R.id.testingLevelsBackButton).performClick();
        assertTrue(levels.isFinishing());
    }

    @Test
    public void moduleScreenShowsThreeModulesAndOpensTheChosenOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectModuleActivity.class);
        // Built directly with the level extra, as the level screen would send it.
        SelectModuleActivity modules = start(SelectModuleActivity.class, intent.putExtra("level", TestingLevel.INTERMEDIATE));
        assertEquals("Intermediate Modules:", text(modules, R.id.selectModuleTitle));
        LinearLayout buttons = modules.findViewById(R.id.selectModuleLinearLayout);
        assertEquals(3, buttons.getChildCount());
        for (int i = 0; i < 3; i++) {
            Button button = (Button) buttons.getChildAt(i);
            assertEquals("Intermediate Module " + (i + 1), button.getText().toString());
            // A positive height proves layout placed the button, not just that the view exists.
            assertTrue(button.getHeight() > 0 && button.isShown());
        }

        buttons.getChildAt(1).performClick();
        Intent question = shadowOf(modules).getNextStartedActivity();
        assertEquals(TestingQuestionActivity.class.getName(), question.getComponent().getClassName());
        assertEquals(TestingLevel.INTERMEDIATE, question.getSerializableExtra("level"));
        // The second child opens module 2, which is passed as an int extra.
        assertEquals(2, question.getIntExtra("moduleNumber", 0));
    }

    /**
     * Sets all four boxes, so ticks from the previous question are cleared; an empty set leaves
     * every box unticked.
     */
    private static void tick(TestingQuestionActivity activity, Set<SoundType> types) {
        ((CheckBox) activity.findViewById(R.id.crackleCheckBox)).setChecked(types.contains(SoundType.CRACKLE));
        ((CheckBox) activity.findViewById(R.id.wheezeCheckBox)).setChecked(types.contains(SoundType.WHEEZE));
        ((CheckBox) activity.findViewById(R.id.pleuralRubCheckBox)).setChecked(types.contains(SoundType.PLEURAL_RUB));
        ((CheckBox) activity.findViewById(R.id.normalCheckBox)).setChecked(types.contains(SoundType.NORMAL));
    }

    /**
     * INVISIBLE and GONE both count as not shown.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void moduleRunsFromQuestionOneToResultsAndOnToTheNextLevel() {
        List<MediaPlayer> players = new ArrayList<>();
        // The media hooks are static, so they are installed here, in the one test that plays
        // sound, before the screen is built.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<TestingQuestionActivity> screen =
                Robolectric.buildActivity(TestingQuestionActivity.class, moduleIntent(R.id.beginnerLevelButton, 3)).setup();
        TestingQuestionActivity test = screen.get();
        assertEquals("Beginner Module 3", text(test, R.id.moduleTitle));
        // A separate Module read from the same CSV is stepped at each nextQuestionButton click, so
        // its current sound matches the screen's.
        Module expected = new SoundDataCSVFile(test.getResources().openRawResource(R.raw.lung_sound_labels))
                .readTestingModuleSounds(5, TestingLevel.BEGINNER, 3);
        // completedModules is static and shared across tests, so only the growth from this run is
        // checked.
        int completedBefore = Module.completedModules.size();

        for (int question = 1; question <= 5; question++) {
            assertEquals("Question " + question, text(test, R.id.questionNumberTitle));
            assertTrue(shown(test, R.id.questionLinearLayout));
            LungSound sound = expected.getCurrentLungSound();
            test.findViewById(R.id.testingPlayButton).performClick();
            int rawId = test.getResources().getIdentifier(sound.getSoundFileName(), "raw", test.getPackageName());
            assertNotEquals(0, rawId);
            // Play creates a new player, so the newest one in the list is the one for this
            // question.
            MediaPlayer player = players.get(players.size() - 1);
            assertTrue(player.isPlaying());
            assertEquals(DataSource.toDataSource("android.resource://" + test.getPackageName() + "/" + rawId),
                    shadowOf(player).getDataSource());

            // questions 1 to 3 right, 4 with a wrong tick added, 5 with nothing ticked
            Set<SoundType> guess = new HashSet<>(question <= 3 ? sound.getSoundTypesSet() : Set.of());
            // Question 4 ticks every right type plus the first type, in enum order, that the sound
            // lacks, so a superset of the answer must be marked wrong. For a crackle-only sound,
            // for example, it adds the first other type in the enum.
            if (question == 4) {
                guess.addAll(sound.getSoundTypesSet());
                for (SoundType type : SoundType.values()) {
                    if (!sound.getSoundTypesSet().contains(type)) {
                        guess.add(type);
                        break;
                    }
                }
            }
            tick(test, guess);
            test.findViewById(R.id.submitTestingButton).performClick();
            assertTrue(shown(test, R.id.answerLinearLayout) && !shown(test, R.id.questionLinearLayout));
            if (question <= 3) {
                assertEquals("Correct!", text(test, R.id.answerTitle));
            } else {
                assertEquals("Incorrect", text(test, R.id.answerTitle));
                // The explanation shows the correct types as the set's toString, for example
                // [CRACKLE].
                assertTrue(text(test, R.id.answerExplanation).contains(
                        "The correct answer is: " + sound.getSoundTypesSet()));
            }
            // Listen Again makes a new player and must release the one the play button made.
            test.findViewById(R.id.listenAgainButton).performClick();
            assertTrue(players.get(players.size() - 1).isPlaying());
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
            test.findViewById(R.id.nextQuestionButton).performClick();
            expected.incrementQuestionNumber();
        }

        assertTrue(shown(test, R.id.resultsLinearLayout) && !shown(test, R.id.answerLinearLayout));
        // Questions 1 to 3 were right and 4 and 5 wrong, hence 3 out of 5.
        assertEquals("You got 3 out of 5 questions correct!", text(test, R.id.resultsDetails));
        assertEquals("Congratulations! You have completed Beginner Module 3", text(test, R.id.moduleCompleteText));
        assertEquals(completedBefore + 1, Module.completedModules.size());

        // After Beginner Module 3, Next Module moves on to module 1 of the next level on the same
        // activity, with no new intent.
        test.findViewById(R.id.nextModuleButton).performClick();
        assertEquals("Intermediate Module 1", text(test, R.id.moduleTitle));
        assertEquals("Question 1", text(test, R.id.questionNumberTitle));
        assertTrue(shown(test, R.id.questionLinearLayout) && !shown(test, R.id.resultsLinearLayout));
        // The new module starts with its boxes unticked.
        assertTrue(!((CheckBox) test.findViewById(R.id.crackleCheckBox)).isChecked());

        for (int question = 1; question <= 5; question++) {
            // Submitting with nothing ticked and moving on five times runs the module to its
            // results without playing any sound.
            test.findViewById(R.id.submitTestingButton).performClick();
            test.findViewById(R.id.nextQuestionButton).performClick();
        }
        assertTrue(text(test, R.id.moduleCompleteText).endsWith("Intermediate Module 1"));
        test.findViewById(R.id.returnHomeButton).performClick();
        // Return Home starts HomeActivity and finishes this screen.
        Intent home = shadowOf(test).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(test.isFinishing());
        screen.pause().stop().destroy();
        // Destroying the screen must release the last player it created.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 1)).getState());
    }
}
