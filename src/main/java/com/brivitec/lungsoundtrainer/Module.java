package com.brivitec.lungsoundtrainer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Module objects store information about the testing level of the module, how far the user is into the
 * module, the number correct so far, the module number, and the module's lung sounds
 */


public class Module {

    //private fields
    private int currentQuestionNumber = 1;
    private int numCorrect = 0;
    private TestingLevel moduleLevel;
    private int moduleNumber;
    private List<LungSound> moduleLungSounds;
    private int highScore;

    //public static field containing completed modules (static so that can be used without instance)
    public static Set<Module> completedModules = new HashSet<>();


    /**
     * Constructor
     * @param moduleLevel
     * @param moduleNumber
     * @param moduleLungSounds
     */
    public Module(TestingLevel moduleLevel, int moduleNumber, List<LungSound> moduleLungSounds) {
        this.moduleLevel = moduleLevel;
        this.moduleNumber = moduleNumber;
        this.moduleLungSounds = moduleLungSounds;
    }

    /**
     * getQuestionNumber gets the current (1-indexed) question number
     * @return the current question number
     */
    public int getQuestionNumber(){
        return currentQuestionNumber;
    }

    /**
     * incrementQuestionNumber method increases the question number by 1
     */
    public void incrementQuestionNumber(){
        // After the last question this goes one past the list size. getCurrentLungSound must not
        // be called after that.
        currentQuestionNumber++;
    }

    /**
     * getCurrentLungSound method gets the LungSound object corresponding to the current question.
     * This is acheived by using the questionNumber field as 1-indexed position in the list of module
     * @return the lung sound of the current question
     */
    public LungSound getCurrentLungSound(){
        // Converts the 1-based question to a list index: question 1 reads index 0, and question 5
        // reads index 4. Question 6 on a five-sound list throws IndexOutOfBoundsException.
        return moduleLungSounds.get(currentQuestionNumber - 1);
    }

    /**
     * incrementNumCorrect method increments the module's # correct by 1 (to be called if the user got
     * a question right for this module)
     */
    public void incrementNumCorrect(){
        numCorrect++;
    }

    /**
     * getNumCorrect returns the number of questions the user has gotten correct at this point
     * @return the number of correct answers
     */
    public int getNumCorrect(){
        return numCorrect;
    }

    /**
     * setModuleComplete method that is static so that an instance is not needed to call it.
     * It records the given module in the set of completed modules
     * @param currentModule - the module that has finished
     */
    public static void setModuleComplete(Module currentModule){
        // Adding the same object again leaves the set unchanged, because set membership is by
        // identity.
        completedModules.add(currentModule);
    }





}
