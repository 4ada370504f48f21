package com.brivitec.lungsoundtrainer;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Parses the lung sound label CSV from one InputStream. Both read methods close that stream in
 * their finally block, so each instance serves a single read; getTestingModule builds a new one
 * per call.
 */
public class SoundDataCSVFile
{
    InputStream inputStream;

    public SoundDataCSVFile (InputStream is)
    {
        inputStream = is;
    }


    // Constants for the indices for the header
    private static final String DELIMETER = ",";


    /**
     * Column positions in each CSV row. A matching row needs all eleven fields (0 to 10), or
     * indexing the split array throws ArrayIndexOutOfBoundsException.
     */
    private static final int SOUND_FILE_INDEX = 0;
    private static final int BREATH_INDEX = 1;
    private static final int CRACKLE_INDEX = 2;
    private static final int WHEEZE_INDEX = 3;
    private static final int PLEURAL_RUB_INDEX = 4;
    private static final int NORMAL_INDEX = 5;
    private static final int IS_TRAINING_INDEX = 6;
    private static final int IS_TESTING_INDEX = 7;
    private static final int TESTING_LEVEL_INDEX = 8;
    private static final int MODULE_NUMBER_INDEX = 9;
    private static final int BODY_LOCATION_INDEX = 10;

    /**
     * Method to read the training sounds of the given sound type from the CSV file
     */
    public List<LungSound> readTrainingSounds (int numSounds, SoundType soundType)
    {
        // Create a List of LungSounds to hold all the sounds
        List<LungSound> lungSoundList = new ArrayList<>();

        // No charset is given, so the bytes are decoded with the platform default.
        BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream));

        // Start reading the lines
        String line = "";
        // Only IOException is handled here. Parse errors (NumberFormatException, index or
        // substring errors) propagate to the caller, but the finally block still closes the
        // stream.
        try
        {
            // Skip the first line of the CSV file containing the headings
            bReader.readLine();

            // Create a counter for the number of sounds that get added to the lungSoundList
            int numSoundsSoFar = 0;

            // While line reads are not null and we haven't collected the numSounds, read
            // further into the CSV
            while (((line = bReader.readLine()) != null) && (numSoundsSoFar < numSounds))
            {
                // Plain comma split: a quoted field holding a comma is cut in two. String.split
                // also drops trailing empty fields, which shortens the array.
                String[] lineFields = line.split(DELIMETER);

                // Only get sound IDs that are for training sounds
                if (Double.parseDouble(lineFields[IS_TRAINING_INDEX]) == 1.0)
                {
                    // See whether the line contains any Crackles, Normals, Pleural Rubs
                    // or Wheezes. Add it to the set of SoundTypes only if value = 1.0
                    Set<SoundType> soundTypeSet = new HashSet<>();
                    // Flags are compared as doubles, so "1" and "1.0" both count, and anything
                    // else leaves the type out. A row may carry several types; an empty flag field
                    // throws NumberFormatException.
                    if (Double.parseDouble(lineFields[CRACKLE_INDEX]) == 1.0)
                    {
                        soundTypeSet.add(SoundType.CRACKLE);
                    }
                    if (Double.parseDouble(lineFields[NORMAL_INDEX]) == 1.0)
                    {
                        soundTypeSet.add(SoundType.NORMAL);
                    }
                    if (Double.parseDouble(lineFields[WHEEZE_INDEX]) == 1.0)
                    {
                        soundTypeSet.add(SoundType.WHEEZE);
                    }
                    if (Double.parseDouble(lineFields[PLEURAL_RUB_INDEX]) == 1.0)
                    {
                        soundTypeSet.add(SoundType.PLEURAL_RUB);
                    }

                    // Strip the four-character suffix from the end of the sound file name
                    String soundFileNameWithSuffix = lineFields[SOUND_FILE_INDEX];
                    // Drops the last four characters and lowercases the rest, e.g. "Crackle01.wav"
                    // gives "crackle01". The activity looks this name up as a raw resource, and
                    // Android resource names are lowercase. Names shorter than four characters
                    // throw StringIndexOutOfBoundsException.
                    String soundFileName = soundFileNameWithSuffix.substring(0, soundFileNameWithSuffix.length() - 4).toLowerCase();

                    // If the soundTypes set contains the sound that the user requested, append it to the list
                    if (soundTypeSet.contains(soundType))
                    {
                        // Read testing level info into a TestingLevel
                        int levelInt = Integer.parseInt(lineFields[TESTING_LEVEL_INDEX]);
                        // Values outside 0 to 2 keep the BEGINNER default rather than failing.
                        TestingLevel testingLevel = TestingLevel.BEGINNER;
                        switch (levelInt)
                        {
                            case 0:
                                testingLevel = TestingLevel.BEGINNER;
                                break;

                            case 1:
                                testingLevel = TestingLevel.INTERMEDIATE;
                                break;

                            case 2:
                                testingLevel = TestingLevel.ADVANCED;
                                break;
                        }

                        // Read the module and body info
                        int moduleNumber = Integer.parseInt(lineFields[MODULE_NUMBER_INDEX]);
                        int body_location_int = Integer.parseInt(lineFields[BODY_LOCATION_INDEX]);

                        // Create the new LungSound object and append it to the list
                        LungSound lungSound = new LungSound(soundFileName, soundTypeSet, true, false,
                                                        testingLevel, moduleNumber, body_location_int);
                        // numSounds caps matched sounds, not rows read. A value of 0 or less
                        // yields an empty list.
                        lungSoundList.add(lungSound);
                        Log.d("ADDING SOUND", lungSound.toString());
                        numSoundsSoFar++;
                    }
                }
            }
        } catch (IOException ex)
        {
            // Rethrown unchecked so callers need no throws clause.
            throw new RuntimeException("Error in reading CSV file: " + ex);
        } finally
        {
            try
            {
                // An exception thrown while closing replaces any exception already leaving the try
                // block.
                inputStream.close();
            } catch (IOException e)
            {
                throw new RuntimeException("Error while closing input stream: " + e);
            }
        }
        return lungSoundList;
    }


    /**
     * Reads up to numSounds testing rows whose level and module both match, and wraps them in a
     * Module. With fewer matches the module is shorter, and with none it is empty.
     */
    public Module readTestingModuleSounds (int numSounds, TestingLevel testingLevel,
                                           int moduleNumber)
    {
        // Create a List of LungSounds to hold all the sounds
        List<LungSound> testingSounds = new ArrayList<>();

        BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream));

        // Start reading the lines
        String line = "";
        try
        {
            // Skip the first line of the CSV file containing the headings
            bReader.readLine();

            // Create a counter for the number of sounds that get added to the testingSounds
            int numSoundsSoFar = 0;

            // While line reads are not null and we haven't collected the numSounds, read
            // further into the CSV
            while (((line = bReader.readLine()) != null) && (numSoundsSoFar < numSounds))
            {
                // Split the line and read it into a string array
                String[] lineFields = line.split(DELIMETER);

                // Read testing level info into a TestingLevel
                int levelInt = Integer.parseInt(lineFields[TESTING_LEVEL_INDEX]);
                // The level is parsed for every data row, not just testing rows, so each row needs
                // an integer level ("1.0" throws here, unlike the flags). An unknown level counts
                // as BEGINNER and matches a BEGINNER request.
                TestingLevel currentLevel = TestingLevel.BEGINNER;
                switch (levelInt)
                {
                    case 0:
                        currentLevel = TestingLevel.BEGINNER;
                        break;

                    case 1:
                        currentLevel = TestingLevel.INTERMEDIATE;
                        break;

                    case 2:
                        currentLevel = TestingLevel.ADVANCED;
                        break;
                }

                // Only get sound IDs that are for testing sounds for the current testing level
                if ((Double.parseDouble(lineFields[IS_TESTING_INDEX]) == 1.0)
                        && (currentLevel ==  testingLevel) &&
                        (Integer.parseInt(lineFields[MODULE_NUMBER_INDEX]) == moduleNumber))
                {
                    // See whether the line contains any Crackles, Normals, Pleural Rubs
                    // or Wheezes. Add it to the set of SoundTypes only if value = 1.0
                    Set<SoundType> soundTypeSet = new HashSet<>();
                    if (Double.parseDouble(lineFields[CRACKLE_INDEX]) == 1.0)
                    {
                        soundTypeSet.add(SoundType.CRACKLE);
                    }
                    if (Double.parseDouble(lineFields[NORMAL_INDEX]) == 1.0)
                    {
                        soundTypeSet.add(SoundType.NORMAL);
                    }
                    if (Double.parseDouble(lineFields[WHEEZE_INDEX]) == 1.0)
                    {
                        soundTypeSet.add(SoundType.WHEEZE);
                    }
                    if (Double.parseDouble(lineFields[PLEURAL_RUB_INDEX]) == 1.0)
                    {
                        soundTypeSet.add(SoundType.PLEURAL_RUB);
                    }

                    // Strip the first character and the last five characters from the sound file name
                    String soundFileNameWithSuffix = lineFields[SOUND_FILE_INDEX];
                    // Unlike training names, this cuts one leading and five trailing characters.
                    // For a 12-character field it keeps indices 1 to 6. Fields under six
                    // characters throw.
                    String soundFileName = soundFileNameWithSuffix.substring(1, soundFileNameWithSuffix.length() - 5).toLowerCase();

                    // Read the body info
                    int body_location_int = Integer.parseInt(lineFields[BODY_LOCATION_INDEX]);

                    // Create the new LungSound object and append it to the list
                    LungSound lungSound = new LungSound(soundFileName, soundTypeSet, false, true,
                                                             testingLevel, moduleNumber, body_location_int);
                    testingSounds.add(lungSound);
                    Log.d("ADDING SOUND", lungSound.toString());
                    numSoundsSoFar++;
                }

            }
        } catch (IOException ex)
        {
            throw new RuntimeException("Error in reading CSV file: " + ex);
        } finally
        {
            try
            {
                inputStream.close();
            } catch (IOException e)
            {
                throw new RuntimeException("Error while closing input stream: " + e);
            }
        }
        // A Module is built even when no row matched.
        return new Module(testingLevel, moduleNumber, testingSounds);
    }


}
