/*
 * Every field is nullable, so a key missing from the answer leaves null. RootTvApiClient accepts a
 * response only when statusCode is true and responseCode is 200, and then decrypts data.signature.
 */
package net.obtefen.tv.model

/** The panel's answer to the playlist, info and reset requests. */
class PanelResponse {
    var statusCode: Boolean? = null
    var responseCode: Int? = null
    var message: String? = null
    var data: Data? = null
    var appearance: Appearance? = null

    /**
     * signature carries the encrypted user detail that PlaylistTools.decryptPayload turns into
     * UserDetail JSON.
     */
    class Data {
        var signature: String? = null
        var code: String? = null
    }

    /**
     * Display options sent with the answer; each block has its own enabled flag, and a null block
     * or flag leaves the choice to the reader.
     */
    class Appearance {
        var runningText: RunningText? = null
        var watermark: Watermark? = null
        var brand: Brand? = null
        var slideshow: Slideshow? = null
    }

    class RunningText {
        var enabled: Boolean? = null
        var text: String? = null
        var textColor: String? = null
        var bgColor: String? = null
        var bgOpacity: Double? = null
        var speed: Double? = null
    }

    class Watermark {
        var enabled: Boolean? = null
        var text: String? = null
        var opacity: Double? = null
        var imageUrl: String? = null
    }

    class Brand {
        var mainLogoEnabled: Boolean? = null
        var mainLogoUrl: String? = null
    }

    class Slideshow {
        var enabled: Boolean? = null
        var interval: Int? = null
        var images: List<String>? = null
    }
}
