/*
 * Lists the three testing levels from beginner to advanced, each with a display name from toString
 * used in module titles.
 */
package com.brivitec.lungsoundtrainer;

public enum TestingLevel
{
    BEGINNER, INTERMEDIATE, ADVANCED;

    @Override
    public String toString ()
    {
        String enumString = null;

        switch (this)
        {
            case BEGINNER:
                enumString = "Beginner";
                break;

            case INTERMEDIATE:
                enumString = "Intermediate";
                break;

            case ADVANCED:
                enumString = "Advanced";
                break;

            // Only reached by a constant without a case above.
            default:
                throw new IllegalArgumentException();
        }
        return enumString;
    }
}
