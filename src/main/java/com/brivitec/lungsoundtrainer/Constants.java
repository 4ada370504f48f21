/*
 * Holds the fixed counts that size each testing level's modules.
 */
package com.brivitec.lungsoundtrainer;

    public class Constants {
        /**
         * SelectModuleActivity builds this many buttons per level, with ids 1 to 3 sent as
         * moduleNumber.
         */
        public final static int NUM_MODULES_PER_LEVEL = 3;
        public final static int QUESTIONS_PER_MODULE = 5;


}
