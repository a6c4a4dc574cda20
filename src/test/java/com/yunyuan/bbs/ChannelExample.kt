package com.yunyuan.bbs

import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// The host's part: starts MainActivity, delivers the call given by -Dchannel, -Dmethod and
// -Darguments (a JSON object) and prints the reply. Not named like a test, so `mvn test` leaves it out.
@RunWith(RobolectricTestRunner::class)
class ChannelExample {
    @Test
    fun deliver() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Without -Darguments the call carries null arguments; a value that is not a JSON object
        // makes JSONObject throw.
        val arguments = System.getProperty("arguments")?.let { MainActivity.jsonToMap(JSONObject(it)) }
        println(activity.call(System.getProperty("channel"), System.getProperty("method"), arguments))
    }
}
