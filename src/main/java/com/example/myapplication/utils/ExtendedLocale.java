/*
 * Wraps a Locale or, when isAuto is set, an "auto" entry whose code is "auto" and whose name is
 * autoString.
 */
package com.example.myapplication.utils;

import java.util.Locale;

public class ExtendedLocale
{
    public boolean isAuto;
    public String autoString;
    public Locale locale;

    public String getLanguageCode() {
        return isAuto ? "auto" : locale.toString();
    }

    public String getDisplayLanguage() {
        return isAuto ? autoString : locale.getDisplayLanguage();
    }

}
