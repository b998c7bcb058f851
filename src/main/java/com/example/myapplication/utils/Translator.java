/*
 * Holds the language catalogue used for translation: the codes supported by the Microsoft and
 * Google services (read from string-array resources), their merged list, ExtendedLocale entries
 * for pickers, a map from codes to flag drawables and the device locale. It is a process-wide
 * singleton that init must create before getInstance returns anything but null. The constructor
 * loads the languages and then the flags, in that order, because the flag pass walks the locale
 * list. Translate and detect calls are handed on to GoogleTranslator and MicrosoftTranslator, and
 * the Google key is read from AppSettings.
 */
package com.example.myapplication.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.example.myapplication.R;
import com.example.myapplication.google.GoogleTranslator;
import com.example.myapplication.google.MicrosoftTranslator;
import com.example.myapplication.preferences.AppSettings;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Translator
{

    /**
     * Set only by init, so getInstance returns null until init has run.
     */
    private static Translator instance;

    /**
     * Maps language codes to drawable resource ids. It is filled by initFlags and read by
     * getFlagId.
     */
    private Map<String, Integer> flags = new HashMap<>();
    /**
     * Index 0 is always the auto-detect entry, followed by one entry per merged code, and
     * getAllLocales relies on that position.
     */
    private List<ExtendedLocale> locales;
    /**
     * Microsoft codes come first, then each Google code that is not already present.
     */
    private List<String> languageCodes;
    private List<String> microsoftlanguageCodes;
    private List<String> googlelanguageCodes;
    private Context context;
    /**
     * Read once in initLanguages, so a later change of the device locale is seen only after init
     * runs again.
     */
    private Locale currentDeviceLocale;

    /**
     * The lists are created before initLanguages runs. It replaces three of them but appends to
     * locales, and initFlags must follow it because it walks locales.
     */
    private Translator(Context context)
    {
        this.microsoftlanguageCodes = new ArrayList<>();
        this.googlelanguageCodes = new ArrayList<>();
        this.languageCodes = new ArrayList<>();
        this.locales = new ArrayList<>();
        this.context = context;
        initLanguages();
        initFlags();
    }

    public static Translator getInstance()
    {
        return instance;
    }

    public static void init(Context context)
    {
        // Each call builds a new instance and discards any earlier one together with its loaded
        // lists.
        instance = new Translator(context);
    }

    public static Locale createLocale(String languageCode){
        // Chinese simplified and traditional shall have proper locales
        Locale locale;
        // Only the exact strings "zh-CN" and "zh-TW" get region locales. Any other code is passed
        // whole as the language of a new Locale, so "pt-BR" becomes the language "pt-br" with no
        // region.
        if(languageCode.equals("zh-CN")){
            locale = Locale.SIMPLIFIED_CHINESE;
        }
        else if(languageCode.equals("zh-TW")){
            locale = Locale.TRADITIONAL_CHINESE;
        }
        else{
            locale =new Locale(languageCode);
        }
        return locale;

    }


    public void translateGoogle (String text, String sourceLanguageCode, String targetLanguageCode, GoogleTranslator.Callback callback)
    {
        // The Google key is fetched from AppSettings on each call rather than cached here.
        GoogleTranslator.getInstance().execute(text, sourceLanguageCode, targetLanguageCode, AppSettings.getInstance().getAppConfig().getKeys().getGoogleTranslateKey(), callback);
    }

    public void detectMicrosoft(String text,  MicrosoftTranslator.DetectLanguageCallback callback)
    {
        MicrosoftTranslator.getInstance().detectLanguage(text, callback);
    }

    public void translateMicrosoft(String text, ExtendedLocale sourceLocale, ExtendedLocale targetLocale, MicrosoftTranslator.TranslationCallback callback)
    {
        MicrosoftTranslator.getInstance().translate(text, sourceLocale, targetLocale, callback);
    }

    public boolean isLanguageExisted (String code)
    {
        // Matches the exact code string against the merged Microsoft and Google list.
        return languageCodes.contains(code);
    }

    /**
     * With an auto source, only the target must be a Microsoft code; otherwise both must be.
     * getLanguageCode returns Locale.toString, so the Chinese locales are looked up as "zh_CN" and
     * "zh_TW".
     */
    public boolean isLanguageSupportedByMicrosoft (ExtendedLocale sourceLocale, ExtendedLocale targetLocale)
    {
        Log.d("checklanguage",""+sourceLocale.getLanguageCode()+", "+targetLocale.getLanguageCode());
        if(sourceLocale.isAuto && microsoftlanguageCodes.contains(targetLocale.getLanguageCode()))
        {
            Log.d("checklanguage","1");
            return true;
        }
        else
        {
            Log.d("checklanguage", "2: "+(microsoftlanguageCodes.contains(sourceLocale.getLanguageCode())&& microsoftlanguageCodes.contains(targetLocale.getLanguageCode())));
            return microsoftlanguageCodes.contains(sourceLocale.getLanguageCode()) && microsoftlanguageCodes.contains(targetLocale.getLanguageCode());
        }

    }

    /**
     * This String overload has no auto case, so "auto" passes only if the Microsoft list contains
     * that string.
     */
    public boolean isLanguageSupportedByMicrosoft (String sourceLocaleCode, String targetLocaleCode)
    {
        Log.d("checklanguage",""+sourceLocaleCode+", "+targetLocaleCode);
        return microsoftlanguageCodes.contains(sourceLocaleCode) && microsoftlanguageCodes.contains(targetLocaleCode);
    }

    private void initLanguages()
    {
        microsoftlanguageCodes = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.languages_microsoft)));
        googlelanguageCodes = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.languages_google)));
        languageCodes = new ArrayList<>();

        // Microsoft codes go in first, so they keep their resource order at the front of the
        // merged list.
        for(String mscode: microsoftlanguageCodes)
        {
            languageCodes.add(mscode);
        }

        for(String googlecode: googlelanguageCodes)
        {
            if(!languageCodes.contains(googlecode))
            {
                // This Locale is built only to log its display name.
                Locale locale = new Locale(googlecode);
                Log.d("add_google",locale.getDisplayLanguage());
                languageCodes.add(googlecode);
            }
        }

        //Add auto detect language
        ExtendedLocale autoDetect = new ExtendedLocale();
        autoDetect.isAuto = true;
        autoDetect.autoString = context.getString(R.string.auto_detect);
        locales.add(autoDetect);

        // Entries follow languageCodes order, and createLocale maps the two Chinese codes to
        // region locales.
        for (int i =0; i != languageCodes.size(); i ++)
        {
            Locale locale = createLocale(languageCodes.get(i));
            ExtendedLocale extendedLocale = new ExtendedLocale();
            extendedLocale.isAuto = false;
            extendedLocale.locale = locale;
            locales.add(extendedLocale);
        }

        // API 24 and later expose a locale list whose first entry is the primary locale; older
        // releases have only the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.currentDeviceLocale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            this.currentDeviceLocale = context.getResources().getConfiguration().locale;
        }
        Log.d("Translator", "current locale: " + currentDeviceLocale.getDisplayLanguage());
    }
    
    /**
     * Returns a new mutable object on each call, which lets LanguageSpinnerHistory overwrite
     * isAuto and locale on the result without touching other entries.
     */
    public ExtendedLocale getAutoLocale (){
        ExtendedLocale autoLocale = new ExtendedLocale ();
        autoLocale.isAuto = true;
        autoLocale.autoString = context.getString(R.string.auto_detect);
        return autoLocale;
    }

    public List<ExtendedLocale> getAllLocales(boolean autoDetectLanguage)
    {
        // Copies the list so that removing and sorting never change locales; the ExtendedLocale
        // objects themselves are shared. The remove(0) below drops the auto entry by position,
        // which is why locales must keep it first.
        List<ExtendedLocale> listSearch = new ArrayList<>(locales);

        // remove auto
        listSearch.remove(0);
        for (int m = 0; m != listSearch.size(); m++)
        {
            Locale l = listSearch.get(m).locale;
            Log.d(Translator.class.getSimpleName() +": " +m , "" + l.getDisplayLanguage()+":"+l.toString());
        }
        // A Collator for the device locale orders names by that language's rules rather than by
        // raw character values. The names come from getDisplayLanguage() with no argument, which
        // uses the default locale.
        final Collator collator = Collator.getInstance(currentDeviceLocale);

        // sort
        Collections.sort(listSearch, new Comparator<ExtendedLocale>() {
            @Override
            public int compare(ExtendedLocale l1, ExtendedLocale l2) {
                return collator.compare(l1.locale.getDisplayLanguage(), l2.locale.getDisplayLanguage());
            }
        });

        // add auto at the beginning
        if (autoDetectLanguage)
        {
            ExtendedLocale autoDetect = new ExtendedLocale();
            autoDetect.isAuto = true;
            autoDetect.autoString = context.getString(R.string.auto_detect);
            // A fresh auto entry is inserted at index 0 after sorting, so the sort never moves it.
            listSearch.add(0, autoDetect);
        }

        // With autoDetectLanguage false, the result holds only the real locales, sorted.
        return listSearch;
    }

    public Locale getCurrentDeviceLocale()
    {
        return this.currentDeviceLocale;
    }

    /**
     * Unknown codes are logged and fall back to the "auto" drawable, so callers get the auto flag
     * rather than a missing value.
     */
    public int getFlagId(String itemCode)
    {
        if (flags.containsKey(itemCode))
            return flags.get(itemCode);
        // This Locale is built only for the log message.
        Locale locale = new Locale(itemCode);
        Log.d("MISSING FLAG", String.format("code: %s, lang: %s", itemCode, locale.getDisplayLanguage()));
        return flags.get("auto");
    }

    private void initFlags ()
    {
        // Several codes share one drawable: for example, "he" and "iw" both map to the Hebrew
        // flag, and "id", "in" and "jw" all map to the Indonesian one.
        flags.put("auto", R.drawable.flag_circle_auto);
        flags.put("af", R.drawable.flag_circle_afrikaans);
        flags.put("sq", R.drawable.flag_circle_albanian);
        flags.put("ar", R.drawable.flag_circle_arabic);

        flags.put("hy", R.drawable.flag_circle_armenian);
        flags.put("az", R.drawable.flag_circle_azerbaijani);
        flags.put("eu", R.drawable.flag_circle_basque);
        flags.put("be", R.drawable.flag_circle_belarusian);
        flags.put("bn", R.drawable.flag_circle_bengali);
        flags.put("bs", R.drawable.flag_circle_bosnian);
        flags.put("bg", R.drawable.flag_circle_bulgarian);
        flags.put("ca", R.drawable.flag_circle_catalan);
        flags.put("ceb", R.drawable.flag_circle_filipino);
        flags.put("zh", R.drawable.flag_circle_chinese);
        flags.put("hr", R.drawable.flag_circle_croatian);
        flags.put("cs", R.drawable.flag_circle_czech);
        flags.put("da", R.drawable.flag_circle_danish);
        flags.put("nl", R.drawable.flag_circle_dutch);
        flags.put("en", R.drawable.flag_circle_english);
        flags.put("eo", R.drawable.flag_circle_esperanto);
        flags.put("et", R.drawable.flag_circle_estonian);
        flags.put("fil", R.drawable.flag_circle_filipino);
        flags.put("tl", R.drawable.flag_circle_filipino);
        flags.put("fi", R.drawable.flag_circle_finnish);
        flags.put("fr", R.drawable.flag_circle_french);
        flags.put("gl", R.drawable.flag_circle_galician);
        flags.put("ka", R.drawable.flag_circle_georgian);
        flags.put("de", R.drawable.flag_circle_german);
        flags.put("el", R.drawable.flag_circle_greek);
        flags.put("gu", R.drawable.flag_circle_hindi);
        flags.put("ht", R.drawable.flag_circle_haitian);
        flags.put("ha", R.drawable.flag_circle_igbo);
        flags.put("he", R.drawable.flag_circle_hebrew);
        flags.put("iw", R.drawable.flag_circle_hebrew);
        flags.put("hi", R.drawable.flag_circle_hindi);
        flags.put("hmn", R.drawable.flag_circle_chinese);
        flags.put("hu", R.drawable.flag_circle_hungarian);
        flags.put("is", R.drawable.flag_circle_icelandic);
        flags.put("ig", R.drawable.flag_circle_igbo);
        flags.put("id", R.drawable.flag_circle_indonesian);
        flags.put("in", R.drawable.flag_circle_indonesian);
        flags.put("ga", R.drawable.flag_circle_irish);
        flags.put("it", R.drawable.flag_circle_italian);
        flags.put("ja", R.drawable.flag_circle_japanese);
        flags.put("jw", R.drawable.flag_circle_indonesian);
        flags.put("kn", R.drawable.flag_circle_hindi);
        flags.put("km", R.drawable.flag_circle_khmer);
        flags.put("ko", R.drawable.flag_circle_korean);
        flags.put("lo", R.drawable.flag_circle_lao);
        flags.put("la", R.drawable.flag_circle_latin);
        flags.put("lv", R.drawable.flag_circle_latvian);
        flags.put("lt", R.drawable.flag_circle_lithuanian);
        flags.put("mk", R.drawable.flag_circle_macedonian);
        flags.put("ms", R.drawable.flag_circle_malay);
        flags.put("mt", R.drawable.flag_circle_maltese);
        flags.put("mi", R.drawable.flag_circle_maori);
        flags.put("mr", R.drawable.flag_circle_hindi);
        flags.put("mn", R.drawable.flag_circle_mongolian);
        flags.put("ne", R.drawable.flag_circle_nepali);
        flags.put("nb", R.drawable.flag_circle_norwegian_bokmal);
        flags.put("no", R.drawable.flag_circle_norwegian);
        flags.put("fa", R.drawable.flag_circle_arabic);
        flags.put("pa", R.drawable.flag_circle_hindi);
        flags.put("pl", R.drawable.flag_circle_polish);
        flags.put("pt", R.drawable.flag_circle_portuguese);

        flags.put("ma", R.drawable.flag_circle_hindi);
        flags.put("ro", R.drawable.flag_circle_romanian);
        flags.put("ru", R.drawable.flag_circle_russian);
        flags.put("si", R.drawable.flag_circle_sinhala);
        flags.put("sr", R.drawable.flag_circle_serbian);
        flags.put("sk", R.drawable.flag_circle_slovak);
        flags.put("sl", R.drawable.flag_circle_slovenian);
        flags.put("so", R.drawable.flag_circle_somali);
        flags.put("es", R.drawable.flag_circle_spanish);

        flags.put("sw", R.drawable.flag_circle_afrikaans);
        flags.put("sv", R.drawable.flag_circle_swedish);
        flags.put("ta", R.drawable.flag_circle_sinhala);
        flags.put("te", R.drawable.flag_circle_hindi);
        flags.put("th", R.drawable.flag_circle_thai);
        flags.put("tr", R.drawable.flag_circle_turkish);
        flags.put("uk", R.drawable.flag_circle_ukranian);
        flags.put("ur", R.drawable.flag_circle_urdu);
        flags.put("vi", R.drawable.flag_circle_vietnamese);
        flags.put("cy", R.drawable.flag_circle_welsh);
        flags.put("ji", R.drawable.flag_circle_yiddish);
        flags.put("yo", R.drawable.flag_circle_igbo);

        flags.put("yue", R.drawable.flag_circle_cantonese);
        flags.put("fj", R.drawable.flag_circle_fijian);
        flags.put("ty", R.drawable.flag_circle_tahitian);
        flags.put("to", R.drawable.flag_circle_tongan);

        flags.put("zu", R.drawable.flag_circle_zulu);
        flags.put("am", R.drawable.flag_circle_amharic);
        flags.put("ny", R.drawable.flag_circle_nyanja);
        flags.put("co", R.drawable.flag_circle_corsican);
        flags.put("haw", R.drawable.flag_circle_hawaiian);
        flags.put("kk", R.drawable.flag_circle_kazakh);
        flags.put("ku", R.drawable.flag_circle_kurdish);
        flags.put("ky", R.drawable.flag_circle_kyrgyz);
        flags.put("lb", R.drawable.flag_circle_luxembourgish);
        flags.put("mg", R.drawable.flag_circle_malagasy);

        flags.put("ml", R.drawable.flag_circle_malayalam);
        flags.put("my", R.drawable.flag_circle_burmese);
        flags.put("ps", R.drawable.flag_circle_pashto);
        flags.put("sm", R.drawable.flag_circle_samoan);
        flags.put("gd", R.drawable.flag_circle_scottish_gaelic);
        flags.put("st", R.drawable.flag_circle_southern_sotho);
        flags.put("sn", R.drawable.flag_circle_shona);
        flags.put("sd", R.drawable.flag_circle_sindhi);
        flags.put("su", R.drawable.flag_circle_sundanese);
        flags.put("tg", R.drawable.flag_circle_tajik);

        flags.put("uz", R.drawable.flag_circle_uzbek);
        flags.put("xh", R.drawable.flag_circle_xhosa);
        // look up every known language so missing flags get logged
        for (ExtendedLocale locale : locales)
        {
            // The auto entry has no locale and is skipped. Each other code is looked up only for
            // the missing-flag logging in getFlagId, and the result is discarded. The simplified
            // Chinese entry gives "zh_CN", which is not a key, so it is logged.
            if (!locale.isAuto) {
                String code = locale.locale.toString();
                getFlagId(code);
            }
        }
    }

}
