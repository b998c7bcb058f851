/*
 * Talks to the Microsoft Translator HTTP service to translate text, detect a language and download
 * speech as MP3. It also keeps the locale lists built from app resources. init must run first,
 * because getInstance only returns what init stored. Every network operation first checks the
 * cached bearer token with isTokenValid. If the token is missing or older than ten minutes, it
 * calls requestToken with the key from AppSettings and, on success, calls itself again with the
 * same arguments. Results come back asynchronously through the matching callback interface. For
 * most failures that is onFailed, but a success handler that gets a status other than 200 calls
 * neither method.
 */
package com.example.myapplication.google;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.example.myapplication.R;
import com.example.myapplication.preferences.AppSettings;
import com.example.myapplication.utils.Constants;
import com.example.myapplication.utils.ExtendedLocale;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.StringReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class MicrosoftTranslator {
    public interface RequestTokenCallback{
        public void onSuccess();
        public void onFailed();
    }

    public interface TranslationCallback{
        public void onSuccess(ExtendedLocale fromLocale, final String sourceText,ExtendedLocale toLocale,String translatedText);
        public void onFailed();
    }

    public interface DownloadSpeechCallback{
        public void onSuccess(File tempFile);
        public void onFailed();
    }

    public interface DetectLanguageCallback{
        public void onSuccess(String languageCode);
        public void onFailed();
    }

    public interface SpeakCallback{
        public void onStart();
        public void onDone();
    }

    private final static String LOG_TAG = "MicrosoftTranslator";

    /**
     * A token request posts the subscription key to this URL, and the plain-text response body
     * becomes the bearer token for the other calls.
     */
    private final String AUTHENTICATION_TOKEN_URL = Constants.api("https://api.cognitive.microsoft.com/sts/v1.0/issueToken");
    private final String DETECT_LANGUAGE_URL = Constants.api("https://api.microsofttranslator.com/v2/http.svc/Detect");
    private final String SPEAK_URL = "https://api.microsofttranslator.com/v2/http.svc/Speak";
    private final String TRANSLATION_URL = Constants.api("https://api.microsofttranslator.com/v2/http.svc/Translate");

    /**
     * Set only by init. Until init runs, getInstance returns null.
     */
    private static MicrosoftTranslator instance;

    private Map<String ,Integer> flags = new HashMap<String ,Integer>();



    private Locale currentDeviceLocale;

    /**
     * The token, when it was received, and whether one is held together decide isTokenValid.
     * requestToken writes all three, and setHasToken can clear the flag to force a new token
     * request.
     */
    private String appToken;
    private long appTokenTime;
    private boolean hasToken = false;

    private List<String> languageList = new ArrayList<String>();
    private HashMap<String,String> languages = new HashMap<String,String>();
    /**
     * speakLocales backs isSpeakLanguageAvailable. translateLocales always starts with an
     * auto-detect entry at index 0, which getAllLocales depends on.
     */
    private List<ExtendedLocale> speakLocales = new ArrayList<ExtendedLocale>();
    private List<ExtendedLocale> translateLocales = new ArrayList<ExtendedLocale>();

    /**
     * The auto entry is added before the resource languages so it sits at index 0. Each code in
     * the two string arrays becomes a non-auto ExtendedLocale through new Locale(code).
     */
    private MicrosoftTranslator(Context context){
        List<String> language_codes = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.languages_google)));

        ExtendedLocale extendedLocale = new ExtendedLocale();
        extendedLocale.isAuto = true;
        translateLocales.add(extendedLocale);

        for(int i=0;i!=language_codes.size();i++){
            Locale locale = new Locale(language_codes.get(i));

            extendedLocale = new ExtendedLocale();
            extendedLocale.isAuto = false;
            extendedLocale.locale = locale;
            translateLocales.add(extendedLocale);

        }

        Resources resources = context.getResources();

        // From API 24 the configuration holds a list of locales, and the first one is used. Older
        // releases expose a single locale field. The value sets the collation and the sort order
        // of language names in getAllLocales.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            this.currentDeviceLocale = resources.getConfiguration().getLocales().get(0);
        }
        else{
            this.currentDeviceLocale = resources.getConfiguration().locale;
        }


        language_codes = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.speak_language_array)));
        for(int i=0;i!=language_codes.size();i++){
            Locale locale = new Locale(language_codes.get(i));

            ExtendedLocale speakLocale = new ExtendedLocale();
            speakLocale.isAuto = false;
            speakLocale.locale = locale;
            speakLocales.add(speakLocale);

        }
    }

    public static void init(Context context){
        instance = new MicrosoftTranslator(context);
    }

    public static MicrosoftTranslator getInstance(){
        return instance;
    }

    /**
     * Works on a copy, so translateLocales is never reordered. Index 0 (the constructor's auto
     * entry) is removed before sorting, because an auto entry has no locale to compare. The rest
     * are sorted by display language name under the device locale's collation rules. If asked, a
     * fresh auto entry is then put back at the front, so the auto choice is always first.
     */
    public List<ExtendedLocale> getAllLocales(boolean withAutoDetect) {
        List<ExtendedLocale> languageList = new ArrayList<ExtendedLocale>(translateLocales);

        languageList.remove(0);

        final Collator collator = Collator.getInstance(currentDeviceLocale);
        Collections.sort(languageList, new Comparator<ExtendedLocale>() {
            @Override
            public int compare(ExtendedLocale o1, ExtendedLocale o2) {
                return collator.compare(
                        o1.locale.getDisplayLanguage(),
                        o2.locale.getDisplayLanguage());
            }
        });

        if(withAutoDetect){
            ExtendedLocale autoLocale = new ExtendedLocale();
            autoLocale.isAuto = true;
            languageList.add(0,autoLocale);
        }

        return languageList;
    }

    /**
     * The returned index refers to the sorted list without auto-detect, and it matches
     * Locale.toString exactly. A target that matches no entry gives -1.
     */
    public int getLocaleIndex(String targetLocale){
        List<ExtendedLocale> locales = getAllLocales(false);
        for(int i=0;i!=locales.size();i++){
            ExtendedLocale extendedLocale = locales.get(i);
            Locale locale  = extendedLocale.locale;
            String lang = locale.toString();
            if(lang.equals(targetLocale)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Auto entries are skipped because they carry no locale to compare. The extendedLocale
     * argument must therefore be a non-auto entry, or its locale.toString() call fails.
     */
    public int getIndexOfLocale(List<ExtendedLocale> list,ExtendedLocale extendedLocale){
        for(int i=0;i!=list.size();i++){
            ExtendedLocale l = list.get(i);
            if(l.isAuto){
                continue;
            }
            String lang1 = l.locale.toString();
            String lang2 = extendedLocale.locale.toString();
            if(lang1.equals(lang2)){
                return i;
            }
        }
        return -1;
    }


    public Locale getCurrentDeviceLocale(){
        return currentDeviceLocale;
    }

    String getLanguageCode(String languageName) {
        return languages.get(languageName);
    }

    int getIndexOfLanguage(String languageName){
        return languageList.indexOf(languageName);
    }

    /**
     * A new client is created on every call, with the key sent in a header. Only a 200 response
     * stores the token and its timestamp and calls onSuccess. Another success status calls neither
     * callback method, and a failure calls onFailed without touching the stored token.
     */
    public void requestToken(String key,final RequestTokenCallback callback){
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Ocp-Apim-Subscription-Key", key);
        client.post(AUTHENTICATION_TOKEN_URL, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.d(LOG_TAG, "Request app token");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Log.d(LOG_TAG, "[success]status code: "+statusCode);
                if(statusCode==200){
                    // The body is decoded with the platform default charset and kept whole as the
                    // token.
                    String responseString = new String(response);
                    appToken = responseString;
                    appTokenTime = System.currentTimeMillis();
                    Log.d(LOG_TAG, "token received");
                    hasToken = true;
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Log.d(LOG_TAG, "[failed]status code: "+statusCode);
                callback.onFailed();
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });
    }

    public void setHasToken(boolean flag){
        hasToken = flag;
    }

    /**
     * The age is truncated to whole minutes, so a token is reused for just under ten minutes. At 9
     * min 59 s minDiff is 9 and the token is valid. At 10 min 0 s it is 10 and a new token is
     * requested.
     */
    public boolean isTokenValid(){
        if(!hasToken){
            return false;
        }
        long now = System.currentTimeMillis();
        long msDiff = now - appTokenTime;
        long minDiff = TimeUnit.MILLISECONDS.toMinutes(msDiff);
        Log.d(LOG_TAG, String.format("token min: %d",minDiff));
        if(minDiff < 10){
            return true;
        }else{
            return false;
        }
    }

    /**
     * The detected code is the text of the first string element in the XML reply. A missing
     * element or a parse error falls through to onFailed after the stack trace is printed.
     */
    public void detectLanguage(final String text,final DetectLanguageCallback callback){
        if(isTokenValid()){
            RequestParams params = new RequestParams();
            params.put("text", text);
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("Authorization", "Bearer " + appToken);
            client.get(DETECT_LANGUAGE_URL,params,new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String responseString = new String(response,"UTF-8");
                        Document doc = loadXMLFromString(responseString);
                        String lang = doc.getElementsByTagName("string").item(0).getTextContent();
                        Log.d(LOG_TAG, "language code: "+lang);
                        callback.onSuccess(lang);
                        return;
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    callback.onFailed();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    callback.onFailed();
                }
            });
        }else{
            // With no valid token, a token is requested and this method calls itself again once
            // the token arrives. A fresh token passes isTokenValid, so the second call goes
            // straight to the request.
            String microsoftTranslateKey = AppSettings.getInstance().getAppConfig().getKeys().getMicrosoftTranslateKey();
            requestToken(microsoftTranslateKey, new RequestTokenCallback() {
                @Override
                public void onSuccess() {
                    detectLanguage(text,callback);
                }

                @Override
                public void onFailed() {
                    callback.onFailed();
                }
            });
        }
    }

    /**
     * Codes are normalized before the request. "auto" becomes "" to mean that detection is needed.
     * "in", which java.util.Locale has long used for Indonesian, is sent as "id" in both
     * directions.
     */
    public void translate(final String text,final ExtendedLocale fromLocale,final ExtendedLocale toLocale,final TranslationCallback translationCallback){
        String microsoftTranslateKey = AppSettings.getInstance().getAppConfig().getKeys().getMicrosoftTranslateKey();

        String fromLang = fromLocale.getLanguageCode();
        String toLang = toLocale.getLanguageCode();
        if(fromLang.equals("auto")){
            fromLang = "";
        }

        if(fromLang.equals("in")){
            fromLang = "id";
        }

        if(toLang.equals("in")){
            toLang = "id";
        }

        if(isTokenValid()){
            // For auto-detect the language is detected first, and then translate runs again with a
            // concrete source locale. The success callback therefore receives the detected locale,
            // not the auto entry the caller passed.
            if(fromLang.equals("")){
                detectLanguage(text, new DetectLanguageCallback() {
                    @Override
                    public void onSuccess(String languageCode) {
                        ExtendedLocale newFromLocale = new ExtendedLocale();
                        newFromLocale.isAuto = false;
                        newFromLocale.locale = new Locale(languageCode);
                        translate(text,newFromLocale,toLocale,translationCallback);
                    }

                    @Override
                    public void onFailed() {
                        translationCallback.onFailed();
                    }
                });
            }else {
                RequestParams params = new RequestParams();
                params.put("text", text);
                params.put("from", fromLang);
                params.put("to", toLang);
                AsyncHttpClient client = new AsyncHttpClient();
                client.addHeader("Authorization", "Bearer " + appToken);
                // The reply is XML, and the translation is the text of its first string element. A
                // success status other than 200 calls neither callback method.
                client.get(TRANSLATION_URL, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // called before request is started
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        Log.d(LOG_TAG, "[success]status code: " + statusCode);
                        if (statusCode == 200) {
                            try {
                                String responseString = new String(response, "UTF-8");
                                Document doc = loadXMLFromString(responseString);
                                String translatedText = doc.getElementsByTagName("string").item(0).getTextContent();
                                translationCallback.onSuccess(fromLocale,text,toLocale,translatedText);
                            } catch (Exception e) {
                                e.printStackTrace();
                                translationCallback.onFailed();
                            }
                        }
                    }

                    @Override
                    public void onRetry(int retryNo) {
                        // called when request is retried
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        e.printStackTrace();
                        translationCallback.onFailed();
                    }
                });
            }
        }else{
            requestToken(microsoftTranslateKey, new RequestTokenCallback() {
                @Override
                public void onSuccess() {
                    translate(text, fromLocale, toLocale, translationCallback);
                }

                @Override
                public void onFailed() {
                    translationCallback.onFailed();
                }
            });
        }
    }

    /**
     * If the parser does not support the DOCTYPE feature, the ParserConfigurationException is
     * ignored and parsing goes ahead with only entity expansion turned off.
     */
    public static Document loadXMLFromString(String xml) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Refuse DOCTYPE declarations so no external entities get resolved
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        InputSource is = new InputSource(new StringReader(xml));
        return builder.parse(is);
    }

    /**
     * The code must equal a speak locale's toString exactly, such as "en". A language given with a
     * different case or form does not match.
     */
    public boolean isSpeakLanguageAvailable(String languageCode){
        for(ExtendedLocale extendedLocale : speakLocales){
            if(languageCode.equals(extendedLocale.locale.toString())){
                return true;
            }
        }
        return false;
    }


    /**
     * FileAsyncHttpResponseHandler writes the MP3 body to a temporary file tied to the context,
     * and that File goes to onSuccess for the caller to use.
     */
    public void downloadSpeech(final Context context, final String text, final String language,final DownloadSpeechCallback callback){

        String microsoftTranslateKey = AppSettings.getInstance().getAppConfig().getKeys().getMicrosoftTranslateKey();

        if(isTokenValid()){
            RequestParams params = new RequestParams();
            params.put("text", text);
            params.put("language", language);
            params.put("format", "mp3");
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("Authorization", "Bearer " + appToken);
            client.get(SPEAK_URL, params, new FileAsyncHttpResponseHandler(context) {
                @Override
                public void onStart() {
                    // called before request is started
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File response) {
                    Log.d(LOG_TAG, "status code: " + statusCode);
                    if (statusCode == 200) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, File errorResponse) {
                    Log.d(LOG_TAG, "status code: " + statusCode);
                    // The partly written file is deleted on failure, so only the success path
                    // leaves a file behind.
                    errorResponse.delete();
                    callback.onFailed();
                }

                @Override
                public void onRetry(int retryNo) {
                    // called when request is retried
                }
            });
        }else{
            requestToken(microsoftTranslateKey, new RequestTokenCallback() {
                @Override
                public void onSuccess() {
                    downloadSpeech(context, text,language, callback);
                }

                @Override
                public void onFailed() {
                    callback.onFailed();
                }
            });
        }

    }
}
