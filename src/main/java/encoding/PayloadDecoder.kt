package encoding

import android.util.Base64

/**
 * The push protocol's payload encoding: a payload is JSON text, sent as it is (OneSignal's
 * additional data) or, like the "v3" field, as Base64 of the JSON text in UTF-8.
 */
object PayloadDecoder {
    /** The JSON text of [payload]; throws IllegalArgumentException when it is neither JSON text nor Base64. */
    @JvmStatic
    fun decode(payload: String): String =
        if (payload.startsWith("{")) payload else String(Base64.decode(payload, Base64.DEFAULT), Charsets.UTF_8)
}
