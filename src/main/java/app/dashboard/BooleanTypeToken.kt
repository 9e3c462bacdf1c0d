package app.dashboard

import com.google.gson.reflect.TypeToken

/**
 * A TypeToken used for reading Boolean values from the preference store
 */
class BooleanTypeToken : TypeToken<Boolean>() {}
