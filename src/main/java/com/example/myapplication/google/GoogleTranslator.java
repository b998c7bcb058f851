/*
 * Translates text through the public translate.googleapis.com endpoint and delivers the result to
 * a Callback. getInstance lazily builds one shared translator. The execute overload that takes a
 * key settles on a target language and starts a TranslateTask, which runs the blocking
 * getTranslatedText on a worker thread and reports back. getTranslatedText builds a GET URL and
 * reads the whole response body, and parseResult joins the translated segments of the returned
 * JSON array. Any exception on that path becomes a TranslateError passed to onFailed.
 */
package com.example.myapplication.google;

import android.os.AsyncTask;

import com.example.myapplication.google.models.Language;
import com.example.myapplication.google.models.TranslateError;
import com.example.myapplication.utils.Constants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;

public class GoogleTranslator {

    public interface Callback {
        void onSuccess(String source, String translatedText);
        void onFailed(TranslateError e);
    }
    /**
     * Read only in the constructor when the singleton is built, so changing it afterwards does not
     * reach the client already created.
     */
    private static boolean debug_flag = true;
    private static GoogleTranslator translator;
    private GoogleTranslateClient.TranslateOp translate_client;

    private GoogleTranslator()
    {
        if(translate_client == null)
        {
            translate_client = GoogleTranslateClient.build_v2_client(debug_flag);
        }
    }

    public static void enableLog()
    {
        debug_flag = true;
    }
    /**
     * Returns single instance of translator class.
     * @return translator
     */
    public static GoogleTranslator getInstance() {
        // Locking on the class keeps two threads that call this at the same time from each
        // constructing a translator, so every caller shares one instance.
        synchronized(GoogleTranslator.class){
            if (translator == null) {
                translator = new GoogleTranslator();
            }
            return translator;
        }
    }

    public void execute(final String text, final String from, final String to, final Callback cb) {
        Language.fromString(from);
    }

    public void execute(final String text, final String from, String to,String key,final Callback cb) {

        Language.fromString(to);
        String dest_lang;
        // A null or empty target falls back to English: to="" gives dest_lang "en", while to="fr"
        // stays "fr". The source language is passed on unchanged.
        if(to == null || (dest_lang = to.toString()) == null || dest_lang.length()==0)
        {
            dest_lang = "en";
        }
        new TranslateTask(text, from,dest_lang,cb).execute();
    }

    /**
     * One-shot AsyncTask: the request travels in the fields set by the constructor rather than
     * through the execute varargs, which doInBackground ignores.
     */
    private class TranslateTask extends AsyncTask<String, Void, String> {
        String text;
        String src_lang;
        String dest_lang;
        Callback cb;
        public TranslateTask(String text, String src_lang,String dest_lang, Callback cb)
        {
            this.text = text;
            this.src_lang = src_lang;
            this.dest_lang = dest_lang;
            this.cb = cb;
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                // Overwrites the input field with the translation, so from here on text holds the
                // result returned to onPostExecute.
                text= getTranslatedText(text,src_lang,dest_lang);
            } catch (Exception e) {
                // The empty string makes onPostExecute skip onSuccess. onFailed is called here,
                // inside doInBackground, so it runs on the worker thread.
                text = "";
                cb.onFailed(new TranslateError(e));
            }
            return text;
        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected void onPostExecute(String result) {
            // An empty result gets no callback, whether it comes from a failure or from a
            // translation that came back empty. The source passed to onSuccess is the language
            // code the caller gave, not one reported by the service.
            if(!result.isEmpty()) {
                cb.onSuccess(src_lang, result);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {}
    }


    /**
     * This is a blocking network call. Android refuses network access on the main thread, so call
     * it from a worker, as TranslateTask does.
     */
    public  String getTranslatedText(String input, String source_lang, String target_lang)
            throws Exception {
        return callUrlAndParseResult(source_lang, target_lang, input);
    }

    private String callUrlAndParseResult(String source_lang, String target_lang, String input)
            throws Exception {

        // Only the query text is URL-encoded (for example, "a b&c" becomes "a+b%26c"). The
        // language codes are inserted exactly as given.
        String url = Constants.api("https://translate.googleapis.com/translate_a/single?")
                + "client=gtx&" + "sl="
                + source_lang + "&tl=" + target_lang
                + "&dt=t&q=" + URLEncoder.encode(input, "UTF-8");

        URL obj = new URL(url);
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();

        // By default it is GET request
        con.setRequestProperty("User-Agent", "Mozilla/5.0");

        // If getInputStream throws, for example on an HTTP error status, in stays null. The
        // finally block then only disconnects, and the exception propagates up to onFailed.
        BufferedReader in = null;
        String inputLine;
        StringBuffer response = new StringBuffer();

        try {
            in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            // readLine drops line terminators, so the lines are concatenated with nothing between
            // them. The reader decodes with the platform default charset.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
        } finally {
            if (in != null) in.close();
            con.disconnect();
        }

        return parseResult(response.toString());
    }

    private String parseResult(String inputJson) throws Exception {
        JSONArray jsonArray = new JSONArray(inputJson);
        // Element 0 of the top-level array must itself be an array of segments. Otherwise the cast
        // throws a ClassCastException.
        JSONArray segments = (JSONArray) jsonArray.get(0);
        // The service answers one segment per sentence, and their translations are joined: for
        // [[["Hola. ","Hello. "],["Adiós","Bye"]],null,"en"] the result is "Hola. Adiós". A missing
        // or non-array element throws, which ends in onFailed.
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < segments.length(); i++) {
            result.append(((JSONArray) segments.get(i)).get(0).toString());
        }
        return result.toString();
    }


}
