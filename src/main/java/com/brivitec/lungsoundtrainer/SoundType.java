/*
 * Lists the four lung sound categories and gives each a display name through toString, which is
 * the text shown when a set of these values is printed on the answer screen.
 */
package com.brivitec.lungsoundtrainer;

public enum SoundType
{
    CRACKLE, WHEEZE, NORMAL, PLEURAL_RUB;

    @Override
    public String toString ()
    {
        String enumString = null;

        switch (this)
        {
            case CRACKLE:
                enumString = "Crackle";
                break;

            case WHEEZE:
                enumString = "Wheeze";
                break;

            case PLEURAL_RUB:
                enumString = "Pleural Rub";
                break;

            case NORMAL:
                enumString = "Normal";
                break;

            // Only reached by a constant that has no case above, so any new constant needs a case
            // here.
            default:
                throw new IllegalArgumentException();
        }
        return enumString;
    }
}
