package com.brivitec.lungsoundtrainer;

import java.util.Collections;
import java.util.Set;

/**
 * LungSound objects keep track of all of the necessary information about a lung sound. This includes:
 * 1. The sound's file name, which is used when trying to load the sound
 * 2. The sound types that this lung sound represents
 * 3. Whether or not the sound is part of the training sounds
 * 4. Whether or not the sound is part of the testing sounds
 * 5. The testing level (if any) that the sound is a part of
 * 6. The module number (if any) that the sound is a part of
 * 7. The location of the sound on the body
 */
public class LungSound {

    //private fields
    private String soundFileName;
    /**
     * The set is stored as passed, not copied, so the caller's later changes show through.
     */
    private Set<SoundType> soundTypesSet;
    private boolean isTraining;
    private boolean isTesting;
    private TestingLevel testingLevel;
    private int moduleNumber;
    private int bodyLocation;

    //Constructor
    public LungSound(String soundFileName, Set<SoundType> soundTypesSet, boolean isTraining, boolean isTesting,
                     TestingLevel testingLevel, int moduleNumber, int bodyLocation) {
        this.soundFileName = soundFileName;
        this.soundTypesSet = soundTypesSet;
        this.isTraining = isTraining;
        this.isTesting = isTesting;
        this.testingLevel = testingLevel;
        this.moduleNumber = moduleNumber;
        this.bodyLocation = bodyLocation;
    }

    public String getSoundFileName() {
        return soundFileName;
    }

    /**
     * A sound can carry several types, so more than one of these checks can be true for the same
     * sound.
     */
    public boolean isCrackle() {
        return soundTypesSet.contains(SoundType.CRACKLE);
    }

    public boolean isWheeze() {
        return soundTypesSet.contains(SoundType.WHEEZE);
    }

    public boolean isPleuralRub() {
        return soundTypesSet.contains(SoundType.PLEURAL_RUB);
    }

    public boolean isNormal() {
        return soundTypesSet.contains(SoundType.NORMAL);
    }

    /**
     * getSoundTypesSet method returns the Unmodifiable set of SoundTypes that this sound contains so
     * that the built-in methods of the Set can be used but the set cannot be changed (i.e. add() or
     * remove would throw an UnsupportedOperationException)
     * @return an unmodifiable view of the sound types
     */
    public Set<SoundType> getSoundTypesSet() {
        // This is a view and not a copy. It reflects later changes to the stored set, but calling
        // add or remove on it throws UnsupportedOperationException.
        return Collections.unmodifiableSet(soundTypesSet);
    }

    @Override
    public String toString(){
        // Produces "[WHEEZE]played from" followed directly by the file name. ListenActivity logs
        // the list this way.
        return soundTypesSet.toString() + "played from" + soundFileName;
    }

}
