/*
 * Translates text through the older Google endpoint that OldApiClient wraps, using Retrofit's
 * asynchronous callbacks. getInstance lazily builds one shared instance under a class lock.
 * execute sends one request, joins the translated text of each returned sentence in order, and
 * passes it to onSuccess together with the source language reported in the result. A RetrofitError
 * is wrapped in a TranslateError and passed to onFailed.
 */
package com.example.myapplication.google;

import com.example.myapplication.google.api.OldApiClient;
import com.example.myapplication.google.models.OldResult;
import com.example.myapplication.google.models.OldSentence;
import com.example.myapplication.google.models.TranslateError;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class OldGoogleTranslator {


    public interface Callback {
        void onSuccess(String source, String translatedText);
        void onFailed(TranslateError e);
    }

    private static boolean debug_flag = true;
    private static OldGoogleTranslator translator;
    private GoogleTranslateClient.TranslateOp translate_client;

    private OldGoogleTranslator()
    {
        if(translate_client == null)
        {
            translate_client = GoogleTranslateClient.build_v2_client(debug_flag);
        }
    }
    /**
     * Returns single instance of translator class.
     * @return translator
     */
    public static OldGoogleTranslator getInstance() {
        // Locking on the class keeps concurrent callers from each building an instance, so all
        // callers share one translator.
        synchronized(OldGoogleTranslator.class){
            if (translator == null) {
                translator = new OldGoogleTranslator();
            }
            return translator;
        }
    }

    public void execute(final String text, final String from, final String to, final Callback cb) {
        // The argument order follows OldApiClient.translate's parameter list, in which the target
        // language appears twice. The fixed client, encoding and response options come from
        // OldApiClient constants.
        OldApiClient.getApiClient().translate(OldApiClient.VAL_CLIENT, text,to,from,to,OldApiClient.VAL_IE,OldApiClient.VAL_OE,OldApiClient.VAL_MULTIERES, new retrofit.Callback<OldResult>() {
            @Override
            public void success(OldResult oldResult,   Response response) {
                StringBuilder stringBuilder = new StringBuilder("");

                // Each sentence's translation is appended with nothing added between them, so a
                // reply with sentences "Hola. " and "Adiós" yields "Hola. Adiós".
                final List<OldSentence> oldSentenceList = oldResult.getSentences();
                for (OldSentence sentence : oldSentenceList) {
                    stringBuilder.append(sentence.getTrans());
                }

                final String source = oldResult.getSrc();
                final String trans = stringBuilder.toString();
                cb.onSuccess(source,trans);



            }

            @Override
            public void failure(final RetrofitError error) {
                cb.onFailed(new TranslateError(error));
            }
        });


    }
}
