/*
 * Results the dictionary lookup reports to observers; DictionaryViewModel never emits Empty.
 */
package com.example.myapplication.viewmodel

import com.example.myapplication.entities.OnlineDictionary

sealed class Event {
    class Success(val mOnlineDictionaryList: ArrayList<OnlineDictionary>) : Event()
    class Failure(val errorText: String) : Event()
    object Loading : Event()
    object Empty : Event()
    class InternetNotConnected(val noInternetMessage: String) : Event()
}
