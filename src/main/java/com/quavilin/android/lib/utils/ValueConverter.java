/*
 * Converts loosely typed values to long or int. Null gives 0. Strings are parsed and throw
 * NumberFormatException if they are not numeric. Doubles truncate toward zero, so 3.9 becomes 3
 * and -3.9 becomes -3. Other types first try parsing their text as an Integer and otherwise fall
 * back to Number, so a Float 2.5 becomes 2; a value that is neither parsable nor a Number throws
 * ClassCastException. toInt narrows a Long to its low 32 bits.
 */
package com.quavilin.android.lib.utils;

public class ValueConverter {

    public static long toLong(Object numberValue)
    {
        long longValue;

        if(numberValue == null)
        {
            longValue = 0;
        }
        else
        {
            if(numberValue instanceof String)
                longValue = Long.valueOf((String)numberValue).longValue();
            else if(numberValue instanceof Long)
                longValue = (Long)numberValue;
            else if(numberValue instanceof Double)
                longValue = ((Double) numberValue).longValue();
            else if(numberValue instanceof Integer)
                longValue = ((Integer) numberValue).intValue();
            else
            {
                try{
                    // This parses as Integer, not Long, so text beyond the int range falls to the
                    // Number cast; a BigInteger of 5000000000 becomes 5000000000 that way.
                    longValue = Integer.valueOf(numberValue.toString());
                }
                catch(Exception err)
                {
                    longValue = ((Number) numberValue).longValue();
                }
            }
        }

        return longValue;
    }

    public static int toInt(Object numberValue)
    {
        int intValue;

        if(numberValue == null)
        {
            intValue = 0;
        }
        else
        {
            if(numberValue instanceof String)
                intValue = Integer.valueOf((String)numberValue).intValue();
            else if(numberValue instanceof Long)
                intValue = ((Long)numberValue).intValue();
            else if(numberValue instanceof Double)
                intValue = ((Double) numberValue).intValue();
            else if(numberValue instanceof Integer)
                intValue = ((Integer) numberValue).intValue();
            else
            {
                try{
                    intValue = Integer.valueOf(numberValue.toString());
                }
                catch(Exception err)
                {
                    intValue = ((Number) numberValue).intValue();
                }
            }
        }

        return intValue;
    }
}
