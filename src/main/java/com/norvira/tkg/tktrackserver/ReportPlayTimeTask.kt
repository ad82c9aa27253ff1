/*
 * A timer task whose every run reports cumulative play time.
 */
package com.norvira.tkg.tktrackserver

import java.util.TimerTask

/** Reports pd_play_time with the whole seconds played since the task was made, at every run. */
class ReportPlayTimeTask : TimerTask() {
    private val start = System.currentTimeMillis()

    override fun run() {
        // Long division truncates, so 2999 ms gives 2.
        ReportEvent2Server.reportNormalEvent("pd_play_time", "" + (System.currentTimeMillis() - start) / 1000)
    }
}
