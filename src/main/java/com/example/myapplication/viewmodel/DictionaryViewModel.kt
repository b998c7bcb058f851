/*
 * Looks up a word online and reports each step as an Event on a SharedFlow. Each call emits
 * Loading first. It then emits InternetNotConnected and stops when there is no connection.
 * Otherwise it maps the repository result to Success or Failure. The flow is created with no
 * replay, so only collectors already subscribed receive these events.
 */
package com.example.myapplication.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.myapplication.utils.Constants
import com.example.myapplication.utils.Resource
import com.example.pathways.repository.MainRepository
import com.example.urdudictionary.utils.Utils
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class DictionaryViewModel @Inject constructor(
    private val repository: MainRepository
) : ViewModel() {

    /**
     * Without replay or buffer, emit waits for current subscribers and drops the event when there
     * are none.
     */
    private var _onlineDictionarySharedFlow = MutableSharedFlow<Event>()
    val dictionaryFlow: SharedFlow<Event> = _onlineDictionarySharedFlow


    fun getDictionaryViewModel(context: Context, word: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _onlineDictionarySharedFlow.emit(Event.Loading)
            if (!Utils.isInternetConnected(context)) {
                _onlineDictionarySharedFlow.emit(Event.InternetNotConnected("No Internet Connected"))
                return@launch
            }
            // The word is appended to BASE_URL's path, so "apple" ends the request URL with
            // /entries/en/apple.
            val onlineDictionaryResponse = repository.getWordDefinition(Constants.BASE_URL + word)

            // A result that is neither Error nor Success emits nothing after Loading.
            when {
                onlineDictionaryResponse is Resource.Error -> {
                    _onlineDictionarySharedFlow.emit(Event.Failure("Something went wrong. Please try again!"))
                }

                onlineDictionaryResponse is Resource.Success -> {
                    val onlineDictionaryResponseList = onlineDictionaryResponse.data
                    // A Success that carries no data gets the same Failure message as an error.
                    if (onlineDictionaryResponseList == null) {
                        _onlineDictionarySharedFlow.emit(Event.Failure("Something went wrong. Please try again!"))
                    } else {
                        _onlineDictionarySharedFlow.emit(Event.Success(onlineDictionaryResponseList))
                    }
                }
            }

        }
    }


}
