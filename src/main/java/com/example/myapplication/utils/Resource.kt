package com.example.myapplication.utils

/**
 * Result of a repository call: Success carries the data, Error a message.
 */
sealed class Resource<T>(val data: T?, val message: String?) {
    class Success<T>(data: T) : Resource<T>(data, null)
    class Error<T>(message: String) : Resource<T>(null, message)
}
