// Stand-ins for the media library's analytics types (package q0).
package q0

// A playback tracker: x and y running totals, n the track selection parameters, v the data type.
class h_2 {
    @JvmField var x = 0

    @JvmField var y = 0

    @JvmField var n: i0.I_2? = null

    @JvmField var v = 0
}

class a_2
