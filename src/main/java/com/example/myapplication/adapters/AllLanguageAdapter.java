/*
 * Shows ExtendedLocale entries as rows with a flag and a language name, and forwards each tap to
 * LanguageSelectionActivity.selectLanguage. An entry marked isAuto at index 0 is the auto-detect
 * row: setExtendedLocales remembers it, and setEnableAutoDetect removes it or puts it back at the
 * top. Auto-detect can therefore only be re-enabled after a list that had such a row.
 */
package com.example.myapplication.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.ui.LanguageSelectionActivity;
import com.example.myapplication.utils.ExtendedLocale;
import com.example.myapplication.utils.Translator;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class AllLanguageAdapter extends RecyclerView.Adapter<AllLanguageAdapter.LanguageSelectionViewHolder> {

    private LanguageSelectionActivity context;

    /**
     * The auto row last seen at index 0. It stays null if no list passed in started with one.
     */
    private ExtendedLocale autoExtendedLocale;

    private List<ExtendedLocale> extendedLocales = new ArrayList<>();

    public AllLanguageAdapter(LanguageSelectionActivity context) {
        this.context = context;
    }

    public List<ExtendedLocale> getExtendedLocales() {
        return extendedLocales;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later inserts and removals by
     * setEnableAutoDetect also change the caller's list. A list whose first entry is not auto
     * leaves the previously remembered auto row in place.
     */
    public void setExtendedLocales(List<ExtendedLocale> extendedLocales) {
        this.extendedLocales = extendedLocales;

        if (!extendedLocales.isEmpty() && extendedLocales.get(0).isAuto) {
            autoExtendedLocale = extendedLocales.get(0);
        }

        notifyDataSetChanged();
    }

    /**
     * Enabling reads index 0, so the list must not be empty. Enabling inserts only when the top
     * row isn't already auto, so repeated calls add no duplicate. Disabling removes only an auto
     * row at the top.
     */
    public void setEnableAutoDetect(boolean enableAutoDetect) {
        if (enableAutoDetect) {
            if (!extendedLocales.get(0).isAuto) {
                extendedLocales.add(0, autoExtendedLocale);
                notifyItemInserted(0);
            }
        } else {
            if (extendedLocales.size() > 0) {
                if (extendedLocales.get(0).isAuto) {
                    extendedLocales.remove(0);
                    notifyItemRemoved(0);
                    // Full refresh so every row rebinds.
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public LanguageSelectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_language_item_layout, parent, false);
        return new LanguageSelectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageSelectionViewHolder holder, int position) {
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the row's position at the time of the tap, which inserts may have moved.
                context.selectLanguage(extendedLocales.get(holder.getAdapterPosition()));
            }
        });
        // Looks up the flag drawable id for the row's language code through Translator.
        holder.languageFlagImageView.setImageResource(Translator.getInstance().getFlagId(extendedLocales.get(position).getLanguageCode()));
        String str = extendedLocales.get(position).getDisplayLanguage();
        String capStr = str;
        // Only for an es_ES device locale, the name is reshaped to one capital followed by lower
        // case, so "inglés" becomes "Inglés" and "ESPAÑOL" becomes "Español".
        if (Translator.getInstance().getCurrentDeviceLocale().toString().equals("es_ES"))
                {
            capStr = str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
        }
        holder.languageNameTextView.setText(capStr);
    }

    @Override
    public int getItemCount() {
        return extendedLocales.size();
    }

    /**
     * Caches the row's container, flag and name views once, so binding does not search the layout
     * again.
     */
    public class LanguageSelectionViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView languageFlagImageView;
        TextView languageNameTextView;
        LinearLayout container;

        public LanguageSelectionViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.language_layout);
            languageFlagImageView = itemView.findViewById(R.id.language_flag_image_view);
            languageNameTextView = itemView.findViewById(R.id.langauge_name_text_view);
        }
    }
}
