/*
 * Holds one dictionary row: a word, its type and its definition.
 */
package com.example.urdudictionary.utils

data class DictionaryModel(var word: String? = "", var wordType: String? = "", var definition: String? = "")
