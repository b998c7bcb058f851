/*
 * Lists saved translations. Each one is a FromResult whose first ToResult is shown as the
 * translation, with buttons to speak, copy, share or delete it. The list is typed List<Object>,
 * but binding and removeItem cast each item to FromResult, and the other lookup methods match rows
 * by getId(). Deleting a row removes the result through DatabaseManager before dropping it from
 * the list. Speech goes through a single TextToSpeech field that each speak call replaces.
 */
package com.example.myapplication.adapters;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.database.DatabaseManager;
import com.example.myapplication.database.FromResult;
import com.example.myapplication.database.ToResult;
import com.example.myapplication.utils.Translator;

import java.util.List;
import java.util.Locale;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {
    /**
     * The most recent speech engine, which speak shuts down and replaces on its next call.
     */
    TextToSpeech textToSpeech;
    private Context context;
    private List<Object> items;


    /**
     * The list is kept by reference and changed in place by the insert, remove and update methods,
     * so it must be mutable.
     */
    public ResultAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ResultAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_translation, parent, false);
        return new ResultAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FromResult fromResult = (FromResult) items.get(position);
        // Only the order-0 translation of each source text is shown and acted on by the row's
        // buttons.
        final ToResult toResult = fromResult.getTranslationResultByOrder(0);
        String fromLanguageName = new Locale(fromResult.getLanguageCode()).getDisplayLanguage();
        if(Translator.getInstance().getCurrentDeviceLocale().toString().equals("es_ES"))
        {
            fromLanguageName.substring(0, 1).toUpperCase();
            fromLanguageName.substring(1).toLowerCase();
        }
        holder.fromFlagImage.setImageResource(Translator.getInstance().getFlagId(fromResult.getLanguageCode()));
        holder.fromText.setText(fromResult.getText());
        String toLanguageName = new Locale(toResult.getLanguageCode()).getDisplayLanguage();
        if(Translator.getInstance().getCurrentDeviceLocale().toString().equals("es_ES"))
        {
            toLanguageName.substring(0, 1).toUpperCase();
            toLanguageName.substring(1).toLowerCase();
        }
        holder.toFlagImage.setImageResource(Translator.getInstance().getFlagId(toResult.getLanguageCode()));
        holder.toText.setText(toResult.getText());
        // The listeners capture this binding's fromResult and toResult, and rebinding a recycled
        // row replaces them with the new item's.
        holder.toSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speak(toResult.getLanguageCode(), toResult.getText());
            }
        });
        holder.menuDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database row goes first. The list removal then finds the row again by id
                // rather than by its bound position.
                DatabaseManager.getInstance().deleteTranslationResults(fromResult);
                removeFromResult(fromResult);
            }
        });
        holder.toCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipBoard(toResult.getText());
                Toast.makeText(context,"Translation Copied",Toast.LENGTH_SHORT).show();
            }
        });
        holder.toShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, toResult.getText());
                sendIntent.setType("text/html");
                // createChooser makes the system show the app picker on every share instead of
                // using a default app.
                context.startActivity(Intent.createChooser(sendIntent, "Share using"));
            }
        });

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Always inserts at the top and returns 0, the new row's position, which the caller can scroll
     * to.
     */
    public int insertNewResult(FromResult fromResult) {


        items.add(0, fromResult);
        notifyItemInserted(0);
        return 0;
    }

    /**
     * Removes only the first item whose id matches and redraws the whole list. With no match it
     * changes nothing.
     */
    public void removeItem(FromResult fromResult) {
        for (int i = 0; i < items.size(); i++)
            if (((FromResult) items.get(i)).getId().equals(fromResult.getId())) {
                items.remove(i);
                notifyDataSetChanged();
                return;
            }
    }

    /**
     * Skips items that are not FromResult, removes the first one with the same id and animates
     * just that row. With ids [7, 4, 9], removing 4 finds position 1, and notifyItemRemoved(1) is
     * sent. With no match nothing happens.
     */
    public void removeFromResult(FromResult fromResult) {

        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof FromResult) {
                FromResult temp = (FromResult) items.get(i);

                if (temp != null) {
                    if (temp.getId().equals(fromResult.getId())) {
                        position = i;
                        break;
                    }
                }
            }
        }
        if (position != -1) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Replaces the matching item with the new object at the same position, so the row keeps its
     * place and only that row rebinds.
     */
    public void updateFromResult(FromResult fromResult) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof FromResult) {
                FromResult temp = (FromResult) items.get(i);

                if (temp != null) {
                    if (temp.getId().equals(fromResult.getId())) {
                        position = i;
                        break;
                    }
                }
            }

        }
        if (position != -1) {
            items.set(position, fromResult);
            notifyItemChanged(position);
        }
    }

    /**
     * Searches the ToResult lists of every FromResult for the matching id, replaces the first hit
     * and refreshes the owning row, not the index inside its list. A match at index 2 of the
     * second item's list replaces that entry and calls notifyItemChanged(1).
     */
    public void updateToResult(ToResult result) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof FromResult) {
                FromResult temp = (FromResult) items.get(i);
                if (temp != null) {
                    List<ToResult> toResults = temp.getToResultList();
                    int position = -1;

                    for (int j = 0; j < toResults.size(); j++) {
                        if (toResults.get(j).getId().equals(result.getId())) {
                            position = j;
                            break;
                        }
                    }

                    if (position != -1) {
                        temp.getToResultList().set(position, result);
                        notifyItemChanged(i);
                        return;
                    }
                }

            }
        }
    }

    /**
     * Creates a new engine per call, shutting down the previous one, and speaks only after its
     * asynchronous init. The code is used as a bare language, e.g. "fr" gives Locale("fr").
     */
    public void speak(final String code,final String text) {

        if (textToSpeech != null)
            textToSpeech.shutdown();
        // The init callback speaks on its own engine, not on whichever engine textToSpeech holds
        // by then.
        final TextToSpeech[] engine = new TextToSpeech[1];
        engine[0] = textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR counts as success. setLanguage's result is not
                // checked before speaking.
                if (status != TextToSpeech.ERROR) {
                    Locale locale = new Locale(code);
                    engine[0].setLanguage(locale);
                    engine[0].speak(text, TextToSpeech.QUEUE_FLUSH, null);
                } else {
                    Toast.makeText(context, "Cannot initialize sound", Toast.LENGTH_SHORT).show();

                }

            }
        });
    }

    /**
     * Below HONEYCOMB it uses the older text-only clipboard. Otherwise it stores a plain-text
     * ClipData labelled "Translation Copied".
     */
    private void copyToClipBoard(String msg) {
        int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(msg);
        } else {

            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            android.content.ClipData clip = android.content.ClipData.newPlainText("Translation Copied",msg);
            clipboard.setPrimaryClip(clip);
        }

    }

    /**
     * Looks up every button and text view of a translation row once, when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView fromFlagImage;
        TextView fromText, toText;
        ImageView menuDelete;
        ImageView toFlagImage, toSound, toCopy, toStop, toShare, toMute;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            fromFlagImage = itemView.findViewById(R.id.from_flag_image);
            fromText = itemView.findViewById(R.id.fromText);
            toFlagImage = itemView.findViewById(R.id.to_flag_image);
            toText = itemView.findViewById(R.id.toText);
            menuDelete = itemView.findViewById(R.id.result_delete);
            toMute = itemView.findViewById(R.id.toMute);
            toShare = itemView.findViewById(R.id.toShare);
            toSound = itemView.findViewById(R.id.toSound);
            toStop = itemView.findViewById(R.id.toStop);
            toCopy = itemView.findViewById(R.id.toCopy);

        }

    }
}
