package app.strumming

/**
 * One entry of a strumming tone: a string number and the volume it sounds at.
 */
class ToneString {
    @JvmField
    var stringNumber: Int = 0
    @JvmField
    var volume: Float = 0f

    override fun toString() = "ToneString{string=$stringNumber, volume=$volume}"
}
