/*
 * Checks how SoundDataCSVFile picks rows from a labels CSV, using small in-memory files whose rows
 * each cover one rule, then checks the CSV the app ships. Training reads return the rows that are
 * flagged for training and for the asked type, in file order, up to a cap, with names lower-cased
 * and without the .wav extension. Testing reads return a Module of testing rows matching one level
 * and module number, also capped. The last test reads every type, level and module from the
 * shipped file and requires each named sound to exist as a raw resource.
 */
package com.brivitec.lungsoundtrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/** Job 8: the rules by which SoundDataCSVFile reads the labels CSV, and the CSV that the app ships. */
@RunWith(RobolectricTestRunner.class)
public class SoundDataCSVFileTest {

    /**
     * Column order that every row below follows; the reader is expected to skip this first line.
     */
    private static final String HEADER = "file,breath,crackle,wheeze,rub,normal,training,testing,level,module,location\n";

    /**
     * Each row ends with a newline, the last one included, and the bytes are UTF-8.
     */
    private static SoundDataCSVFile csv(String... rows) {
        return new SoundDataCSVFile(new ByteArrayInputStream(
                (HEADER + String.join("\n", rows) + "\n").getBytes(StandardCharsets.UTF_8)));
    }

    private static List<String> names(List<LungSound> sounds) {
        List<String> names = new ArrayList<>();
        for (LungSound sound : sounds) {
            names.add(sound.getSoundFileName());
        }
        return names;
    }

    /** The sound names of a module, question by question, until it has no more questions. */
    private static List<String> names(Module module) {
        List<String> names = new ArrayList<>();
        // The loop has no count of its own: it ends when getCurrentLungSound or
        // incrementQuestionNumber throws IndexOutOfBoundsException past the last question.
        try {
            while (true) {
                names.add(module.getCurrentLungSound().getSoundFileName());
                module.incrementQuestionNumber();
            }
        } catch (IndexOutOfBoundsException endOfModule) {
            return names;
        }
    }

    /**
     * The rows cover one case each: a mixed-case name that must come out lower-cased, a row with
     * two types, a quoted testing-only row that must be left out, and a crackle flag written as
     * 1.0 that must still count.
     */
    private static final String[] TRAINING_ROWS = {
            "Crackle01.wav,1,1,0,0,0,1,0,0,0,3",
            "wheeze01.wav,1,0,1,0,0,1,0,0,0,4",
            "both01.wav,1,1,1,0,0,1,0,0,0,5",
            "\"crackletest.wav\",1,1,0,0,0,0,1,0,1,6",
            "crackle02.wav,1,1.0,0,0,0,1,0,0,0,7",
    };

    @Test
    public void trainingSoundsAreTrainingRowsOfTheTypeWithRawNames() {
        assertEquals(List.of("crackle01", "both01", "crackle02"),
                names(csv(TRAINING_ROWS).readTrainingSounds(10, SoundType.CRACKLE)));
        List<LungSound> wheezes = csv(TRAINING_ROWS).readTrainingSounds(10, SoundType.WHEEZE);
        assertEquals(List.of("wheeze01", "both01"), names(wheezes));
        assertEquals(EnumSet.of(SoundType.CRACKLE, SoundType.WHEEZE), wheezes.get(1).getSoundTypesSet());
        // With no training row flagged normal, the result is an empty list, not null.
        assertEquals(List.of(), csv(TRAINING_ROWS).readTrainingSounds(10, SoundType.NORMAL));
    }

    @Test
    public void trainingSoundsStopAtTheCap() {
        // A cap of 2 keeps the first two matches in file order and drops crackle02.
        assertEquals(List.of("crackle01", "both01"), names(csv(TRAINING_ROWS).readTrainingSounds(2, SoundType.CRACKLE)));
    }

    /**
     * Apart from the q rows, each row fails one test: train.wav is a training row, other_module
     * has module 3, and other_level has level 2. Q1 is quoted and upper-case, and q6 is a sixth
     * match, past the cap of 5.
     */
    private static final String[] TESTING_ROWS = {
            "train.wav,1,1,0,0,0,1,0,1,2,1",
            "\"Q1.wav\",1,0,1,0,1,0,1,1,2,1",
            "\"q2.wav\",1,1,0,0,0,0,1,1,2,2",
            "\"other_module.wav\",1,1,0,0,0,0,1,1,3,3",
            "\"other_level.wav\",1,1,0,0,0,0,1,2,2,4",
            "\"q3.wav\",1,0,0,1,0,0,1,1,2,5",
            "\"q4.wav\",1,0,0,0,1,0,1,1,2,6",
            "\"q5.wav\",1,1,0,0,0,0,1,1,2,7",
            "\"q6.wav\",1,1,0,0,0,0,1,1,2,8",
    };

    @Test
    public void testingModuleHoldsFiveTestingRowsOfItsLevelAndModule() {
        Module module = csv(TESTING_ROWS).readTestingModuleSounds(5, TestingLevel.INTERMEDIATE, 2);
        // The first question is Q1, which has both the wheeze and normal flags set.
        assertEquals(EnumSet.of(SoundType.WHEEZE, SoundType.NORMAL), module.getCurrentLungSound().getSoundTypesSet());
        assertEquals(List.of("q1", "q2", "q3", "q4", "q5"), names(module));
        // The test expects level value 1 to match INTERMEDIATE, so BEGINNER with the same module
        // number finds no rows.
        assertEquals(List.of(), names(csv(TESTING_ROWS).readTestingModuleSounds(5, TestingLevel.BEGINNER, 2)));
    }

    @Test
    public void shippedLabelsNameShippedSoundsForEveryTypeAndModule() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        List<String> all = new ArrayList<>();
        for (SoundType type : SoundType.values()) {
            // A fresh stream of the shipped CSV is opened for each read.
            List<String> training = names(new SoundDataCSVFile(resources.openRawResource(R.raw.lung_sound_labels))
                    .readTrainingSounds(10, type));
            assertTrue(type + " has " + training, training.size() >= 2);
            all.addAll(training);
        }
        for (TestingLevel level : TestingLevel.values()) {
            for (int module = 1; module <= Constants.NUM_MODULES_PER_LEVEL; module++) {
                List<String> questions = names(new SoundDataCSVFile(resources.openRawResource(R.raw.lung_sound_labels))
                        .readTestingModuleSounds(Constants.QUESTIONS_PER_MODULE, level, module));
                // Every module of every level must fill its full question count from the shipped
                // file.
                assertEquals(level + " " + module, Constants.QUESTIONS_PER_MODULE, questions.size());
                all.addAll(questions);
            }
        }
        for (String name : all) {
            // Each name must be the name of a raw resource in the app package; getIdentifier
            // returns 0 when it is not.
            assertNotEquals(name, 0, resources.getIdentifier(name, "raw", "com.brivitec.lungsoundtrainer"));
        }
    }
}
