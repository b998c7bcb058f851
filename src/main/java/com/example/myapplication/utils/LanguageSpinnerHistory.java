/*
 * Keeps a most-recent-first list of language codes for one settings key, loaded from AppSettings
 * as a comma-separated string and saved back through AppSettings after each addition. The
 * constructor reads the stored data at once. Callers read at most 15 entries, either as codes or
 * as ExtendedLocale objects, where "auto" becomes the auto-detect entry.
 */
package com.example.myapplication.utils;

import android.util.Log;

import com.example.myapplication.preferences.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class LanguageSpinnerHistory {

	private String key;
	private List<String> languageCodeHistories = new ArrayList<>();

	public LanguageSpinnerHistory(String key)
	{
		this.key = key;
		refresh();
	}

	public void refresh()
	{
		String str = AppSettings.getInstance().getSpinnerHistoryData(key);
		Log.d("read data",str);
		// Clearing first keeps a repeated refresh from appending the stored codes a second time.
		languageCodeHistories.clear();
		readData(str);
	}

	public int getHistoryCount(){

		if(languageCodeHistories.size() >= 15){
			return 15;
		}
		return  languageCodeHistories.size();
	}

	public void log()
	{
		for(int  i=0;i!=languageCodeHistories.size();i++)
		{
			Log.d("spinner history index",""+languageCodeHistories.get(i));
		}



	}

	
	public void readData(String str) {

		if(!str.equals("")){

		// Empty pieces are skipped, so "en,,fr" yields just "en" and "fr".
		String[] entries = str.split(",");
		for(int i =0;i!= entries.length;i++)
			if(!entries[i].isEmpty())
			{
				Log.d(key,""+entries[i]);
				languageCodeHistories.add(entries[i]);
			}
	}
	}

	public List<String> getFirstHistories()
	{
		List<String> histories = new ArrayList<>();
		for(int i=0;i!=languageCodeHistories.size();i++)
		{
			histories.add(languageCodeHistories.get(i));
			if(histories.size() == 15)
				break;
		}
		return histories;
	}
	
	public void addNewHistory(String item) {
		int index;
		// Removing any existing copy keeps codes unique, so adding "fr" to [en, fr, de] gives [fr,
		// en, de].
		if((index = languageCodeHistories.indexOf(item)) != -1){
			languageCodeHistories.remove(index);
		}

		languageCodeHistories.add(0,  item);
		
		saveData();
		
	}

	public void saveData() {
		
		
		// The whole list is saved, not only the first 15 that getFirstHistories returns.
		AppSettings.getInstance().saveSpinnerHistoryData(key,languageCodeHistories);

	}
	
	public ExtendedLocale getFirstLanguage()
	{
		List<String> histories = getFirstHistories();
		// Starts from a fresh auto-detect entry and overwrites it only when the newest code is not
		// "auto", so an empty history also yields auto.
		ExtendedLocale locale = Translator.getInstance().getAutoLocale();
		if(!histories.isEmpty()){
			String code = histories.get(0);

			// "auto" means detect language
			if(!code.equals("auto"))
			{
				Log.d("ExtendedLocale",""+code);
				locale.isAuto = false;
				locale.locale = Translator.createLocale(code);
			}
		}
		Log.d("ExtendedLocale",""+locale.isAuto);
		return locale;
	}

	public List<ExtendedLocale> getRecentLanguages()
	{
		List<ExtendedLocale> recentLanguages = new ArrayList<>();
		List<String> histories = getFirstHistories();
		for(int i=0;i!=histories.size();i++){
			String code = histories.get(i);
			ExtendedLocale locale = Translator.getInstance().getAutoLocale();
			// "auto" means detect language
			if(!code.equals("auto"))
			{

				locale.isAuto = false;
				locale.locale = Translator.createLocale(code);
			}
			recentLanguages.add(locale);
		}

		return recentLanguages;
	}

}
